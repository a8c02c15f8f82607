/*
 * Parcelable bundle of an ImgFragmentTarget and two string lists, paths and urls, so it can be
 * passed between Android components. The parcel constructor reads the target, paths and urls in
 * the same order that writeToParcel writes them.
 */
package com.fenbevia.foodDetect.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImgFragmentResult implements Parcelable {
    public static final Creator<ImgFragmentResult> CREATOR = new Creator<ImgFragmentResult>() {
        @Override
        public ImgFragmentResult createFromParcel(Parcel in) {
            return new ImgFragmentResult(in);
        }

        @Override
        public ImgFragmentResult[] newArray(int size) {
            return new ImgFragmentResult[size];
        }
    };

    private ImgFragmentTarget target;
    private List<String> paths;
    private List<String> urls;

    public ImgFragmentResult(ImgFragmentTarget target, List<String> paths, List<String> urls) {
        this.target = target;
        this.paths = paths;
        this.urls = urls;
    }

    protected ImgFragmentResult(Parcel in) {
        // The target is read with its own class loader so its CREATOR can be found during
        // unparceling.
        target = in.readParcelable(ImgFragmentTarget.class.getClassLoader());
        // createStringArrayList returns null when writeStringList was given null, so the getters
        // may return null lists.
        paths = in.createStringArrayList();
        urls = in.createStringArrayList();
    }

    public ImgFragmentTarget getTarget() {
        return target;
    }

    public List<String> getPaths() {
        return paths;
    }

    public List<String> getUrls() {
        return urls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(target, flags);
        dest.writeStringList(paths);
        dest.writeStringList(urls);
    }
}
