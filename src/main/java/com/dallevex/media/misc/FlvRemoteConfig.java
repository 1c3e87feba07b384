package com.dallevex.media.misc;

import com.dallevex.mtp.utils.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The player's remote settings: a JSON document fetched from the config server and kept between runs. A setting
 * is read by its path, e.g. "params/omxDefaultOpenRateFlv" is the member omxDefaultOpenRateFlv of the object
 * params.
 */
public class FlvRemoteConfig {

    private static final String TAG = "FlvRemoteConfig";
    private static final String URL = "http://cdn.example/mobile/app/android/flv_remote_config";
    private static final String CONFIG_NAME = "flv_remote_config";

    private static final FlvRemoteConfig sInstance = new FlvRemoteConfig();

    private volatile JSONObject mDocument;

    public static FlvRemoteConfig getInstance() {
        return sInstance;
    }

    /** Loads the kept document, then fetches the current one. */
    public void update() {
        mDocument = parse(Config.getInstance(FlvValue.context()).getString(CONFIG_NAME, ""));
        FlvHttp.get(URL, new FlvHttp.Handler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] responseBody) {
                String text = new String(responseBody);
                JSONObject document = parse(text);
                if (document != null) {
                    mDocument = document;
                    Config.getInstance(FlvValue.context()).setString(CONFIG_NAME, text);
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                FlvLog.warn(TAG, "fetch remote config fail: %d", statusCode);
            }
        });
    }

    public String getString(String path, String defValue) {
        Object value = find(path);
        return value == null ? defValue : String.valueOf(value);
    }

    public int getInt(String path, int defValue) {
        Object value = find(path);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defValue : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private Object find(String path) {
        Object node = mDocument;
        for (String name : path.split("/")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(name);
        }
        return node == JSONObject.NULL ? null : node;
    }

    private static JSONObject parse(String text) {
        try {
            return text == null || text.isEmpty() ? null : new JSONObject(text);
        } catch (JSONException e) {
            FlvLog.error(TAG, "bad remote config: " + e);
            return null;
        }
    }
}
