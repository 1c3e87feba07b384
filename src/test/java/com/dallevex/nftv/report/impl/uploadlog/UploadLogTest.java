package com.dallevex.nftv.report.impl.uploadlog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dallevex.nftv.launch.action.NetworkAction;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.report.api.pushlog.IPushLogModule;
import com.dallevex.nftv.report.api.uploadlog.IQueryIsNeedUploadLog;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.EndOfProgram;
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
import standin.backend.HySignalAnswers;

/** When the server asks for this device's logs, the program zips them and uploads them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadLogTest {

    /** Starts what the upload needs, writes a log line and has the server want this user's logs. */
    private static FeedbackAnswers.Feedback logsWanted(boolean push) throws Exception {
        EndOfProgram.run();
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
        if (push) {
            new NetworkAction().run();
            ServiceCenter.startService(IPushLogModule.class);
            for (int i = 0; i < 200 && !HySignalAnswers.online("uid:" + WupHelper.getUserId().lUid); i++) {
                Thread.sleep(50);
            }
        }
        long now = System.currentTimeMillis();
        return FeedbackAnswers.requestLog(WupHelper.getUserId().lUid, now - 3600 * 1000, now + 3600 * 1000, push);
    }

    /** The lines of the log files in the zip that reached the server. */
    private static String uploadedLogs(FeedbackAnswers.Feedback feedback) throws Exception {
        byte[] zip = null;
        for (int i = 0; i < 300 && (zip = feedback.uploadedLog()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull("no log uploaded", zip);
        String logs = "";
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                if (entry.getName().startsWith("logs_")) {
                    logs += out.toString("UTF-8");
                }
            }
        }
        return logs;
    }

    @Test
    public void logsAskedForAtTheQueryAreUploaded() throws Exception {
        FeedbackAnswers.Feedback feedback = logsWanted(false);
        ServiceCenter.getService(IQueryIsNeedUploadLog.class).checkLog();
        assertTrue(uploadedLogs(feedback).contains("the line to upload"));
    }

    @Test
    public void logsAskedForByPushAreUploaded() throws Exception {
        FeedbackAnswers.Feedback feedback = logsWanted(true);
        assertTrue(uploadedLogs(feedback).contains("the line to upload"));
        assertTrue(feedback.devices.toString(), feedback.devices.size() == 1);
    }
}
