package com.duowan.ark.httpd;

import android.os.Process;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** CPU use of this process and of the whole system since the previous reading, from /proc. */
public final class ProcessManager {

    private static final ProcessManager INSTANCE = new ProcessManager();

    private long mLastTotal;
    private long mLastIdle;
    private long mLastProcess;

    private ProcessManager() {
    }

    public static ProcessManager instance() {
        return INSTANCE;
    }

    /** Percentages (0..100); zero when /proc can't be read. */
    public synchronized CpuUsage getCpuUsage() {
        CpuUsage usage = new CpuUsage();
        try {
            String[] cpu = firstLine("/proc/stat").trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < cpu.length; i++) {
                total += Long.parseLong(cpu[i]);
            }
            long idle = Long.parseLong(cpu[4]);
            String stat = firstLine("/proc/" + Process.myPid() + "/stat");
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split("\\s+");
            long process = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            long dTotal = total - mLastTotal;
            if (mLastTotal > 0 && dTotal > 0) {
                usage.system = 100f * (dTotal - (idle - mLastIdle)) / dTotal;
                usage.current = 100f * (process - mLastProcess) / dTotal;
            }
            mLastTotal = total;
            mLastIdle = idle;
            mLastProcess = process;
        } catch (IOException | RuntimeException e) {
            // usage stays zero
        }
        return usage;
    }

    private static String firstLine(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return reader.readLine();
        }
    }

    public static class CpuUsage {
        /** This process. */
        public float current;
        /** The whole system. */
        public float system;
    }
}
