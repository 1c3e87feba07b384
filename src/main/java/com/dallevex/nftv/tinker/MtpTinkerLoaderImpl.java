/*
 * Before the normal patch load, writes the current process name into the static processName field
 * of ShareTinkerInternals by reflection. getProcessName returns a cached name when there is one.
 * Otherwise it tries Application.getProcessName on API 28 and up, then
 * ActivityThread.currentProcessName, then /proc/<pid>/cmdline, storing each result in
 * sProcessName. The ActivityManager running-process list comes last and is used only when privacy
 * is allowed; its result is not cached. Any reflection failure is logged and loading still goes
 * on.
 */
package com.dallevex.nftv.tinker;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.tinker.loader.TinkerLoader;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MtpTinkerLoaderImpl extends TinkerLoader {

    private static final String TAG = "MtpTinkerLoaderImpl";
    /**
     * Cache of the resolved name. Null or empty means not yet resolved, and each of the first
     * three lookups overwrites it.
     */
    static String sProcessName;

    @Override
    public Intent tryLoad(TinkerApplication app) {
        // Runs before super.tryLoad, so the name is already in place when loading starts.
        setTinkerProcessName(app);
        return super.tryLoad(app);
    }


    void setTinkerProcessName(Context context) {
        try {
            Field processNameField = ShareTinkerInternals.class.getDeclaredField("processName");
            processNameField.setAccessible(true);

            boolean privacyOk = isUserPrivacyOk();
            String procName = getProcessName(context, privacyOk);
            Log.d(TAG, "setTinkerProcessName procName:" + procName);
            // The target is null because the field is static; an empty name from getProcessName is
            // written as it is.
            processNameField.set(null, procName);
        } catch (Throwable e) {
            Log.d(TAG, "setTinkerProcessName E:" + e, e);
        }
    }

    /**
     * 获取目前进程的名称
     * 获取方式：依次尝试Application的静态方法、ActivityThread、proc文件，
     * 都失败时再通过ActivityManager的RunningAppProcesses来获取名称
     *
     * @param context 上下文
     * @return 名称
     */
    public static String getProcessName(Context context) {
        return getProcessName(context, true);
    }

    public static String getProcessName(Context context, boolean privacyOK) {
        if (sProcessName != null && sProcessName.length() > 0) {
            return sProcessName;
        }
        //1)通过Application的静态方法获取进程名称
        sProcessName = getCurrentProcessNameByApplication();
        if (sProcessName != null && sProcessName.length() > 0) {
            return sProcessName;
        }

        //2)通过ActivityThread获取进程名称
        sProcessName = getCurrentProcessNameByActivityThread();
        if (sProcessName != null && sProcessName.length() > 0) {
            return sProcessName;
        }

        //3)通过proc文件读取当前进程名称
        sProcessName = getCurrentProcessNameByProcFile();
        if (sProcessName != null && sProcessName.length() > 0) {
            return sProcessName;
        }

        //4)通过ActivityManager的RunningAppProcesses来获取进程名称
        if(privacyOK) {
            return getCurrentProcessNameByActivityManager(context);
        }else{
            return "";
        }
    }

    /**
     * 通过ActivityManager的RunningAppProcesses来获取进程名称
     *
     * @param context 上下文
     * @return 返回的进程名称
     */
    public static String getCurrentProcessNameByActivityManager(Context context) {
        try {
            int pid = android.os.Process.myPid();
            String processName = "";

            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if(manager == null) {
                Log.e(TAG, "ActivityManager got null!");
                // Every failure path returns the literal "null_name" marker instead of null, so
                // this method never returns an empty string.
                return "null_name";
            }

            if(manager.getRunningAppProcesses()==null) {
                Log.e(TAG, "getRunningAppProcesses got null!");
                return "null_name";
            }

            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                // Matches this process by pid; a matching entry with an empty name also yields the
                // marker.
                if (process.pid == pid) {
                    processName = process.processName;
                    if(TextUtils.isEmpty(processName)){
                        return "null_name";
                    }
                    return processName;
                }
            }
            return "null_name";
        }catch (Throwable e){
            Log.e(TAG, "E" + e, e);
            return "null_name";
        }

    }

    /**
     * 通过反射获取当前进程名称
     *
     * @return 返回的进程名称
     */
    public static String getCurrentProcessNameByApplication() {
        String processName = null;
        // Application.getProcessName exists only from API 28, so older versions return null and
        // getProcessName falls through to ActivityThread.
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                processName = (String) Class.forName("android.app.Application").getDeclaredMethod("getProcessName").invoke(null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * 通过读取/proc文件系统来获取当前的进程名称
     *
     * @return 返回的进程名称
     */
    public static String getCurrentProcessNameByProcFile() {
        String processName = null;
        // 通过proc文件系统获取当前进程的名称
        File mProcFile = new File("/proc/" + android.os.Process.myPid() + "/cmdline");

        // 表示读取流
        BufferedReader mReader = null;
        try {
            mReader = new BufferedReader(new FileReader(mProcFile));
            // On an empty file readLine returns null, and the trim below then throws; the catch
            // leaves processName null.
            processName = mReader.readLine();
            // 去除不可见字符，需要trim
            processName = processName.trim();
        } catch (Throwable e) {
            // 进程名称返回null
        } finally {
            try {
                if (mReader != null) {
                    mReader.close();
                }
            } catch (Throwable e) {
                // 关闭文件失败
            }
        }
        return processName;
    }

    /**
     * 通过ActivityThread的方法获取当前的进程名称
     *
     * @return 返回的进程名称
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        @SuppressLint("PrivateApi")
        Method declaredMethod = null;
        try {
            // Looked up without initialising the class; currentProcessName is a static method, so
            // invoke passes a null target.
            declaredMethod = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader())
                    .getDeclaredMethod("currentProcessName", new Class[0]);
            declaredMethod.setAccessible(true);
            Object name = declaredMethod.invoke(null, new Object[0]);
            // A null or non-string result leaves processName null, and getProcessName moves on to
            // the /proc file.
            if (name instanceof String) {
                processName = (String) name;
            }
        } catch (Throwable e) {
        }
        return processName;
    }
    /**
     * Always true here. It decides only whether setTinkerProcessName may fall back to the
     * ActivityManager lookup.
     */
    public boolean isUserPrivacyOk() {
        return true;
    }
}
