/*
 * Generic base for one SQLite table per entity type. Subclasses supply the row conversion, the
 * table name, and the single-row insert, update and delete. This class builds upsert and the list
 * operations on top of those. The bulk methods run their loop inside one transaction on the shared
 * database handle, so an exception rolls back the whole batch. upsertEach loops without a
 * transaction.
 */
package com.fenbevia.foodDetect.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Description : 数据库表的基类
 */

@SuppressWarnings("ALL")
public abstract class BaseTable<T> {

    protected SQLiteDatabase database;

    protected BaseTable(SQLiteDatabase database) {
        this.database = database;
    }

    public abstract ContentValues toContentValues(T t);

    public abstract String getTableName();

    public abstract int update(T t);

    public abstract void delete(T t);

    public abstract void insert(T t);

    /**
     * Tries update first and inserts only when update reports zero changed rows, so subclasses
     * must return the real affected-row count.
     */
    public void upsert(T t) {
        if (update(t) < 1) {
            insert(t);
        }
    }

    public void upsertAll(List<T> list) {
        // A null or empty list returns before any transaction is opened.
        if (list == null || list.size() < 1) return;

        database.beginTransaction();
        try {
            for (T t : list) {
                upsert(t);
            }
            // Reached only if every row succeeded; endTransaction in finally then commits,
            // otherwise it rolls back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void insertAll(List<T> list) {
        if (list == null || list.size() < 1) return;

        try {
            database.beginTransaction();
            for (T t : list) {
                insert(t);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void updateAll(List<T> list) {
        if (list == null || list.size() < 1) return;

        try {
            database.beginTransaction();
            for (T t : list) {
                update(t);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteAll(List<T> list) {
        if (list == null || list.size() < 1) return;

        try {
            database.beginTransaction();
            for (T t : list) {
                delete(t);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    /**
     * Accepts lists of subtypes; each upsert stands alone, so a failure midway keeps the rows
     * already written.
     */
    public void upsertEach(List<? extends T> list) {

        if (list == null || list.isEmpty()) return;

        for (T v : list) {
            upsert(v);

        }

    }

    public void clear() {
        // A null where clause deletes every row of the table.
        database.delete(getTableName(), null, null);
    }

}
