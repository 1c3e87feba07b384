package com.dallevex.nftv.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.common.util.PreferenceUtils;

/**
 * Keeps each settings namespace of {@link Config} in an MMKV store shared by the app's processes, filled once
 * from the SharedPreferences file of the same name.
 */
public class MmkvConfigImpl implements Config.IConfig {

    @Override
    public SharedPreferences getSpImpl(Context context, String namespace) {
        return PreferenceUtils.getSharedPreferences(context, namespace, true);
    }
}
