/*
 * Signed, login-gated POST to /share that reports a share to a social platform. The body carries a
 * channel number, a timestamp and a signature computed from both plus the cached APK salt. The
 * reply is parsed to null, so data listeners receive null.
 */
package com.fenbevia.foodDetect.concrete.base.request;

import android.support.annotation.NonNull;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.fenbevia.foodDetect.annotation.NeedLogin;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.SignedRequest;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.Md5Util;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@NeedLogin
public class ShareRequest extends SignedRequest {
    public static final int TYPE_SHARE = 131;
    private long timestamp;
    private SHARE_MEDIA media;

    public ShareRequest(SHARE_MEDIA media) {
        this(media, null, null, null);
    }

    public ShareRequest(SHARE_MEDIA media, ProgressUpdateListener progressUpdateListener,
                        StateListener stateListener, ValueListener<? super Void>
                                dataListener) {
        // The timestamp is taken in milliseconds when the request is built, not when it is sent.
        this(System.currentTimeMillis(), media, progressUpdateListener, stateListener, dataListener);
    }

    public ShareRequest(long timestamp, SHARE_MEDIA media, ProgressUpdateListener
            progressUpdateListener, StateListener stateListener, ValueListener<? super Void>
                                dataListener) {
        super(TYPE_SHARE, progressUpdateListener, stateListener, dataListener);
        this.timestamp = timestamp;
        this.media = media;
    }

    @Override
    protected Object parseJson(JSONObject object) throws JSONException {
        return parseShare(object);
    }

    protected Void parseShare(JSONObject object) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildRequestBody() throws JSONException {
        JSONObject object = new JSONObject();
        // WEIXIN maps to 0; every other platform, including a null media, maps to 1.
        int channel = media == SHARE_MEDIA.WEIXIN ? 0 : 1;
        object.put("ch", channel);
        // The two numbers are joined with no separator, so channel 0 and timestamp 123 give
        // "0123", which is then hashed to upper-case MD5.
        String lowerSalt = Md5Util.md5Upper(String.format(Locale.CHINA, "%d%d", channel, timestamp));
        // That hash plus the salt is hashed again in lower case, so the t written below must be
        // the same timestamp that went into the sign.
        String sflag = Md5Util.md5Lower(lowerSalt + EncryptTool.getCachedApkSalt());
        object.put("sign", sflag);
        object.put("t", timestamp);
        return object.toString();
    }

    @Override
    protected String getEndpointPath() {
        return "/share";
    }

    public long getTimestamp() {
        return timestamp;
    }

    public SHARE_MEDIA getMedia() {
        return media;
    }
}
