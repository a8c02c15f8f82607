/*
 * Menu entry holding an id, a name and a font color that can be sent through a Parcel.
 * writeToParcel appends the color after the NameAndId fields, and createFromParcel reads an int, a
 * string and an int, so those fields must arrive as id then name.
 */
package com.fenbevia.baseframe.entity;

import android.os.Parcel;
import android.os.Parcelable;

/*带字体颜色的菜单项，名字和id*/
public class Menu extends NameAndId implements Parcelable {
    private int fontColor;

    public Menu(int id, String name) {
        // An entry built without a color argument stores -1, which getFontColor then returns.
        this(id, name, -1);
    }

    public Menu(int id, String name, int fontColor) {
        super(id, name);
        this.fontColor = fontColor;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(fontColor);
    }

    public static final Parcelable.Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }

        @Override
        public Menu createFromParcel(Parcel source) {
            return new Menu(source.readInt(), source.readString(), source.readInt());
        }
    };

    public int getFontColor() {
        return fontColor;
    }
}
