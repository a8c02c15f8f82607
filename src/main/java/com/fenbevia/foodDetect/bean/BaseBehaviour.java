/*
 * Collects device, app and user context from the application singleton when an instance is
 * created, exposes it through getters, and turns it into a JSON object that
 * Behaviour.getCompleteJsonObj extends with fields for a single event. Every field is fixed at
 * construction, so a new instance is needed to pick up a changed network type, user id or VIP
 * status.
 */
package com.fenbevia.foodDetect.bean;

import android.os.Build;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseBehaviour {
    private String ch = "o";    // 渠道
    private String cl = "0";    // 渠道级别
    private String ext = "";    // 扩展字段
    private String imei = AppManager.getInstance().getAndroidId();
    private String ip = "";
    private String mac = AppManager.getInstance().getMacAddress();
    private String net = NetworkUtil.getNetworkType(AppManager.getInstance());
    private String os = String.valueOf(Build.VERSION.SDK_INT);
    private String pf = "1";
    private String uuid = AppManager.getInstance().getUid();
    private String ver = String.valueOf(AppUtils.getVersionCode());
    /**
     * Stored as 1 for a VIP session and 0 otherwise, so the JSON carries an integer rather than a
     * boolean.
     */
    private int vip = AppManager.getInstance().getUserSession().isVip() ? 1 : 0;

    public String getCh() {
        return ch;
    }

    public String getCl() {
        return cl;
    }

    public String getExt() {
        return ext;
    }

    public String getImei() {
        return imei;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getNet() {
        return net;
    }

    public String getOs() {
        return os;
    }

    public String getPf() {
        return pf;
    }

    public String getUuid() {
        return uuid;
    }

    public String getVer() {
        return ver;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Builds a new object on each call with ten keys; ext and ip are kept on the instance but are
     * not written.
     */
    public JSONObject toJsonObj() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("ch", ch);
        obj.put("cl", cl);
        obj.put("imei", imei);
        obj.put("mac", mac);
        obj.put("net", net);
        obj.put("os", os);
        obj.put("pf", pf);
        obj.put("uuid", uuid);
        obj.put("ver", ver);
        obj.put("vip", vip);

        return obj;
    }
}
