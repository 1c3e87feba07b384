package com.dallevex.nftv.util.lang.db;

import android.content.ContentValues;

/** The column values of one row, as a DAO writes them. */
public class ContentValuesWrapper {

    private final ContentValues mValues = new ContentValues();

    public void put(String column, String value) {
        mValues.put(column, value);
    }

    public void put(String column, byte[] value) {
        mValues.put(column, value);
    }

    public void put(String column, Integer value) {
        mValues.put(column, value);
    }

    public void put(String column, Long value) {
        mValues.put(column, value);
    }

    public void put(String column, Boolean value) {
        mValues.put(column, value);
    }

    public void put(String column, Float value) {
        mValues.put(column, value);
    }

    public void put(String column, Double value) {
        mValues.put(column, value);
    }

    public ContentValues getContentValues() {
        return mValues;
    }
}
