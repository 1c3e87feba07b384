/*
 * String keys and an asset URI shared as constants across the app.
 */
package com.dallevex.nftv.common;

public interface CommonConstant {

    String KEY_EXTERNAL_SOURCE = "externalsource";

    String WEB_PATH = "asset:///living_webp.webp";



}
