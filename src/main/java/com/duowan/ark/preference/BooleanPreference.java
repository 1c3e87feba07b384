/*
 * Specialises Preference for Boolean values by routing its read and write hooks to the boolean
 * accessors of Config.
 */
package com.duowan.ark.preference;

import com.dallevex.mtp.utils.Config;

public class BooleanPreference extends Preference<Boolean> {

    public BooleanPreference(Boolean defaultValue, String key) {
        super(defaultValue, key);
    }

    @Override
    protected Boolean getConfigValue(Config config, String key, Boolean defaultValue) {
        // The constructor's default is handed to Config unchanged on every read.
        return config.getBoolean(key, defaultValue);
    }

    @Override
    protected void updateConfig(Config config, String key, Boolean value) {
        config.setBoolean(key, value);
    }

}
