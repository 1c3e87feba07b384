// Stand-in for Tencent mars Xlog, whose native appender cannot load on the JVM. This replacement
// writes plain-text log files: <logDir>/<prefix>_<yyyyMMdd>.xlog, or, with file names by time,
// <prefix>_<yyyyMMdd_HHmmss>.xlog started at open and at each rotation. A file is rotated when it
// passes the maximum size, and the oldest files of the prefix are deleted beyond the maximum count
// (0: no limit).
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Xlog implements Log.LogImp {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F", "N"};

    /** The Java appender always loads. */
    public static boolean loadLibSuccess = true;

    private static long sMaxFileSize;
    private static int sMaxFileCount;
    private static boolean sFileNameByTime;
    private static boolean sFileNameByDate = true;
    private static int sMode = AppednerModeAsync;

    private static String sLogDir;
    private static String sPrefix;
    private static File sFile;
    private static Writer sWriter;

    public static synchronized void setMaxFileSize(long size) {
        sMaxFileSize = size;
    }

    public static synchronized void setMaxFileCount(int count) {
        sMaxFileCount = count;
        deleteOldFiles();
    }

    public static void setFsProtMode(boolean isApply) {
        // no file system protection on the JVM
    }

    public static void setApiLevel(int apiLevel) {
        // the level only tunes the native appender
    }

    public static synchronized void setFileNameByTimeOpen(boolean open) {
        sFileNameByTime = open;
    }

    public static synchronized void setFileNameByDateOpen(boolean open) {
        sFileNameByDate = open;
    }

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
                                                 String namePrefix, String pubKey) {
        closeWriter();
        Log.setLevel(level);
        sMode = mode;
        sLogDir = logDir;
        sPrefix = namePrefix;
        new File(logDir).mkdirs();
        sFile = new File(logDir, fileName(System.currentTimeMillis()));
    }

    private static String fileName(long now) {
        if (sFileNameByTime) {
            return sPrefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(now)) + ".xlog";
        }
        if (!sFileNameByDate) {
            return sPrefix + ".xlog";
        }
        return sPrefix + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(now)) + ".xlog";
    }

    @Override
    public void write(int level, String tag, long timeMillis, String msg) {
        synchronized (Xlog.class) {
            if (sLogDir == null) {
                return;
            }
            long now = System.currentTimeMillis();
            try {
                if (!sFileNameByTime && sFileNameByDate && !sFile.getName().equals(fileName(now))) {
                    closeWriter();
                    sFile = new File(sLogDir, fileName(now));
                }
                if (sMaxFileSize > 0 && sFile.length() >= sMaxFileSize) {
                    closeWriter();
                    File next = new File(sLogDir, fileName(now));
                    if (next.getName().equals(sFile.getName())) {
                        // same second or one file per day: continue under a numbered name
                        next = new File(sLogDir, next.getName().replace(".xlog", "_" + now + ".xlog"));
                    }
                    sFile = next;
                }
                if (sWriter == null) {
                    new File(sLogDir).mkdirs();
                    sWriter = new OutputStreamWriter(new FileOutputStream(sFile, true), StandardCharsets.UTF_8);
                    deleteOldFiles();
                }
                sWriter.write(String.format(Locale.US, "[%s][%s][%s] %s\n", LEVEL_NAMES[Math.min(level, LEVEL_NONE)],
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis)),
                        tag, msg));
                if (sMode == AppednerModeSync) {
                    sWriter.flush();
                }
            } catch (IOException e) {
                android.util.Log.e("Xlog", "write " + sFile + " failed: " + e);
                closeWriter();
            }
        }
    }

    /** Deletes the oldest files of the prefix beyond the maximum count. */
    private static void deleteOldFiles() {
        if (sMaxFileCount <= 0 || sLogDir == null) {
            return;
        }
        File[] files = new File(sLogDir).listFiles((dir, name) -> name.startsWith(sPrefix + "_") && name.endsWith(".xlog"));
        if (files == null || files.length <= sMaxFileCount) {
            return;
        }
        List<File> sorted = new ArrayList<>(Arrays.asList(files));
        sorted.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < sorted.size() - sMaxFileCount; i++) {
            if (!sorted.get(i).equals(sFile)) {
                sorted.get(i).delete();
            }
        }
    }

    private static void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignore) {
                // nothing more can be written
            }
            sWriter = null;
        }
    }

    @Override
    public void appenderClose() {
        synchronized (Xlog.class) {
            closeWriter();
            sLogDir = null;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (Xlog.class) {
            if (sWriter != null) {
                try {
                    sWriter.flush();
                } catch (IOException e) {
                    android.util.Log.e("Xlog", "flush failed: " + e);
                }
            }
        }
    }

    @Override
    public void setAppenderMode(int mode) {
        synchronized (Xlog.class) {
            sMode = mode;
        }
    }
}
