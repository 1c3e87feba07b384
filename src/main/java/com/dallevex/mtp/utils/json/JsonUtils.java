package com.dallevex.mtp.utils.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON through Gson; the parse methods give null for null or malformed text. */
public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parseJson(String json, Class<T> type) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T parseJson(String json, Type type) {
        try {
            return json == null ? null : GSON.<T>fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    /** Like parseJson, but malformed text throws. */
    public static <T> T parseJsonWithThrowable(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }
}
