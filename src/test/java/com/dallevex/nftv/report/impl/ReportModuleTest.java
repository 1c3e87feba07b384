package com.dallevex.nftv.report.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.report.api.IReportModule;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Report events reach the statistics SDK with their fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportModuleTest {

    private static long sent(String text) {
        return ShadowLog.getLogsForTag("Statistics").stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void eventIsSentWithItsLabel() {
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        new ServiceCenterAction().run();
        ServiceCenter.startService(IReportModule.class);

        Report.event("click/tab", "推荐");
        assertEquals(1, sent("event click/tab"));
        assertEquals(1, sent("推荐"));
    }
}
