package com.duowan.ark.app;

import android.content.Context;

import com.dallevex.mtp.utils.Utils;

/** The process the app runs in: its name and kind (1 main, 2 another of the app's processes, 0 not known yet). */
public final class Constant {

    private static String sProcessName;
    private static int sProcessType;

    private Constant() {
    }

    public static void init(Context context) {
        sProcessName = Utils.getProcessName(context);
        sProcessType = context.getPackageName().equals(sProcessName) ? 1 : 2;
    }

    public static String getProcessName() {
        return sProcessName;
    }

    public static int getProcessType() {
        return sProcessType;
    }

    public static boolean curIsMainProcess() {
        return sProcessType == 1;
    }
}
