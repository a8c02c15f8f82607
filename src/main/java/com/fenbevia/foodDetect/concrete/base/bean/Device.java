/*
 * A Serializable pairing of a name and a uuid. It is built from values or from a server object,
 * and missing "name" or "uuid" keys become "". A uuid-only device gets an empty name.
 */
package com.fenbevia.foodDetect.concrete.base.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Device implements Serializable{
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -375581810948624371L;

    private String name = null;
    private String uuid = null;

    public Device(String uuid) {
        this("", uuid);
    }

    public Device(String name, String uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public Device(JSONObject json) throws JSONException {
        name = json.optString("name", "");
        uuid = json.optString("uuid", "");
    }

    public String getName() {
        return name;
    }

    public String getUuid() {
        return uuid;
    }
}
