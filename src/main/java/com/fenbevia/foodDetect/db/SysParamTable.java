/*
 * Parameter table that keeps each key as text plus its String.hashCode, with a current value and a
 * default value. saveDefaults inserts rows holding only defaults, and BaseTable.upsert writes key
 * and current value. getValue finds a row by the key hash and falls back to def_value. The table
 * has no primary or unique key, so rows are matched only through key_hash_code, and isEmpty counts
 * rows to tell whether defaults were ever loaded.
 */
package com.fenbevia.foodDetect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fenbevia.foodDetect.bean.DefSysParams;
import com.fenbevia.foodDetect.bean.KeyValue;
import com.fenbevia.foodDetect.util.Logger;

import java.util.List;
import java.util.Locale;

final class SysParamTable extends BaseTable<KeyValue> {
    SysParamTable(SQLiteDatabase database) {
        super(database);
    }

    private static final String tableName = "sys_param";

    @Override
    public String getTableName() {
        return tableName;
    }

    private static final String keyHashCode = "key_hash_code";

    public static final String keyText = "key_text";

    private static final String value = "value";

    private static final String defValue = "def_value";

    /**
     * Plain CREATE TABLE, so it must only run from DatabaseHelper.onCreate on a fresh file.
     */
    public static String getCreateSql(){
        String sql = String.
                format(Locale.CHINA,"CREATE TABLE %1$s \n" +
                        "(  %2$s               TEXT      NOT NULL,\n" +
                        "   %3$s          INTEGER   DEFAULT NULL ,\n" +
                        "   %4$s                  TEXT      DEFAULT NULL ,\n" +
                        "   %5$s              TEXT      DEFAULT NULL);", tableName,
                        keyText,
                        keyHashCode,
                        value,
                        defValue);

        Logger.log("SQL",sql);

        return sql;
    }

    @Override
    public void insert(KeyValue keyValue) {
        database.insert(tableName, null, toContentValues(keyValue));
    }

    @Override
    public void delete(KeyValue keyValue) {
        // Matches by key hash; a null key throws NullPointerException.
        String where = String.format(Locale.CHINA, " %1$s = %2$d ", keyHashCode, keyValue.getKey().hashCode());
        database.delete(tableName, where, null);
    }

    @Override
    public int update(KeyValue keyValue) {
        ContentValues values = toContentValues(keyValue);
        String where = String.format(Locale.CHINA, " %1$s = %2$d ", keyHashCode, keyValue.getKey().hashCode());
        // Rewrites key_text, key_hash_code and value but leaves def_value untouched; a 0 result
        // lets BaseTable.upsert insert instead.
        return database.update(tableName, values, where, null);
    }

    @Override
    public ContentValues toContentValues(KeyValue keyValue) {
        // def_value is never put, so a row inserted through upsert keeps def_value NULL.
        ContentValues values = new ContentValues(4);
        values.put(keyText,keyValue.getKey());
        values.put(keyHashCode,keyValue.getKey().hashCode());
        values.put(value,keyValue.getValue());
        return values;
    }

    // Returns the stored value, falling back to the default value when it is empty
    public String getValue(String key) {

        if (TextUtils.isEmpty(key)) return "";

        // Column names are written literally and must match the constants; for key "a" (hash 97)
        // this reads "WHERE key_hash_code = 97 limit 1;".
        String sql = String.format(Locale.CHINA,
                "SELECT value, def_value FROM %1$s WHERE key_hash_code = %2$d limit 1;",
                tableName,key.hashCode());

        Logger.log("SQL",sql);

        Cursor cursor = database.rawQuery(sql, null);

        // The cursor is closed before returning early when it has no rows.
        if (cursor == null || cursor.getCount() <= 0) {
            if (cursor != null) cursor.close();
            return "";
        }

        String result;

        if (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex(value));
            // An empty string counts as unset, so a stored "" value still yields the default.
            if (TextUtils.isEmpty(result)) {
                result = cursor.getString(cursor.getColumnIndex(defValue));
            }
            // Both columns NULL yields "".
            result = result == null ? "" : result;
        } else result = "";

        cursor.close();

        return result;

    }

    public boolean isEmpty() {

        // count() always returns exactly one row; key_text is NOT NULL, so this counts every row.
        String sql = "SELECT count(key_text) FROM sys_param;";

        Logger.log("SQL",sql);

        Cursor cursor = database.rawQuery(sql, null);

        boolean isEmpty = true;

        // A null cursor leaves isEmpty true.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                isEmpty = cursor.getInt(0) < 1;
            }
            cursor.close();
            Logger.log("SQL",String.format("system param table is empty : %b", isEmpty));
        }

        return isEmpty;
    }

    public void saveDefaults(List<DefSysParams> params) {
        ContentValues values;
        String keyString;

        // A null list throws NullPointerException here.
        for (DefSysParams p : params) {

            keyString = p.getKey();

            // break ends the whole loop at the first empty key, so all later entries are skipped
            // too.
            if (TextUtils.isEmpty(keyString)) break;

            values = new ContentValues(4);
            values.put(keyText, keyString);
            values.put(keyHashCode, keyString.hashCode());
            values.put(defValue, p.getDefValue());
            // Each call inserts new rows without checking for an existing key, and getValue's
            // "limit 1" reads just one matching row.
            database.insert(tableName, null, values);

        }
    }
}
