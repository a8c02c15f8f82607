/*
 * Process-wide SQLite helper that lazily builds one instance whose database file is named from the
 * current uid, for example "jsq_42.db" for uid 42. It creates both tables on first open and fronts
 * them with synchronized methods. Each public method delegates to RemoteDataTable (body, ETag and
 * response code per url) or SysParamTable (parameters with defaults). Every public method catches
 * RuntimeException, logs it and returns a fallback. Closing clears the singleton, so the next
 * getInstance opens a fresh helper.
 */
package com.fenbevia.foodDetect.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.DefSysParams;
import com.fenbevia.foodDetect.bean.KeyValue;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.util.Logger;

import java.util.List;
import java.util.Locale;

/**
 * Description : 系统数据库的帮助类
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed helper
     * to other threads.
     */
    private volatile static DatabaseHelper instance = null;

    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    // The application object from AppManager serves as the Context.
                    instance = new DatabaseHelper(AppManager.getInstance());
                }
            }
        }

        return instance;
    }

    private DatabaseHelper(Context context) {
        this(context, null);
    }

    private DatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        // The schema version is the app version code, but onUpgrade is empty, so a version bump
        // leaves existing tables unchanged.
        super(context, String.format(Locale.CHINA, "jsq_%s.db", AppManager.getInstance().getUid()), factory, AppUtils.getVersionCode());

        // Opening the writable database here runs onCreate on a new file before the tables are
        // built, and both tables share this handle.
        SQLiteDatabase dataBase = getWritableDatabase();

        this.requestTable = new RemoteDataTable(dataBase);
        this.paramTable = new SysParamTable(dataBase);
    }

    @Override
    public synchronized void close() {
        try {
            // The singleton is cleared before super.close, so it is null even if closing throws;
            // "database closed" is logged in either case.
            DatabaseHelper.instance = null;
            super.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            Logger.log("database closed fail");
        }
        Logger.log("database closed");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; SysParamTable's SQL has no IF NOT
        // EXISTS.
        db.execSQL(RemoteDataTable.getCreateSql());
        db.execSQL(SysParamTable.getCreateSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase dataBase, int oldVersion, int newVersion) {

    }

    /**
     * Assigned in the constructor, which runs before these declarations are reached in source
     * order.
     */
    private RemoteDataTable requestTable;

    private SysParamTable paramTable;

    private void logError(Exception e) {
        e.printStackTrace();
        Logger.error(String.format("db error : %s", e.getMessage()));
    }

    /**
     * Returns "" when the lookup fails or finds nothing.
     */
    public synchronized String getResponseData(String url) {
        String data = "";
        try {
            data = requestTable.getResponseData(url);
        } catch (RuntimeException e) {
            logError(e);
        }
        return data;
    }

    public synchronized void saveResponse(String url, String response, String eTag, int responseCode) {
        try {
            requestTable.saveResponse(url, responseCode, response, eTag);
        } catch (RuntimeException e) {
            logError(e);
        }

    }

    public synchronized void updateETag(String url, String eTag) {
        try {
            requestTable.updateETag(url, eTag);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public synchronized String getETag(String url) {
        String eTag = "";
        try {
            eTag = requestTable.getETag(url);
        } catch (RuntimeException e) {
            logError(e);
        }
        return eTag;
    }

    public synchronized void deleteRequest(String url) {
        try {
            requestTable.deleteRequest(url);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    /**
     * Defaults to true, so a failed count is reported as an empty table.
     */
    public synchronized boolean isParamsEmpty() {
        boolean is = true;
        try {
            is = paramTable.isEmpty();
        } catch (RuntimeException e) {
            logError(e);
        }
        return is;
    }

    /**
     * Writes default-only rows; a null list throws inside saveDefaults and is only logged.
     */
    public synchronized void saveDefaultParams(List<DefSysParams> params) {
        try {
            paramTable.saveDefaults(params);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    /**
     * Uses upsertEach, so keys are written one by one with no transaction around the list.
     */
    public synchronized void saveParams(List<? extends KeyValue> kvs) {
        try {
            paramTable.upsertEach(kvs);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public synchronized String getParamValue(String key) {
        String value = "";
        try {
            value = paramTable.getValue(key);
        } catch (RuntimeException e) {
            logError(e);
        }
        return value;
    }

}
