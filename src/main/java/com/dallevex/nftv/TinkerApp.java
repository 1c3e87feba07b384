/*
 * Application entry point for Tinker patch loading. The constructor passes the real application
 * class name and the loader class name to TinkerApplication, which loads them by name, so both
 * strings must match existing classes. It also logs every broadcast, swallows service start
 * failures, and pins the font scale of its resources to 1.
 */
package com.dallevex.nftv;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import com.tencent.tinker.loader.app.TinkerApplication;

public class TinkerApp extends TinkerApplication {

    public TinkerApp() {
        super(15,
                "com.dallevex.nftv.TvApplication",
                "com.dallevex.nftv.tinker.MtpTinkerLoaderImpl",
                false);
    }


    @Override
    public void sendBroadcast(Intent intent) {
        Log.d("TinkerApp", "send broadcast " + intent.getAction());
        super.sendBroadcast(intent);
    }

    @Override
    public ComponentName startService(Intent service) {
        // Any exception from starting the service is printed and null is returned, so callers must
        // handle a null ComponentName.
        ComponentName componentName = null;
        try {
            componentName = super.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return componentName;
    }

     /* 去除系统默认配置设置的fontscalse，使用app内已定的fontscale */
    @Override
    public Resources getResources() {
        // This runs on every call. If fontScale is anything but 1, for example 1.15 from a larger
        // system font setting, it is reset to 1 and applied with updateConfiguration. sp sizes
        // then render as at the default scale. The Configuration object is changed in place.
        final Resources resources = super.getResources();
        if (resources != null) {
            final Configuration configuration = resources.getConfiguration();
            if (configuration.fontScale != 1) {
                Log.d("TinkerApp", "ignored global system font scale fixing.");
                configuration.fontScale = 1;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return resources;
    }

}
