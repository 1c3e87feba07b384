/*
 * Stand-in for the barrage renderer (com.duowan.kiwi.barrage), a GL/Canvas danmaku library that no registry serves: the application context it works in.
 */
package com.duowan.kiwi.barrage.config;

import android.content.Context;

public class BarrageContext {
    public static Context gContext;
}
