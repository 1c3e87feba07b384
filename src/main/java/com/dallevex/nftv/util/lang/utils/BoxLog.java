/*
 * Forwards error messages for an object to KLog's error output.
 */
package com.dallevex.nftv.util.lang.utils;

import com.duowan.ark.util.KLog;

public class BoxLog {

    public static void e(Object object, String msg) {
        KLog.error(object, msg);
    }
}
