/*
 * Stand-in for the barrage renderer (com.duowan.kiwi.barrage), a GL/Canvas danmaku library that no registry serves: its settings. The renderer stand-in
 * uses the text size, shadow and duration; the rest are kept as given.
 */
package com.duowan.kiwi.barrage.config;

import android.graphics.Color;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BarrageConfig {

    /** 0: all off, 1: mobile barrage only, 2: all on. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BarrageMode {
    }

    public static int LANDSCAPE_SIZE_BIG = 42;
    public static int LANDSCAPE_SIZE_MEDIUM = 37;
    public static int LANDSCAPE_SIZE_SMALL = 33;
    public static int BARRAGE_SIZE_1;
    public static int BARRAGE_SIZE_3;
    public static int BARRAGE_SIZE_4;
    public static int sBaseLandscapeSize = LANDSCAPE_SIZE_BIG;
    public static boolean sEnableBold;
    public static boolean sEnableShadow = true;
    public static boolean sEnbaleStroke;
    public static int ShadowColor = Color.DKGRAY;
    public static float ShadowDX;
    public static float ShadowDY = 1f;
    public static int ShadowRadius = 1;
    public static boolean sEnableBitmapPool;
    public static int ACTIVATE_ACC_SIZE = Integer.MAX_VALUE;
    public static int OPEN_RANDOM_SPEED_SIZE = Integer.MAX_VALUE;
    /** How long one barrage stays on screen, in ms. */
    public static int DEFAULT_DURATION = 11500;

    private static volatile boolean sRefreshPrint;
    private static volatile int sSizeType;
    private static volatile int sSizeSection;

    public static void setBarrageRefreshPrint(boolean print) {
        sRefreshPrint = print;
    }

    public static void saveBarrageSizeType(int type) {
        sSizeType = type;
    }

    public static void saveBarrageSizeSection(int section) {
        sSizeSection = section;
    }
}
