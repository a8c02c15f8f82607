/*
 * Parcelable model of one detected food, with its nutrition list, and the place where its calories
 * are computed. The parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so a new field must be added at the same position in both. getTotalCalories() turns twType
 * into a Tableware constant, uses it to pick the dish, bowl or plain formula, and then scales the
 * result by percentage.
 */
package com.fenbevia.foodDetect.entity.meal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenbevia.foodDetect.config.DetectConfig;
import com.fenbevia.foodDetect.entity.Tableware;

import java.util.List;
import java.util.Locale;

public class FoodDetailBean implements Parcelable {

    private double bowlVolumeRatio;
    private double scalories;
    private double volumeRatio;
    private String caloriesUnit;
    private String level;
    private String name;
    private String uuid;
    private double weight;
    private double percentage;
    private String img;
    private boolean yateDish;
    private int code;
    private int detectId;

    private List<NutritionDataBean> nutritionData;
    private String foodUuid;


    /**
     * The order here must match writeToParcel. Reading one field out of place shifts every later
     * value.
     */
    protected FoodDetailBean(Parcel in) {
        bowlVolumeRatio = in.readDouble();
        volumeRatio = in.readDouble();
        scalories = in.readDouble();
        caloriesUnit = in.readString();
        level = in.readString();
        name = in.readString();
        uuid = in.readString();
        weight = in.readDouble();
        yateDish = in.readByte() != 0;
        code = in.readInt();
        detectId = in.readInt();
        img = in.readString();
        percentage = in.readDouble();
        // writeList stores each NutritionDataBean as a Parcelable, and this class's loader lets
        // readArrayList find the nested class's CREATOR.
        nutritionData = in.readArrayList(getClass().getClassLoader());
        foodUuid = in.readString();
        // id, twType and calories are declared lower in the class but are parcelled last, after
        // foodUuid.
        id = in.readInt();
        twType = in.readString();
        calories = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(bowlVolumeRatio);
        dest.writeDouble(volumeRatio);
        dest.writeDouble(scalories);
        dest.writeString(caloriesUnit);
        dest.writeString(level);
        dest.writeString(name);
        dest.writeString(uuid);
        dest.writeDouble(weight);
        dest.writeByte((byte) (yateDish ? 1 : 0));
        dest.writeInt(code);
        dest.writeInt(detectId);
        dest.writeString(img);
        dest.writeDouble(percentage);
        dest.writeList(nutritionData);
        dest.writeString(foodUuid);
        dest.writeInt(id);
        dest.writeString(twType);
        dest.writeDouble(calories);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    /**
     * Android uses this field to rebuild instances and arrays from a parcel, for example when the
     * bean is passed in an Intent.
     */
    public static final Creator<FoodDetailBean> CREATOR = new Creator<FoodDetailBean>() {
        @Override
        public FoodDetailBean createFromParcel(Parcel in) {
            return new FoodDetailBean(in);
        }

        @Override
        public FoodDetailBean[] newArray(int size) {
            return new FoodDetailBean[size];
        }
    };

    public double getBowlVolumeRatio() {
        return bowlVolumeRatio;
    }

    /**
     * Takes an int, widened into the double field. The same holds for setScalories and
     * setVolumeRatio.
     */
    public void setBowlVolumeRatio(int bowlVolumeRatio) {
        this.bowlVolumeRatio = bowlVolumeRatio;
    }

    public double getScalories() {
        return scalories;
    }

    public void setScalories(int scalories) {
        this.scalories = scalories;
    }

    public double getVolumeRatio() {
        return volumeRatio;
    }

    public void setVolumeRatio(int volumeRatio) {
        this.volumeRatio = volumeRatio;
    }

    public String getCaloriesUnit() {
        return caloriesUnit;
    }

    public void setCaloriesUnit(String caloriesUnit) {
        this.caloriesUnit = caloriesUnit;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isYateDish() {
        return yateDish;
    }

    public void setYateDish(boolean yateDish) {
        this.yateDish = yateDish;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getDetectId() {
        return detectId;
    }

    public void setDetectId(int detectId) {
        this.detectId = detectId;
    }

    public List<NutritionDataBean> getNutritionData() {
        return nutritionData;
    }

    public void setNutritionData(List<NutritionDataBean> nutritionData) {
        this.nutritionData = nutritionData;
    }

    public String getFoodUuid() {
        return foodUuid;
    }

    public void setFoodUuid(String foodUuid) {
        this.foodUuid = foodUuid;
    }

    /**
     * Parcelled between foodUuid and twType, even though it is declared here.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Name of a Tableware constant. Null or unknown text selects the DISH formula through
     * getTableWare.
     */
    private String twType;

    public String getTwType() {
        return twType;
    }

    public void setTwType(String twType) {
        this.twType = twType;
    }

    /**
     * The inner result is already truncated to int before scaling, and the product is truncated
     * again. For example, a DISH base of 240 with percentage 50 gives 240 × 50 / 100 = 120, and
     * percentage 0 gives 0.
     */
    public int getTotalCalories(){
        return (int) (getTotalCalories(Tableware.getTableWare(twType)) * percentage / 100);
    }

    /**
     * A null tw makes the switch throw NullPointerException. The no-arg overload never passes
     * null, because getTableWare always returns a constant.
     */
    public int getTotalCalories(Tableware tw){
        int totalCalories;
        switch (tw) {
            case DISH:
                // Weight in grams times calories per 100 g, scaled by volumeRatio as a percent.
                // For example, 200 × 150 × 80 / 10000 gives 240, before percentage is applied.
                totalCalories = (int) (weight * scalories * volumeRatio /10000);
                break;
            case BOWL:
                // Both bowlVolumeRatio and the global bowl-to-dish ratio are percents and scalories
                // is per 100 g, hence the division by 1000000. For example,
                // 200 × 150 × 50 × 80 / 1000000 gives 120. If
                // DetectConfig has no ratio, the result is 0.
                totalCalories = (int) (weight * scalories * bowlVolumeRatio * DetectConfig.getInstance().getBowlToDishRatio() /1000000);
                break;
            // Plain weight times calories per 100 g. For example, 200 × 150 / 100 gives 300.
            case NONE:
            default:
                totalCalories = (int) (weight * scalories /100);
                break;
        }
        return totalCalories;
    }

    /**
     * Kept apart from scalories. getTotalCalories does not read it.
     */
    private double calories;

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }


    /**
     * One nutrient with its name, amount, percentage and unit. It is parcelled in the order name,
     * num, percentage, unit by both the constructor and writeToParcel.
     */
    public static class NutritionDataBean implements Parcelable {
        private String name;
        private double num;
        private double percentage;
        private String unit;

        protected NutritionDataBean(Parcel in) {
            name = in.readString();
            num = in.readDouble();
            percentage = in.readDouble();
            unit = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeDouble(num);
            dest.writeDouble(percentage);
            dest.writeString(unit);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<NutritionDataBean> CREATOR = new Creator<NutritionDataBean>() {
            @Override
            public NutritionDataBean createFromParcel(Parcel in) {
                return new NutritionDataBean(in);
            }

            @Override
            public NutritionDataBean[] newArray(int size) {
                return new NutritionDataBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getNum() {
            return num;
        }

        public void setNum(double num) {
            this.num = num;
        }

        public double getPercentage() {
            return percentage;
        }

        public void setPercentage(double percentage) {
            this.percentage = percentage;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        /**
         * Scales percentage by the given weight in hundreds and ignores num. For example,
         * percentage 3.5 with weight 200 gives 7.00 followed by the unit. Locale.CHINA keeps a dot
         * as the decimal separator.
         */
        public String getValueAndUnit(int weight){
            return String.format(Locale.CHINA, "%.2f%s", getPercentage() * weight / 100, getUnit());
        }
    }
}
