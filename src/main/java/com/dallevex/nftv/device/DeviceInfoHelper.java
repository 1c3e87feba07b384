/*
 * Collects the raw hardware figures used to score the device: total RAM, CPU core count, maximum
 * CPU clock and display refresh rate. Each method catches its own failures and returns a fallback
 * instead of throwing, such as 0, a core count taken from sysfs, or 60 Hz, so callers always get a
 * number.
 */
package com.dallevex.nftv.device;

import android.app.ActivityManager;
import android.content.Context;
import android.view.WindowManager;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.hyex.number.NumberEx;

import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;

public class DeviceInfoHelper {
    private static final String TAG = "DeviceInfoHelper";
    /**
     * Accepts names that are "cpu" followed only by digits, such as cpu0 or cpu12, and rejects
     * siblings like cpufreq or cpuidle, so the count matches numbered core directories.
     */
    private static final FileFilter CPU_FILTER = file -> {
        if (file == null || FP.empty(file.getName())) {
            return false;
        }

        String fileName = file.getName();
        if (fileName.startsWith("cpu")) {
            for (int i = 3; i < fileName.length(); i++) {
                if (fileName.charAt(i) < '0' || fileName.charAt(i) > '9') {
                    return false;
                }
            }
            return true;
        }

        return false;
    };

    /**
     * 获取总内存
     * @param context 上下文
     * @return GB单位
     */
    public static float getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            long totalMem;
            try {
                manager.getMemoryInfo(memoryInfo);
                totalMem = memoryInfo.totalMem;
            } catch (Throwable e) {
                KLog.error(TAG, "AMS getMemoryInfo error:", e);
                return 0;
            }
            // totalMem is in bytes and is divided by 1000 three times, giving decimal gigabytes:
            // 8,000,000,000 bytes becomes 8.0.
            return totalMem / 1000f / 1000f / 1000f;
        }
        return 0;
    }


    /**
     * 获取CPU数目
     * @return CPU核数
     */
    public static int getCpuCoreCount() {
        int cpuCount;

        try {
            cpuCount = Runtime.getRuntime().availableProcessors();
        } catch (Throwable throwable) {
            KLog.error(TAG, "getCpuCoreCount error:", throwable);

            cpuCount = getCpuCoreCountByFile();
        }

        return cpuCount;
    }

    /**
     * 获取最大主频
     * @return CPU主频频率MHz
     */
    public static int getMaxCpuFreq() {
        // result stays "0" if starting or reading the cat process fails, so the method then
        // returns 0.
        String result = "0";
        Process process = null;

        try {
            // cpuinfo_max_freq gives core 0's maximum in kHz; the division by 1000 below turns
            // 2000000 into 2000 MHz.
            String[] cmd = {"/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder processBuilder = new ProcessBuilder(cmd);
            process = processBuilder.start();
            InputStream inputStream = process.getInputStream();

            byte[] bytes = new byte[24];
            // Starting from "0" keeps an empty read parseable, and a leading zero does not change
            // the number; trim below strips the newline and the zero bytes that pad the 24-byte
            // buffer.
            String output = "0";
            while (inputStream.read(bytes) != -1) {
                output = output + new String(bytes);
            }

            output = output.trim();
            inputStream.close();
            process.waitFor();
            result = output;
        } catch (Throwable throwable) {
            KLog.error(TAG, "getMaxCpuFreq error:", throwable);
        } finally {
            if (process != null) {
                // destroy also closes the process's input, output and error streams
                process.destroy();
            }
        }

        //换算成MHz
        int freq = NumberEx.parseInt(result, 0) / 1000;

        return freq;
    }

    public static int getRefreshRate(Context context) {
        try {
            //获取失败时返回默认值 60
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The float rate is truncated, so 59.94 Hz reports 59; a null WindowManager or a
            // display error lands in the catch and yields 60.
            return ((int) windowManager.getDefaultDisplay().getRefreshRate());
        } catch (Throwable e) {
            KLog.error(TAG, "getRefreshRate error:", e);
        }

        return 60;
    }

    private static int getCpuCoreCountByFile() {

        // Four is kept when the directory lists no matching entries or the listing throws.
        int cpuCount = 4;

        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(CPU_FILTER);

            if (!FP.empty(files)) {
                cpuCount = FP.size(files);
            }
        } catch (Throwable throwable) {
            KLog.error(TAG, "getCpuCoreCountByFile error:", throwable);
        }

        return cpuCount;
    }
}
