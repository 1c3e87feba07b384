// Stand-in for Tinker's com.tencent.tinker.entry.ApplicationLike (hot-patch library, not served by a registry):
// the delegate that TinkerApplication creates by reflection and that receives the Application's lifecycle.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

public abstract class ApplicationLike {

    private final Application application;
    private final Intent tinkerResultIntent;

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                           long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() {
        return application;
    }

    public final Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }

    public abstract void onCreate();

    public abstract void onLowMemory();

    public abstract void onTrimMemory(int level);

    public abstract void onTerminate();

    public abstract void onConfigurationChanged(Configuration newConfig);

    public abstract void onBaseContextAttached(Context base);

    public Resources getResources(Resources resources) {
        return resources;
    }
}
