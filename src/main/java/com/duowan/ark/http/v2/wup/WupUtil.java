package com.duowan.ark.http.v2.wup;

/**
 * The WUP packet helpers of the name service ({@link com.dallevex.mtp.hyns.wup.WupUtil}), under
 * the name the functions of this package use.
 */
public final class WupUtil extends com.dallevex.mtp.hyns.wup.WupUtil {

    private WupUtil() {
    }
}
