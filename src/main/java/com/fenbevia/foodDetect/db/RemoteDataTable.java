/*
 * Stores one row per url in the "request" table, keyed by an int hash in the INTEGER PRIMARY KEY
 * column, alongside the url text, ETag, response code and response body. Writes go through update,
 * which falls back to insert when no row matches the hash. Reads, deletes and ETag updates hash
 * the url with String.hashCode and query that column. Callers reach it only through
 * DatabaseHelper, which catches its RuntimeExceptions.
 */
package com.fenbevia.foodDetect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenbevia.foodDetect.bean.RemoteData;
import com.fenbevia.foodDetect.util.Logger;

import java.util.Locale;

final class RemoteDataTable extends BaseTable<RemoteData> {

    RemoteDataTable(SQLiteDatabase database) {
        super(database);
    }

    private static final String tableName = "request";

    @Override
    public String getTableName() {
        return tableName;
    }


    /**
     * Column order is hash, url, ETag, response code, body; the hash is the primary key, so one
     * row exists per distinct hash.
     */
    public static String getCreateSql() {
        return String.format(Locale.CHINA,

                "CREATE TABLE IF NOT EXISTS %1$s(%2$s INTEGER PRIMARY KEY , %3$s TEXT, " +
                        "%4$s TEXT, %5$s INTEGER, %6$s TEXT)",

                tableName, urlHashCode, url, eTag, responseCode, data
        );
    }

    private static final String url = "url";
    private static final String urlHashCode = "url_hash_code";
    private static final String data = "data";
    private static final String eTag = "e_tag";
    private static final String responseCode = "response_code";

    @Override
    public void insert(RemoteData remoteData) {
        database.insert(tableName, null, toContentValues(remoteData));
    }

    @Override
    public void delete(RemoteData remoteData) {

    }

    // Updates the row for this url hash; inserts it when no row was updated
    @Override
    public int update(RemoteData remoteData) {
        ContentValues values = toContentValues(remoteData);
        // The hash is passed as a bound argument here, whereas the other queries format it into
        // the SQL text.
        String whereClause = String.format(Locale.CHINA, " %1$s = ? ", urlHashCode);
        String[] whereArgs = new String[]{String.valueOf(remoteData.getHashCode())};
        int rowCount = database.update(tableName, values, whereClause, whereArgs);
        if (rowCount < 1) {
            insert(remoteData);
        }
        // The count comes from the update alone, so it is 0 when this call inserted the row
        // instead.
        return rowCount;
    }

    @Override
    public ContentValues toContentValues(RemoteData remoteData) {
        ContentValues values = new ContentValues(4);
        // Null text fields are stored as "", so reads of url, data and e_tag written here never
        // return SQL NULL.
        values.put(url, remoteData.getUrl() == null ? "" : remoteData.getUrl());
        values.put(data, remoteData.getData() == null ? "" : remoteData.getData());
        values.put(eTag, remoteData.getETag() == null ? "" : remoteData.getETag());
        values.put(responseCode, remoteData.getResponseCode());
        values.put(urlHashCode, remoteData.getHashCode());
        return values;
    }


    public void saveResponse(String url, int responseCode, String result, String eTag) {

        // The update path overwrites an existing row or inserts a new one.
        RemoteData remoteData = new RemoteData(url, responseCode, result, eTag);
        update(remoteData);

    }

    public String getResponseData(String url) {

        // Skips the query and returns "" for a null or empty url.
        if (TextUtils.isEmpty(url)) return "";

        // Trimming makes " a " and "a" hash alike; for example "abc" hashes to 96354, giving "...
        // where url_hash_code = 96354 limit 1;".
        url = url.trim();

        String sql = String.format(Locale.CHINA, "select * from %1$s where %2$s = %3$d limit 1;",
                tableName, urlHashCode, url.hashCode());

        Logger.log("SQL", sql);

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor == null) return "";

        String s = null;

        // No matching row leaves s null, which is returned as "".
        if (cursor.moveToNext()) {
            s = cursor.getString(cursor.getColumnIndex(data));
        }
        cursor.close();

        return s == null ? "" : s;
    }

    public String getETag(String url) {

        // The same empty-url guard and trimmed hashing as getResponseData, reading only the e_tag
        // column.
        if (TextUtils.isEmpty(url)) return "";

        url = url.trim();

        String sql = String.format(Locale.CHINA, "select %1$s from %2$s where %3$s = %4$d limit 1;",
                eTag, tableName, urlHashCode, url.hashCode());

        Logger.log("SQL", sql);

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor == null) return "";

        String s = null;

        if (cursor.moveToNext()) {
            s = cursor.getString(cursor.getColumnIndex(eTag));
        }
        cursor.close();

        return s == null ? "" : s;
    }

    public void deleteRequest(String url) {

        // Deletes by the hash of the trimmed url and does nothing for a null or empty url.
        if (TextUtils.isEmpty(url)) return;

        url = url.trim();

        String sql = String.format(Locale.CHINA, "DELETE FROM %1$s WHERE %2$s = %3$d;",
                tableName, urlHashCode, url.hashCode());

        database.execSQL(sql);
    }

    public void updateETag(String url, String eTag) {

        ContentValues values = new ContentValues(1);
        values.put(RemoteDataTable.eTag, eTag);

        // The url is hashed untrimmed, and a null url throws NullPointerException, which
        // DatabaseHelper.updateETag catches. When no row matches, nothing is changed.
        String where = String.format(Locale.CHINA, " %1$s = %2$d ", RemoteDataTable.urlHashCode, url.hashCode());
        database.update(tableName, values, where, null);

    }

}
