/*
 * Decides whether this device may use soft surface rendering by matching its lowercased
 * manufacturer and model against a whitelist. The built-in array is checked first, then a JSON
 * list read from remote config. The first match returns true; anything else returns false. One
 * lazily created instance is shared through instance().
 */
package com.dallevex.media.player;

import android.os.Build;
import android.text.TextUtils;

import com.duowan.ark.util.KLog;
import com.dallevex.media.misc.FlvRemoteConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机型渲染设置
 */

public class RendererConfig {
    private static final String TAG = "RendererConfig";

    private static RendererConfig mInst;

    private RendererConfig() {

    }

    /**
     * The outer null test skips locking once the instance exists; the inner test stops two racing
     * threads from each creating one.
     */
    public static RendererConfig instance() {
        if (mInst == null) {
            synchronized (RendererConfig.class) {
                if (mInst == null) {
                    mInst = new RendererConfig();
                }
            }
        }
        return mInst;
    }

    /**
     * Entries use the form "manufacturer&model" and are compared after lowercasing both sides.
     */
    private String[] whiteList = new String[]{};

    public boolean isSupportSoftSurfaceRender() {
        String manufacturer = Build.MANUFACTURER;
        String hardware = Build.MODEL;
        manufacturer = manufacturer.toLowerCase();
        hardware = hardware.toLowerCase();

        // Example: manufacturer "Acme" with model "X1" gives the key "acme&x1".
        String manufacturerAndModel = manufacturer + "&" + hardware;

        for (int i=0; i<whiteList.length; i++) {
            if (manufacturerAndModel.equals(whiteList[i].toLowerCase())) {
                KLog.info(TAG, "supprot soft surface render");
                return true;
            }
        }

        // Expected to be a JSON array of objects with "manufacturer" and "model" strings; a null
        // or empty value means no remote match.
        String whiteListConfig = FlvRemoteConfig.getInstance().getString("render/whiteList", null);
        KLog.info(TAG, "whiteList is:%s", whiteListConfig);

        if (TextUtils.isEmpty(whiteListConfig)) {
            return false;
        }

        try {
            JSONArray jArray = new JSONArray(whiteListConfig);

            int length = jArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jObject = jArray.getJSONObject(i);

                String manufacturerAndModelByConfig = jObject.getString("manufacturer") + "&" + jObject.getString("model");
                manufacturerAndModelByConfig = manufacturerAndModelByConfig.toLowerCase();

                if (manufacturerAndModel.equals(manufacturerAndModelByConfig)) {
                    KLog.info(TAG, "supprot soft surface render");
                    return true;
                }
            }
        } catch (Exception e) {
            KLog.error(TAG, e);
        }

        return false;


    }

}
