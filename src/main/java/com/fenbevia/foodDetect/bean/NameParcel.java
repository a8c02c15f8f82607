package com.fenbevia.foodDetect.bean;

import android.os.Parcelable;

/**
 * 拥有名字和parcelable功能
 */

public interface NameParcel extends Parcelable, Name {
}
