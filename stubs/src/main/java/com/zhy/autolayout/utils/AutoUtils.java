// Small replacement of zhy's AutoLayout (com.zhy:autolayout), which no registry serves: sizes written in design
// pixels are scaled to the screen. The design size comes from the manifest meta-data design_width and
// design_height; without them the screen itself is the design, and nothing is scaled.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    /** Marks a view already scaled (a key in the application id space that aapt never hands out). */
    private static final int TAG_KEY = 0x7fff0001;

    private static int sScreenWidth;
    private static int sScreenHeight;
    private static int sDesignWidth;
    private static int sDesignHeight;
    private static boolean sDesignRead;

    /** Scales the view's size, margins, padding and text size from design pixels, once per view. */
    public static void auto(View view) {
        if (view.getTag(TAG_KEY) != null) {
            return;
        }
        view.setTag(TAG_KEY, Boolean.TRUE);
        init(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = getPercentWidthSize(lp.width);
            }
            if (lp.height > 0) {
                lp.height = getPercentHeightSize(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = getPercentWidthSize(mlp.leftMargin);
                mlp.rightMargin = getPercentWidthSize(mlp.rightMargin);
                mlp.topMargin = getPercentHeightSize(mlp.topMargin);
                mlp.bottomMargin = getPercentHeightSize(mlp.bottomMargin);
            }
        }
        view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
                getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentHeightSize((int) text.getTextSize()));
        }
    }

    public static int getPercentWidthSize(int val) {
        return sDesignWidth == 0 ? val : (int) ((long) val * sScreenWidth / sDesignWidth);
    }

    public static int getPercentHeightSize(int val) {
        return sDesignHeight == 0 ? val : (int) ((long) val * sScreenHeight / sDesignHeight);
    }

    /** The width-scaled size rounded up. */
    public static int getPercentWidthSizeBigger(int val) {
        init(null);
        if (sDesignWidth == 0) {
            return val;
        }
        long res = (long) val * sScreenWidth;
        return (int) (res % sDesignWidth == 0 ? res / sDesignWidth : res / sDesignWidth + 1);
    }

    private static synchronized void init(Context context) {
        if (sDesignRead || (context == null && sScreenWidth != 0)) {
            return;
        }
        DisplayMetrics dm = context == null ? Resources.getSystem().getDisplayMetrics()
                : context.getResources().getDisplayMetrics();
        sScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        sScreenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        if (context == null) {
            return;
        }
        sDesignRead = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                sDesignWidth = meta.getInt("design_width", 0);
                sDesignHeight = meta.getInt("design_height", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            sDesignWidth = 0;
        }
    }
}
