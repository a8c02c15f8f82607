// Stand-in for Umeng Share 6.0-6.3: no platform can be reached here, so a share answers as cancelled unless a test set otherwise.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static boolean nextShareSucceeds;

    private static ShareAction lastShared;

    private final Activity activity;

    private SHARE_MEDIA platform;

    private SHARE_MEDIA[] displayList;

    private UMImage media;

    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    /** Title, text and link go to the platform, which the stand-in never reaches. */
    public ShareAction withTitle(String title) {
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        answer(platform);
    }

    /** Opens the share board; the board's pick is answered like a share to its first platform. */
    public void open() {
        answer(displayList != null && displayList.length > 0 ? displayList[0] : platform);
    }

    private void answer(final SHARE_MEDIA target) {
        lastShared = this;
        final boolean success = nextShareSucceeds;
        nextShareSucceeds = false;
        if (callback == null || target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onResult(target);
                } else {
                    callback.onCancel(target);
                }
            }
        });
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }

    /** Test hook: the next share succeeds instead of being cancelled. */
    public static void setNextShareSucceeds(boolean succeeds) {
        nextShareSucceeds = succeeds;
    }

    /** Test hook: the last share the app asked for. */
    public static ShareAction getLastShared() {
        return lastShared;
    }
}
