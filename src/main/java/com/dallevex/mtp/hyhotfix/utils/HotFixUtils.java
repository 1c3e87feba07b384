package com.dallevex.mtp.hyhotfix.utils;

import android.content.Context;

import com.dallevex.mtp.utils.Utils;

/**
 * Tells the app's processes apart by name: the main process has the package name, Tinker's
 * patch process ends with ":patch" and the cloud patch process with ":cloudpatch".
 */
public class HotFixUtils {

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Utils.getProcessName(context));
    }

    public static boolean isPatchProcess(Context context) {
        return (context.getPackageName() + ":patch").equals(Utils.getProcessName(context));
    }

    public static boolean isCloudPatchProcess(Context context) {
        return (context.getPackageName() + ":cloudpatch").equals(Utils.getProcessName(context));
    }
}
