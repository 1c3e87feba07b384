package com.dallevex.nftv.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;

import com.dallevex.mtp.hyns.wup.WupError;
import com.duowan.ark.util.KLog;

/**
 * Helpers for contexts, fragments and request errors.
 */
public class AppUtils {

    /** The activity behind a context (unwrapping context wrappers), or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The server's error answer inside a request error (the error itself or one of its causes), or null. */
    public static WupError getWupError(Throwable error) {
        Throwable t = error;
        while (t != null) {
            if (t instanceof WupError) {
                return (WupError) t;
            }
            if (t.getCause() == t) {
                break;
            }
            t = t.getCause();
        }
        return null;
    }

    /** Runs the pending fragment transactions now; a failure (e.g. the state is already saved) is only logged. */
    public static void executePendingTransactionsSafely(String tag, FragmentManager fm) {
        try {
            fm.executePendingTransactions();
        } catch (Exception e) {
            KLog.error(tag, "executePendingTransactions failed: %s", e);
        }
    }
}
