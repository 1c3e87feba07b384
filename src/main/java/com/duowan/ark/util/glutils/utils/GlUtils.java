/*
 * Reads the OpenGL ES version from the device configuration and formats it as a "major.minor"
 * string.
 */
package com.duowan.ark.util.glutils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

public class GlUtils {

    public static String getOpenGLVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        int version = info.reqGlEsVersion;
        // 高 16 位为主版本号，低 16 位为次版本号
        int majorVersion = ((0xffff0000 & version) >> 16);
        // For example, reqGlEsVersion 0x00030002 yields major 3 and minor 2, so the returned
        // string is "3.2".
        int minorVersion = 0x0000ffff & version ;
        return String.valueOf(majorVersion) + "." + String.valueOf(minorVersion);
    }

}
