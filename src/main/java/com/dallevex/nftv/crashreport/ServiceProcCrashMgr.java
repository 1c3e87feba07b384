package com.dallevex.nftv.crashreport;

import android.content.Context;

import com.duowan.ark.ArkValue;
import com.dallevex.nftv.wup.NetConstant;
import com.yy.sdk.crashreport.CrashReport;

import java.util.Map;

/**
 * Crash reporting of the processes other than the main one: crashes are caught and reported,
 * without the main process's logs, counters and events.
 */
public class ServiceProcCrashMgr extends CrashMgr {

    public ServiceProcCrashMgr(Context context) {
        CrashReport.init(context.getApplicationContext(), NetConstant.getThirdAppId(), ArkValue.channelName(), false);
    }

    @Override
    public void addExtInfo(Map<String, String> info) {
        CrashReport.addExtInfo(info);
    }
}
