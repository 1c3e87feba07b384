// Stand-in for Tinker's com.tencent.tinker.loader.shareutil.ShareIntentUtil: reads the load result intent.
package com.tencent.tinker.loader.shareutil;

import android.content.Intent;

import java.io.Serializable;

public class ShareIntentUtil {
    public static final String INTENT_RETURN_CODE = "intent_return_code";

    public static int getIntentReturnCode(Intent intent) {
        return intent == null ? ShareConstants.ERROR_LOAD_DISABLE
                : intent.getIntExtra(INTENT_RETURN_CODE, ShareConstants.ERROR_LOAD_DISABLE);
    }

    /** The extra, or null when the intent has none or it can't be read. */
    public static Serializable getSerializableExtra(Intent intent, String name) {
        try {
            return intent.getSerializableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
