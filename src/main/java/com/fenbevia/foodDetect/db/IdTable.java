/*
 * Table base for entities with an int id. It implements insert, update and delete by matching the
 * subclass's id column against getId(). The where clause is formatted into the SQL text, for
 * example " id = 7 " when the column is "id" and getId() is 7. update returns the changed-row
 * count that BaseTable.upsert relies on.
 */
package com.fenbevia.foodDetect.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.fenbevia.foodDetect.bean.Id;

import java.util.Locale;

abstract class IdTable<T extends Id> extends BaseTable<T> {

    public IdTable(SQLiteDatabase database) {
        super(database);
    }

    protected abstract String getIdColumnName();

    @Override
    public void insert(T s) {
        ContentValues values = toContentValues(s);
        database.insert(getTableName(), null, values);
    }

    @Override
    public void delete(T s) {
        String where = String.format(Locale.CHINA, " %1s = %2$d ", getIdColumnName(), s.getId());
        database.delete(getTableName(), where, null);
    }

    @Override
    public int update(T s) {
        ContentValues values = toContentValues(s);
        String where = String.format(Locale.CHINA, " %1s = %2$d ", getIdColumnName(), s.getId());
        return database.update(getTableName(), values, where, null);
    }

    /**
     * Same id-based delete as delete(T), for callers holding only the id.
     */
    public void deleteById(int id) {
        String where = String.format(Locale.CHINA, " %1s = %2$d ", getIdColumnName(), id);
        database.delete(getTableName(), where, null);
    }

}
