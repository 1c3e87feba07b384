/*
 * Orientation codes: the string forms travel in request headers under key "o", and the integer
 * forms go into track requests.
 */
package com.dallevex.adbusiness.constant;

public interface DeviceConstants {
    /** 横屏 */
    String ORIENTATION_HORIZONTAL = "1";
    /** 竖屏 */
    String ORIENTATION_VERTICAL = "2";

    int VALUE_ORIENTATION_HORIZONTAL = 1;
    int VALUE_ORIENTATION_VERTICAL = 2;

    String KEY_ORIENTATION = "o";
}
