package com.fenbevia.foodDetect.data;

import com.fenbevia.foodDetect.bean.DefSysParams;
import com.fenbevia.foodDetect.bean.KeyValue;
import com.fenbevia.foodDetect.db.DatabaseHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The system parameters from the startup request, kept in the sys_param table where
 * DatabaseHelper.getParamValue reads them.
 */
public final class ConfigCache {

    /**
     * volatile is what lets the double-checked lock below hand other threads a fully constructed
     * instance.
     */
    private volatile static ConfigCache instance = null;

    public static ConfigCache getInstance() {
        if (instance == null) {
            synchronized (ConfigCache.class) {
                if (instance == null) {
                    instance = new ConfigCache();
                }
            }
        }
        return instance;
    }

    private ConfigCache() {
    }

    public void updateConfigs(List<KeyValue> configs) {
        // An empty table first gets the defaults, which getParamValue falls back to.
        if (DatabaseHelper.getInstance().isParamsEmpty()) {
            DatabaseHelper.getInstance().saveDefaultParams(Arrays.asList(DefSysParams.values()));
        }
        // Runs on every call, after any default seeding, with the list as received.
        DatabaseHelper.getInstance().saveParams(configs);
    }
}
