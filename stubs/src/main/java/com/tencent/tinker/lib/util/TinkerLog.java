// Stand-in for Tinker's com.tencent.tinker.lib.util.TinkerLog: Tinker's log lines go to android.util.Log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }

}
