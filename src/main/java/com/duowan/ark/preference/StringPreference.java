/*
 * Specialises Preference for String values by routing its read and write hooks to the string
 * accessors of Config.
 */
package com.duowan.ark.preference;

import com.dallevex.mtp.utils.Config;

public class StringPreference extends Preference<String> {

    public StringPreference(String defaultValue, String key) {
        super(defaultValue, key);
    }

    @Override
    protected String getConfigValue(Config config, String key, String defaultValue) {
        // The constructor's default is handed to Config unchanged on every read.
        return config.getString(key, defaultValue);
    }

    @Override
    protected void updateConfig(Config config, String key, String value) {
        config.setString(key, value);
    }
}
