package com.dallevex.mtp.utils;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Screen adaptation: the density the application's resources were scaled to (at start) is given
 * to each activity's resources as well, so that both lay out alike.
 */
public final class ResolutionCompatUtils {

    private static float sDensity;
    private static float sScaledDensity;
    private static int sDensityDpi;

    private ResolutionCompatUtils() {
    }

    public static void initCompatDensity(Application app) {
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        sDensity = metrics.density;
        sScaledDensity = metrics.scaledDensity;
        sDensityDpi = metrics.densityDpi;
    }

    public static void updateActivityDensity(Activity activity) {
        if (activity == null || sDensity <= 0) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = sDensity;
        metrics.scaledDensity = sScaledDensity;
        metrics.densityDpi = sDensityDpi;
    }
}
