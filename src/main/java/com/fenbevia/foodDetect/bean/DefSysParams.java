package com.fenbevia.foodDetect.bean;

/**
 * The known system parameters with the default values SysParams falls back to.
 */
public enum DefSysParams {
    H5_BASIC_URL(SysParams.H5_BASIC_URL, ""),
    /**
     * Defaults are kept as strings, even for a number like this ratio.
     */
    BOWL_TO_DISH_RATIO(SysParams.BOWL_TO_DISH_RATIO, "0");

    private final String key;
    private final String defValue;

    DefSysParams(String key, String defValue) {
        this.key = key;
        this.defValue = defValue;
    }

    public String getKey() {
        return key;
    }

    public String getDefValue() {
        return defValue;
    }
}
