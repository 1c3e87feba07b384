package com.duowan.ark.util;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** The program's log lines reach the log files that KLogMgr sets up at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFileTest {

    @Test
    public void logLineIsWrittenToTheNewestLogFile() throws Exception {
        KLogMgr.init(RuntimeEnvironment.getApplication());
        KLogMgr.setsIsSnapshot(false);
        List<File> files = null;
        for (int i = 0; i < 100 && (files == null || files.isEmpty()); i++) {
            KLog.info("LogFileTest", "line %d of the test", 42);
            KLogMgr.flushToDisk();
            files = KLogMgr.getRenamedXLogFilesSortedByTimeDESC();
            if (files == null || files.isEmpty()) {
                Thread.sleep(50);
            }
        }
        assertTrue("no log file in " + KLogMgr.getLogDir(), files != null && !files.isEmpty());
        String text = new String(Files.readAllBytes(files.get(0).toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("line 42 of the test"));
        assertTrue(files.get(0).getName(), files.get(0).getName().startsWith("logs_"));
    }
}
