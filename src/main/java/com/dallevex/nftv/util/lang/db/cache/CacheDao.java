/*
 * Maps cache entries to rows of the dbCache SQLite table for the shared data-access base class,
 * which gets the table name, column list, primary key and database from the overrides here.
 * readEntity turns a cursor row into an entity and toContentValues turns an entity back into
 * column values. One lazily created instance is shared, and getDatabase hands out the writable
 * database of the cache helper singleton. createTable has to have run on a database before rows
 * can be stored in it.
 */
package com.dallevex.nftv.util.lang.db.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallevex.nftv.util.lang.db.AbstractDao;
import com.dallevex.nftv.util.lang.db.ContentValuesWrapper;
import com.hyex.collections.MapEx;

import java.util.Map;

public class CacheDao extends AbstractDao<CacheEntity> {
    public static final String TABLE_NAME = "dbCache";
    public static final String COLUMN_KEY = "key";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_DATD_TYPE = "dataType";
    public static final String COLUMN_VALUE = "value";
    public static final String COLUMN_UPDATE_TIME = "updateTime";
    public static final String COLUMN_EXPIRE_TIME = "expireTime";

    public static final String[] ALL_COLUMN_NAMES = { COLUMN_KEY, COLUMN_CATEGORY, COLUMN_DATD_TYPE, COLUMN_VALUE, COLUMN_UPDATE_TIME, COLUMN_EXPIRE_TIME };
    public static final String[] PRIMARY_KEYS = { COLUMN_KEY };

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile CacheDao instacne;

    private CacheDao() {
    }

    /**
     * The check outside the lock skips locking once the instance exists, and the second check
     * inside the lock stops two racing threads from each building one.
     */
    public static CacheDao getInstance() {
        if (instacne == null) {
            synchronized (CacheDao.class) {
                if (instacne == null) {
                    instacne = new CacheDao();
                }
            }
        }
        return instacne;
    }

    @Override
    protected String[] getColumnNames() {
        return ALL_COLUMN_NAMES;
    }

    @Override
    protected String[] getPrimaryKeys() {
        return PRIMARY_KEYS;
    }

    @Override
    protected SQLiteDatabase getDatabase() {
        return CacheHelper.getInstance().getWritableDatabase();
    }

    @Override
    protected CacheEntity readEntity(Cursor cursor, Map<String, Integer> columns) {
        CacheEntity entity = new CacheEntity();
        if (isActiveColumn(cursor, columns, COLUMN_KEY)) {
            entity.key = (cursor.getString(MapEx.get(columns, COLUMN_KEY, 0)));
        }
        if (isActiveColumn(cursor, columns, COLUMN_CATEGORY)) {
            entity.category = (cursor.getString(MapEx.get(columns, COLUMN_CATEGORY, 1)));
        }
        if (isActiveColumn(cursor, columns, COLUMN_DATD_TYPE)) {
            entity.dataType = (cursor.getInt(MapEx.get(columns, COLUMN_DATD_TYPE, 2)));
        }
        if (isActiveColumn(cursor, columns, COLUMN_VALUE)) {
            entity.value = (cursor.getBlob(MapEx.get(columns, COLUMN_VALUE, 3)));
        }
        if (isActiveColumn(cursor, columns, COLUMN_UPDATE_TIME)) {
            entity.updateTime = (cursor.getLong(MapEx.get(columns, COLUMN_UPDATE_TIME, 4)));
        }
        if (isActiveColumn(cursor, columns, COLUMN_EXPIRE_TIME)) {
            entity.expireTime = (cursor.getLong(MapEx.get(columns, COLUMN_EXPIRE_TIME, 5)));
        }
        return entity;
    }

    @Override
    protected ContentValuesWrapper toContentValues(CacheEntity entity) {
        if (entity == null) {
            return null;
        }
        ContentValuesWrapper values = new ContentValuesWrapper();
        values.put(COLUMN_KEY, entity.key);
        values.put(COLUMN_VALUE, entity.value);
        values.put(COLUMN_CATEGORY, entity.category);
        values.put(COLUMN_DATD_TYPE, entity.dataType);
        values.put(COLUMN_UPDATE_TIME, entity.updateTime);
        values.put(COLUMN_EXPIRE_TIME, entity.expireTime);
        return values;
    }


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * IF NOT EXISTS lets this run on every open without dropping cached rows. key is the primary
     * key, so a second row with an existing key conflicts with the first. dataType, updateTime and
     * expireTime become 0 when a row omits them.
     */
    public static void createTable(SQLiteDatabase database) {
        String sql = "CREATE TABLE IF NOT EXISTS [dbCache] ( [key] TEXT NOT NULL PRIMARY KEY, [category] TEXT NOT NULL, [dataType] INTEGER DEFAULT 0, [value] BLOB NOT NULL, [updateTime] INTEGER DEFAULT 0, [expireTime] INTEGER DEFAULT 0) ";
        database.execSQL(sql);
    }

}
