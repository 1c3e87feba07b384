/*
 * Chooses the crash manager by process: CrashProxy with the given type in the main process,
 * ServiceProcCrashMgr in any other process. install stores the result in CrashMgr.sInstance, using
 * type 1.
 */
package com.dallevex.nftv.crashreport;

import android.content.Context;

import com.duowan.ark.app.Constant;

public class CrashFactory
{
    public static CrashMgr create(Context context, int crashType)
    {
        CrashMgr crashMgr;
        if (Constant.curIsMainProcess()) {
            crashMgr = new CrashProxy(context, crashType);
        } else {
            crashMgr = new ServiceProcCrashMgr(context);
        }
        return crashMgr;
    }

    public static void install(Context context)
    {
        CrashMgr.sInstance = CrashFactory.create(context, 1);
    }
}
