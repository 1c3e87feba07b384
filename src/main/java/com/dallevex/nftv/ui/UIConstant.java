/*
 * Holds the dp width, 1920, that activities scale their resources to fit.
 */
package com.dallevex.nftv.ui;

public interface UIConstant {

    int PREFER_SCREEN_WIDTH = 1920;

}
