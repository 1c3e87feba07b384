/*
 * Shows short messages in a custom toast layout, reusing one shared Toast whose view, gravity and
 * duration are replaced on each call. Every overload passes through the synchronized text method,
 * which uses center gravity unless a top or bottom variant is called.
 */
package com.dallevex.nftv.ui.widget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.DensityUtil;
import com.dallevex.nftv.ui.R;

public class TvToast {

    /**
     * Created on first use and reused afterwards, so a new message replaces the content of the
     * same Toast.
     */
    private static Toast sToast;

    /**
     * show a text toast
     */
    public synchronized static void text(CharSequence text, int gravity, int duration) {
        // Inflates a fresh view on every call. Any failure is logged with the message text, not
        // thrown.
        try {
            View v = LayoutInflater.from(BaseApp.gContext).inflate(R.layout.huya_custom_toast_layout, null);
            TextView tv = v.findViewById(R.id.toast_tv);
            tv.setText(text);
            if (sToast == null) {
                sToast = new Toast(BaseApp.gContext);
            }
            // Top and bottom toasts get 100sp, converted to pixels, of padding toward that edge,
            // which keeps the text away from the screen border.
            if (gravity == Gravity.TOP) {
                v.setPadding(0, DensityUtil.sp2px(BaseApp.gContext, 100), 0, 0);
            } else if (gravity == Gravity.BOTTOM) {
                v.setPadding(0, 0, 0, DensityUtil.sp2px(BaseApp.gContext, 100));
            }
            // OR-ing in FILL_HORIZONTAL stretches the toast across the full width.
            sToast.setGravity(gravity | Gravity.FILL_HORIZONTAL, 0, 0);
            sToast.setDuration(duration);
            sToast.setView(v);
            sToast.show();
        } catch (Throwable throwable) {
            KLog.error("TvToast", "showToastError:" + text, throwable);
        }

    }

    /**
     * show a text toast
     */
    public static void text(String text, int duration) {
        text(text, Gravity.CENTER, duration);
    }

    /**
     * show a text toast
     */
    public static void text(CharSequence text) {
        text(text, Gravity.CENTER, Toast.LENGTH_SHORT);
    }

    /**
     * Resource ids are resolved through the application context and shown centered for the short
     * duration.
     */
    public static void text(int resId) {
        text(BaseApp.gContext.getResources().getText(resId));
    }

    public static void text(int resId, int duration) {
        text(BaseApp.gContext.getResources().getText(resId), Gravity.CENTER, duration);
    }

    public static void bottomText(CharSequence text, int duration) {
        text(text, Gravity.BOTTOM, duration);
    }

    public static void bottomText(CharSequence text) {
        text(text, Gravity.BOTTOM, Toast.LENGTH_SHORT);
    }
}
