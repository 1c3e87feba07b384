package com.dallevex.mtp.hyhotfix.basic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * String values of the hotfix state in the preference file of the given name.
 */
class HotFixSharedPref {

    static String get(Context ctx, String name, String key) {
        return prefs(ctx, name).getString(key, null);
    }

    static void set(Context ctx, String name, String key, String value) {
        prefs(ctx, name).edit().putString(key, value).commit();
    }

    static void set(Context ctx, String name, Map<String, String> values) {
        SharedPreferences.Editor editor = prefs(ctx, name).edit();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    private static SharedPreferences prefs(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
