// Part of the statistics SDK stand-in (see LiveStaticsicsSdk): the key/value fields of an event.
package com.dallevex.statistics.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticsContent {
    private final Map<String, String> mFields = new LinkedHashMap<>();

    public void put(String key, String value) {
        mFields.put(key, value);
    }

    @Override
    public String toString() {
        return mFields.toString();
    }
}
