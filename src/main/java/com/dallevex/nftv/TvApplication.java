/*
 * Application logic that runs under TinkerApp's delegation. It creates a static TvApplicationProxy
 * in its constructor and forwards context attachment, onCreate, resource lookup and multidex state
 * to it. It handles the memory and terminate callbacks itself.
 */
package com.dallevex.nftv;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.duowan.ark.app.BaseApp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;

public class TvApplication extends BaseApp {

    /**
     * Static and reassigned by each constructor call. The static helpers such as initAction fail
     * with NullPointerException if called before construction.
     */
    private static TvApplicationProxy sProxy;

    public TvApplication(Application application, int iAppFlags, boolean appDebug, long appStartTime, long processStartTime, Intent tracedIntent) {
        super(application, iAppFlags, appDebug, appStartTime, processStartTime, tracedIntent);
        sProxy = new TvApplicationProxy(this);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        sProxy.onBaseContextAttached(base);
    }

    public static boolean isMultiDexLoading() {
        return TvApplicationProxy.isMultiDexLoading();
    }

    public static void setMultiDexLoadFinish() {
        TvApplicationProxy.setMultiDexLoadFinish();
    }

    public static void initAction() {
        sProxy.initAction(false, false);
    }

    @Override
    public Resources getResources(Resources originResources) {
        Resources resources = super.getResources(originResources);
        // If resources are requested while sProxy is still null, the unadjusted resources are
        // returned.
        if (sProxy == null) {
            return resources;
        }
        return sProxy.getResources(resources);
    }

    @Override
    public void onCreate() {
        // The proxy's onCreate runs before BaseApp's, so anything it sets up is in place when the
        // base initialization starts.
        sProxy.onCreate();
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Any exception from getting or clearing the image pipeline is printed, not thrown out of
        // the low-memory callback.
        try {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        BaseApp.gStack.finishAllActivity();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN and higher levels mean the UI is no longer visible or memory is
        // tighter. On one specific device model, this exits the app entirely through KW.leaveApp.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && "ChangHong Android TV".equals(Build.MODEL)) {
            KW.leaveApp();
        }
    }

}
