/*
 * Specialises Preference for Integer values by routing its read and write hooks to the int
 * accessors of Config.
 */
package com.duowan.ark.preference;

import com.dallevex.mtp.utils.Config;

public class IntegerPreference extends Preference<Integer> {

    public IntegerPreference(Integer defaultValue, String key) {
        super(defaultValue, key);
    }

    @Override
    protected Integer getConfigValue(Config config, String key, Integer defaultValue) {
        // The constructor's default is handed to Config unchanged on every read.
        return config.getInt(key, defaultValue);
    }

    @Override
    protected void updateConfig(Config config, String key, Integer value) {
        config.setInt(key, value);
    }
}
