// Small replacement of Tinker's com.tencent.tinker.loader.app.TinkerApplication (hot-patch library, not served by a
// registry). In attachBaseContext it runs the loader named by string (TinkerLoader.tryLoad finds no patch), creates
// the ApplicationLike delegate named by string by reflection and forwards the Application's lifecycle to it.
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.loader.TinkerLoader;

public abstract class TinkerApplication extends Application {

    private final int tinkerFlags;
    private final String delegateClassName;
    private final String loaderClassName;
    private final boolean tinkerLoadVerifyFlag;

    private ApplicationLike applicationLike;
    private Intent tinkerResultIntent;

    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName,
                                boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.loaderClassName = loaderClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long elapsed = SystemClock.elapsedRealtime();
        long millis = System.currentTimeMillis();
        tinkerResultIntent = loadTinker();
        applicationLike = createDelegate(elapsed, millis);
        applicationLike.onBaseContextAttached(base);
    }

    private Intent loadTinker() {
        try {
            TinkerLoader loader = (TinkerLoader) Class.forName(loaderClassName, false, getClassLoader())
                    .getConstructor().newInstance();
            return loader.tryLoad(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("tinker loader " + loaderClassName + " cannot be created", e);
        }
    }

    private ApplicationLike createDelegate(long elapsed, long millis) {
        try {
            return (ApplicationLike) Class.forName(delegateClassName, false, getClassLoader())
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, elapsed, millis, tinkerResultIntent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("application delegate " + delegateClassName + " cannot be created", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        applicationLike.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        applicationLike.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        applicationLike.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applicationLike.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // null while the delegate is being created: its constructor may already ask for resources
        return applicationLike == null ? resources : applicationLike.getResources(resources);
    }

    public int getTinkerFlags() {
        return tinkerFlags;
    }
}
