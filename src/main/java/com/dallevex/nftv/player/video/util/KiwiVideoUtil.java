package com.dallevex.nftv.player.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Helpers of the video player's views.
 */
public class KiwiVideoUtil {

    /** The context belongs to an activity that is finishing or destroyed (or to none). */
    public static boolean isInValidActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return true;
        }
        Activity activity = (Activity) context;
        return activity.isFinishing() || activity.isDestroyed();
    }
}
