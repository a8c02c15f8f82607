/*
 * Wraps an authentication response, reading its token, numeric code and message once in the
 * constructor. Missing keys leave "" or 0, and no setter changes the values afterward.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthResult {
    private String token = "";
    private int code = 0;
    private String msg = "";

    public AuthResult(JSONObject json) throws JSONException {
        token = json.optString("token", "");
        code = json.optInt("code", 0);
        msg = json.optString("msg", "");
    }

    public String getToken() {
        return token;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
