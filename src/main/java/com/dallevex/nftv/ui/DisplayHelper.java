/*
 * Rewrites a Resources object's DisplayMetrics so that its pixel width equals a chosen dp width,
 * scaling density, densityDpi, scaledDensity and xdpi/ydpi together. When the Resources class is
 * named MiuiResources or XResources, it edits the object held in the private mTmpMetrics field
 * instead. That field is looked up by reflection on the first call and cached in static state. The
 * metrics seen on the first call are recorded for getSourceDensity, and hideNavigation switches a
 * window to fullscreen.
 */
package com.dallevex.nftv.ui;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class DisplayHelper {

    private DisplayHelper() {
    }

    private static boolean isInitMiui = false;
    private static Field mTmpMetricsField = null;
    /**
     * Static and set once, so these always hold the first metrics ever adapted, whichever
     * Resources instance that was.
     */
    private static float sDensity = 0;
    private static int sDensityDpi = 0;
    /**
     * A value of -1 means no compat density has been computed yet; the early-return check requires
     * a value above 0.
     */
    private static float sCompactDensity = -1;
    private static int sCompatDensityDpi = 0;

    public static void adaptResourceByWidth(Resources resource, int preferWidthDP) {
        if (resource == null) {
            throw new IllegalArgumentException("resource could not be null");
        }

        if (preferWidthDP <= 0) {
            throw new IllegalArgumentException("adapt preferWidthDP could not smaller than or equal 0");
        }

        DisplayMetrics systemDM = Resources.getSystem().getDisplayMetrics();
        DisplayMetrics resDM = getDisplayMetrics(resource);

        if (resDM == null) {
            return;
        }

        // Remember the original density once, before it is overwritten below
        if (sDensityDpi == 0) {
            sDensity = resDM.density;
            sDensityDpi = resDM.densityDpi;
        }

        // Returns when these metrics already carry the computed density, which makes repeated
        // calls from getResources cheap.
        if (sCompactDensity > 0 && sCompactDensity == resDM.density) {
            return;
        }
        // A widthPixels of 0 is rebuilt from the configuration's dp size times the current
        // density, so the division below does not produce 0.
        if (resDM.widthPixels == 0) {
            resDM.widthPixels = (int) (resource.getConfiguration().screenWidthDp * resDM.density);
            resDM.heightPixels = (int) (resource.getConfiguration().screenHeightDp * resDM.density);
        }

        // Example: 1280 px wide with preferWidthDP 1920 gives density 0.6667, and densityDpi
        // becomes (int)(0.6667 * 160) = 106.
        sCompactDensity = (resDM.widthPixels * 1.0f) / preferWidthDP;
        resDM.density = sCompactDensity;
        resDM.densityDpi = (int) (sCompactDensity * DisplayMetrics.DENSITY_DEFAULT);
        sCompatDensityDpi = resDM.densityDpi;
        // Keeps the system font scale by multiplying the new density by the system's
        // scaledDensity/density ratio.
        resDM.scaledDensity = sCompactDensity * (systemDM.scaledDensity / systemDM.density);
        resDM.xdpi = resDM.densityDpi;
        resDM.ydpi = resDM.densityDpi;
    }

    public static float getSourceDensity() {
        return sDensity;
    }

    public static int getSourceDensityDpi() {
        return sDensityDpi;
    }

    private static DisplayMetrics getDisplayMetrics(Resources resources) {
        DisplayMetrics metrics = getMiuiTmpMetrics(resources);
        if (metrics == null) {
            metrics = resources.getDisplayMetrics();
        }

        return metrics;
    }

    private static final String TAG = "DENSITY";

    /**
     * Only the first call probes the class name and reflects the field, returning whatever it
     * found. Later calls read the cached field, or return null if no field was cached.
     */
    private static DisplayMetrics getMiuiTmpMetrics(Resources resources) {
        if (!isInitMiui) {
            DisplayMetrics metrics = null;
            String resName = resources.getClass().getSimpleName();
            if ("MiuiResources".equals(resName) || "XResources".equals(resName)) {
                Log.e(TAG, "is miui ");
                try {
                    Field declaredField = Resources.class.getDeclaredField("mTmpMetrics");
                    mTmpMetricsField = declaredField;
                    declaredField.setAccessible(true);
                    metrics = (DisplayMetrics) declaredField.get(resources);
                } catch (Exception e) {
                    Log.e(TAG, "no field of mTmpMetrics in resources.");
                }
            }
            isInitMiui = true;
            return metrics;
        }

        if (mTmpMetricsField == null) {
            return null;
        }

        DisplayMetrics metrics = null;
        try {
            metrics = (DisplayMetrics) mTmpMetricsField.get(resources);
        } catch (Exception ignore) {
        }

        return metrics;
    }

    public static void hideNavigation(Window window) {
        if (window == null) {
            return;
        }
        View contentView = window.getDecorView();
        if (contentView == null) {
            return;
        }
        // KitKat and later use sticky immersive flags that hide both the navigation and status
        // bars; older versions only set the window fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
