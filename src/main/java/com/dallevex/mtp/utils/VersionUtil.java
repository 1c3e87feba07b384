package com.dallevex.mtp.utils;

import android.content.Context;
import android.os.Build;

public final class VersionUtil {

    private VersionUtil() {
    }

    /** The app's versionName, "" when not known. */
    public static String getLocalName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static Ver getLocalVer(Context context) {
        Ver ver = getVerFromStr(getLocalName(context));
        return ver == null ? new Ver() : ver;
    }

    /**
     * Reads "major.minor.build" from the start of the text (a suffix such as "-SNAPSHOT" is
     * ignored); null when it doesn't start so.
     */
    public static Ver getVerFromStr(String text) {
        if (text == null) {
            return null;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+)\\.(\\d+)(?:\\.(\\d+))?").matcher(text.trim());
        if (!m.find()) {
            return null;
        }
        Ver ver = new Ver();
        ver.mMajor = Integer.parseInt(m.group(1));
        ver.mMinor = Integer.parseInt(m.group(2));
        ver.mBuild = m.group(3) == null ? 0 : Integer.parseInt(m.group(3));
        return ver;
    }

    /** Fragments inside fragments (getChildFragmentManager) need API 17. */
    public static boolean isSupportNestedFragment() {
        return Build.VERSION.SDK_INT >= 17;
    }
}
