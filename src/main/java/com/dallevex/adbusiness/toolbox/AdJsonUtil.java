package com.dallevex.adbusiness.toolbox;

import android.text.TextUtils;

import com.dallevex.adbusiness.util.AdLogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads the SDK's JSON: an ad's configuration (the ad's sdkConf), an anchor ad's, and the answers
 * of monitors. Text that is no such JSON gives null.
 */
public class AdJsonUtil {

    private static final String TAG = "AdJsonUtil";
    private static final Gson GSON = new Gson();

    public static AdConfig translateAdConfig(String json) {
        return parse(json, AdConfig.class);
    }

    public static AdAnchorConfig translateAdAnchorConfig(String json) {
        return parse(json, AdAnchorConfig.class);
    }

    public static AdGdtResult convertGdt(String json) {
        return parse(json, AdGdtResult.class);
    }

    /** The code and message of a monitor's answer ("code"/"ret", "msg"/"message"). */
    public static AdResult convertResponse(String adOrigin, String response) {
        try {
            JsonElement element = JsonParser.parseString(response);
            if (!element.isJsonObject()) {
                return null;
            }
            JsonObject object = element.getAsJsonObject();
            JsonElement code = object.has("code") ? object.get("code") : object.get("ret");
            JsonElement msg = object.has("msg") ? object.get("msg") : object.get("message");
            if (code == null || !code.isJsonPrimitive()) {
                return null;
            }
            AdResult result = new AdResult();
            result.code = code.getAsInt();
            result.msg = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
            return result;
        } catch (RuntimeException e) {
            AdLogUtil.i(TAG, adOrigin + " answer is no JSON: " + e.getMessage());
            return null;
        }
    }

    private static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            AdLogUtil.e(TAG, "bad " + type.getSimpleName() + ": " + e.getMessage());
            return null;
        }
    }
}
