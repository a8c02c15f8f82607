/*
 * Named, numbered menu entry with a font colour that defaults to black. It is parcelled as the
 * inherited id and name, followed by the colour.
 */
package com.fenbevia.foodDetect.bean;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class Menu extends NameAndId implements Parcelable {

    private int fontColor;

    public Menu(int id, String name) {
        this(id, name, Color.BLACK);
    }

    public Menu(int id, String name, int fontColor) {
        super(id, name);
        this.fontColor = fontColor;
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel source) {
            // Reads id, name and colour in that order, which relies on NameAndId.writeToParcel
            // writing an int and then a string before the colour is appended.
            return new Menu(source.readInt(), source.readString(), source.readInt());
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(fontColor);
    }

    public int getFontColor() {
        return fontColor;
    }
}
