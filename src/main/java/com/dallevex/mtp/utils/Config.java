package com.dallevex.mtp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Key/value settings, one store per name. The app chooses the store ({@link IConfig}, given to
 * {@link #init}); without one each name is a SharedPreferences file. {@link #getInstance(Context)}
 * is the store of the default name, which the app sets per process.
 */
public class Config {

    /** Gives the store that keeps the settings of one name. */
    public interface IConfig {
        SharedPreferences getSpImpl(Context context, String namespace);
    }

    private static final Map<String, Config> sInstances = new HashMap<>();
    private static IConfig sConfigImpl;
    private static String sDefaultName;

    private final SharedPreferences mSp;

    private Config(SharedPreferences sp) {
        mSp = sp;
    }

    public static synchronized void init(Context context, IConfig configImpl) {
        sConfigImpl = configImpl;
        sInstances.clear();
    }

    public static synchronized void setDefaultName(String name) {
        sDefaultName = name;
    }

    public static Config getInstance(Context context) {
        String name = sDefaultName;
        if (name == null) {
            name = context.getPackageName() + ".configuration";
        }
        return getInstance(context, name);
    }

    public static synchronized Config getInstance(Context context, String name) {
        Config config = sInstances.get(name);
        if (config == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            SharedPreferences sp = sConfigImpl != null
                    ? sConfigImpl.getSpImpl(app, name)
                    : app.getSharedPreferences(name, Context.MODE_PRIVATE);
            config = new Config(sp);
            sInstances.put(name, config);
        }
        return config;
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return mSp.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void setBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        try {
            return mSp.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void setInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        try {
            return mSp.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void setLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defValue) {
        try {
            return mSp.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void setString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValue) {
        try {
            return mSp.getStringSet(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public void setStringSet(String key, Set<String> value) {
        mSp.edit().putStringSet(key, value).apply();
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
