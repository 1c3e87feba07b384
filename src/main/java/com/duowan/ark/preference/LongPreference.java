/*
 * Specialises Preference for Long values by routing its read and write hooks to the long accessors
 * of Config.
 */
package com.duowan.ark.preference;

import com.dallevex.mtp.utils.Config;

public class LongPreference extends Preference<Long> {

    public LongPreference(Long defaultValue, String key) {
        super(defaultValue, key);
    }

    @Override
    protected Long getConfigValue(Config config, String key, Long defaultValue) {
        // The constructor's default is handed to Config unchanged on every read.
        return config.getLong(key, defaultValue);
    }

    @Override
    protected void updateConfig(Config config, String key, Long value) {
        config.setLong(key, value);
    }
}
