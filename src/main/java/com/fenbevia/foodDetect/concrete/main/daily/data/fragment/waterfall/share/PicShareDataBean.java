/*
 * Carries one food picture's share details (name, level, calories, a per-100 g text and an image
 * URL) inside a Bundle to the share dialog by implementing Parcelable.
 */
package com.fenbevia.foodDetect.concrete.main.daily.data.fragment.waterfall.share;

import android.os.Parcel;
import android.os.Parcelable;

public class PicShareDataBean implements Parcelable {
    private String foodName;
    private String foodLevel;
    private double calories;
    /**
     * Preformatted display text kept as a string; it has a getter but no setter.
     */
    private String calorieStandard ;
    private String imageUrl;
    /**
     * 带有参数的构造函数
     */
    public PicShareDataBean(String foodName, String foodLevel, double calories, String calorieStandard, String imageUrl) {
        this.foodName = foodName;
        this.foodLevel = foodLevel;
        this.calories = calories;
        this.calorieStandard = calorieStandard;
        this.imageUrl = imageUrl;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five fields in a fixed order, and the Parcel constructor reads them back in
        // the same order. Changing one order without the other shifts every later value.
        dest.writeString(this.foodName);
        dest.writeString(this.foodLevel);
        dest.writeDouble(this.calories);
        dest.writeString(this.calorieStandard);
        dest.writeString(this.imageUrl);
    }

    /**
     * Called by CREATOR when a Bundle rebuilds the bean from its parcel.
     */
    protected PicShareDataBean(Parcel in) {
        this.foodName = in.readString();
        this.foodLevel = in.readString();
        this.calories = in.readDouble();
        this.calorieStandard = in.readString();
        this.imageUrl = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR field. newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<PicShareDataBean> CREATOR = new Creator<PicShareDataBean>() {
        @Override
        public PicShareDataBean createFromParcel(Parcel source) {
            return new PicShareDataBean(source);
        }

        @Override
        public PicShareDataBean[] newArray(int size) {
            return new PicShareDataBean[size];
        }
    };

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(String foodLevel) {
        this.foodLevel = foodLevel;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCalorieStandard() {
        return  calorieStandard;
    }
}
