package com.fenbevia.foodDetect.bean;

import android.os.Parcel;

/**
 * 拥有名字和唯一ID的条目; writes id then name to a Parcel, in the order Menu reads them back.
 */
public class NameAndId implements NameID {
    private int id;
    private String name;

    public NameAndId(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, then name. Whatever reads the parcel back must use the same order.
        dest.writeInt(id);
        dest.writeString(name);
    }
}
