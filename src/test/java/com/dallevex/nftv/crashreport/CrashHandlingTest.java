package com.dallevex.nftv.crashreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.launch.action.CrashReportAction;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.launch.action.UEHAction;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.qa.CrashGuard;
import com.duowan.ark.util.KLogMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An uncaught exception goes through the handlers that the start installs and is recorded. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class CrashHandlingTest {

    @Test
    public void crashIsCountedPersistedReportedAndHandedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        new BaseApp(app, 15, false, 0, 0, new Intent());
        new ServiceCenterAction().run();
        KLogMgr.init(app);
        KLogMgr.setsIsSnapshot(false);
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> reachedPlatform = Collections.synchronizedList(new ArrayList<>());
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> reachedPlatform.add(e));
        try {
            // the order of TvApplicationProxy.initAction
            new CrashReportAction().run();
            new UEHAction().run();

            RuntimeException crash = new RuntimeException("boom in the test");
            Thread worker = new Thread(() -> {
                throw crash;
            }, "crashing");
            worker.start();
            worker.join(10000);

            assertEquals(Collections.singletonList(crash), reachedPlatform);
            assertEquals(1, CrashGuard.getTodayCrashCount());
            assertTrue(Config.getInstance(app).getString("UncaughtException", "").contains("boom in the test"));
            File[] reports = new File(app.getFilesDir(), "crashreport").listFiles();
            assertNotNull(reports);
            assertEquals(1, reports.length);
            String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(report, report.contains("boom in the test") && report.contains("thread: crashing")
                    && report.contains("logs_"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(platform);
        }
    }
}
