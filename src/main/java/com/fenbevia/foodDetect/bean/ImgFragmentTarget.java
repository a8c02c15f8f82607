/*
 * Parcelable description of a fragment: the id of its container view, a unique tag and a maximum
 * count. It is embedded in ImgFragmentResult, and the parcel CREATOR delegates to the protected
 * parcel constructor.
 */
package com.fenbevia.foodDetect.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImgFragmentTarget implements Parcelable {
    public static final Creator<ImgFragmentTarget> CREATOR = new Creator<ImgFragmentTarget>() {
        @Override
        public ImgFragmentTarget createFromParcel(Parcel in) {
            return new ImgFragmentTarget(in);
        }

        @Override
        public ImgFragmentTarget[] newArray(int size) {
            return new ImgFragmentTarget[size];
        }
    };

    private int maxCount;
    private String tag;  // 标记在图片界面中的fragment，唯一标识
    private int containerId; // fragment所在的视图id

    /**
     * The arguments come in the order containerId, tag, maxCount, which differs from the parcel
     * layout.
     */
    public ImgFragmentTarget(int containerId, String tag, int maxCount) {
        this.containerId = containerId;
        this.tag = tag;
        this.maxCount = maxCount;
    }

    protected ImgFragmentTarget(Parcel in) {
        // Reads maxCount, then tag, then containerId, matching writeToParcel exactly; reordering
        // either side would swap the two ints.
        maxCount = in.readInt();
        tag = in.readString();
        containerId = in.readInt();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getTag() {
        return tag;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxCount);
        dest.writeString(tag);
        dest.writeInt(containerId);
    }
}
