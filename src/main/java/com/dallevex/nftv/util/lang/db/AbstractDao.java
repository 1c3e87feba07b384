package com.dallevex.nftv.util.lang.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.ark.util.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the entities of one table. A subclass names the table, its columns and primary
 * keys, and maps between an entity and a row; the values always go to SQLite as parameters.
 */
public abstract class AbstractDao<T> {

    private static final String TAG = "AbstractDao";

    public abstract String getTableName();

    protected abstract String[] getColumnNames();

    protected abstract String[] getPrimaryKeys();

    protected abstract SQLiteDatabase getDatabase();

    /** The entity of the cursor's current row; columns maps each column name to its index. */
    protected abstract T readEntity(Cursor cursor, Map<String, Integer> columns);

    protected abstract ContentValuesWrapper toContentValues(T entity);

    /** Whether the cursor has the column, so that readEntity may read it. */
    protected boolean isActiveColumn(Cursor cursor, Map<String, Integer> columns, String column) {
        Integer index = columns.get(column);
        return index != null && index >= 0 && index < cursor.getColumnCount();
    }

    /** Writes the entity; a row with the same primary key is replaced. Returns the row id, -1 on failure. */
    public long insertOrReplace(T entity) {
        ContentValuesWrapper values = toContentValues(entity);
        if (values == null) {
            return -1;
        }
        try {
            return getDatabase().replace(getTableName(), null, values.getContentValues());
        } catch (Exception e) {
            KLog.error(TAG, "insertOrReplace into " + getTableName() + " failed", e);
            return -1;
        }
    }

    /** Writes all entities in one transaction; returns whether all were written. */
    public boolean insertOrReplace(List<T> entities) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (T entity : entities) {
                ContentValuesWrapper values = toContentValues(entity);
                if (values == null || db.replace(getTableName(), null, values.getContentValues()) == -1) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            KLog.error(TAG, "insertOrReplace into " + getTableName() + " failed", e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /** Updates the row with the entity's primary key; returns the number of rows changed. */
    public int update(T entity) {
        ContentValuesWrapper values = toContentValues(entity);
        if (values == null) {
            return 0;
        }
        ContentValues contentValues = values.getContentValues();
        String[] keys = getPrimaryKeys();
        String[] args = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            Object value = contentValues.get(keys[i]);
            args[i] = value == null ? null : String.valueOf(value);
        }
        return getDatabase().update(getTableName(), contentValues, primaryKeyWhere(), args);
    }

    public List<T> queryAll() {
        return query(null, null, null, null);
    }

    /** Entities of the rows that the selection (with ? for each argument) picks. */
    public List<T> query(String selection, String[] selectionArgs, String orderBy, String limit) {
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(getTableName(), getColumnNames(), selection, selectionArgs, null, null, orderBy, limit);
            Map<String, Integer> columns = columnsOf(cursor);
            while (cursor.moveToNext()) {
                result.add(readEntity(cursor, columns));
            }
        } catch (Exception e) {
            KLog.error(TAG, "query " + getTableName() + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /** The entity with these primary key values (in the order of getPrimaryKeys), null if none. */
    public T queryByPrimaryKey(Object... keyValues) {
        List<T> result = query(primaryKeyWhere(), toArgs(keyValues), null, "1");
        return result.isEmpty() ? null : result.get(0);
    }

    public int delete(String selection, String[] selectionArgs) {
        try {
            return getDatabase().delete(getTableName(), selection, selectionArgs);
        } catch (Exception e) {
            KLog.error(TAG, "delete from " + getTableName() + " failed", e);
            return 0;
        }
    }

    public int deleteByPrimaryKey(Object... keyValues) {
        return delete(primaryKeyWhere(), toArgs(keyValues));
    }

    public int deleteAll() {
        return delete(null, null);
    }

    public long count(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().query(getTableName(), new String[]{"count(*)"}, selection, selectionArgs, null, null, null);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private String primaryKeyWhere() {
        StringBuilder where = new StringBuilder();
        for (String key : getPrimaryKeys()) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append('[').append(key).append("]=?");
        }
        return where.toString();
    }

    private static String[] toArgs(Object... values) {
        String[] args = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            args[i] = String.valueOf(values[i]);
        }
        return args;
    }

    private static Map<String, Integer> columnsOf(Cursor cursor) {
        Map<String, Integer> columns = new HashMap<>();
        String[] names = cursor.getColumnNames();
        for (int i = 0; i < names.length; i++) {
            columns.put(names[i], i);
        }
        return columns;
    }
}
