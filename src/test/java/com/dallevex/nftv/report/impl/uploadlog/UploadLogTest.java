package com.dallevex.nftv.report.impl.uploadlog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.report.api.uploadlog.IQueryIsNeedUploadLog;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import standin.backend.BackendServer;
import standin.backend.FeedbackAnswers;

/** When the server asks for this device's logs, the program zips them and uploads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadLogTest {

    @Test
    public void serverRequestGetsTheLogFilesUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        BaseApp.gContext = app;
        BackendServer.start();
        new ServiceCenterAction().run();
        KLogMgr.init(app);
        KLogMgr.setsIsSnapshot(false);
        List<File> logFiles = null;
        for (int i = 0; i < 100 && (logFiles == null || logFiles.isEmpty()); i++) {
            KLog.info("UploadLogTest", "the line to upload");
            KLogMgr.flushToDisk();
            logFiles = KLogMgr.getRenamedXLogFilesSortedByTimeDESC();
            Thread.sleep(50);
        }
        long now = System.currentTimeMillis();
        FeedbackAnswers.Feedback feedback = FeedbackAnswers.requestLog(WupHelper.getUserId().lUid,
                now - 3600 * 1000, now + 3600 * 1000, false);

        ServiceCenter.getService(IQueryIsNeedUploadLog.class).checkLog();

        byte[] zip = null;
        for (int i = 0; i < 300 && (zip = feedback.uploadedLog()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull("no log uploaded", zip);
        String logs = "";
        String names = "";
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                names += entry.getName() + " ";
                if (entry.getName().startsWith("logs_")) {
                    logs += out.toString("UTF-8");
                }
            }
        }
        assertTrue(names, logs.contains("the line to upload"));
    }
}
