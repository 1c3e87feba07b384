package com.dallevex.nftv.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.duowan.ark.ArkValue;

/**
 * The database file of the user and watch history tables.
 */
public class TvDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "nftv.db";
    private static final int DB_VERSION = 1;

    private static volatile TvDbHelper sInstance;

    private TvDbHelper() {
        super(ArkValue.gContext, DB_NAME, null, DB_VERSION);
    }

    public static TvDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (TvDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new TvDbHelper();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        UserDao.createTable(db);
        WatchHistoryDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
