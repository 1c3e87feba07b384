/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): its small collection helpers.
 */
package com.dallevex.sdk.live.utils;

import java.util.Collection;

public class FP {

    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

}
