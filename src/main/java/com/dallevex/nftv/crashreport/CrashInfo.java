package com.dallevex.nftv.crashreport;

import com.duowan.ark.util.KLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

/**
 * Writes the state of the process to the log at a crash: threads, open files and memory.
 */
public class CrashInfo {

    private static final String TAG = "CrashInfo";

    public static void printThread() {
        Map<Thread, StackTraceElement[]> traces = Thread.getAllStackTraces();
        KLog.info(TAG, "thread count: %d", traces.size());
        for (Map.Entry<Thread, StackTraceElement[]> entry : traces.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(entry.getKey().getName()).append(" (").append(entry.getKey().getState()).append(")");
            for (StackTraceElement element : entry.getValue()) {
                sb.append("\n    at ").append(element);
            }
            KLog.info(TAG, sb.toString());
        }
    }

    public static void printFdCount() {
        String[] fds = new File("/proc/self/fd").list();
        KLog.info(TAG, "fd count: %d", fds == null ? -1 : fds.length);
    }

    public static void printFdLimits() {
        printLines("/proc/self/limits", "Max open files");
    }

    public static void printVss() {
        printLines("/proc/self/status", "VmSize");
    }

    private static void printLines(String path, String prefix) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    KLog.info(TAG, line);
                }
            }
        } catch (Exception e) {
            KLog.info(TAG, "read %s failed: %s", path, e);
        }
    }
}
