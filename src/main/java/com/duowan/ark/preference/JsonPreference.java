package com.duowan.ark.preference;

import com.dallevex.mtp.utils.Config;
import com.dallevex.mtp.utils.json.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A preference holding an object, kept as JSON. Made as an anonymous subclass
 * ({@code new JsonPreference<Info>(null, key) {}}) so that the object's type can be read.
 */
public abstract class JsonPreference<T> extends Preference<T> {

    private final Type mType;

    public JsonPreference(T defaultValue, String key) {
        super(defaultValue, key);
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    @Override
    protected T getConfigValue(Config config, String key, T defaultValue) {
        T value = JsonUtils.parseJson(config.getString(key, null), mType);
        return value == null ? defaultValue : value;
    }

    @Override
    protected void updateConfig(Config config, String key, T value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.setString(key, JsonUtils.toJson(value));
        }
    }
}
