/*
 * Static helpers around Tinker patching: installing a patch file, checking whether a patch version
 * is installed on disk, choosing the download directory, and keeping records of the active rule
 * id, the rollback rule id, whether each was reported and any report event still waiting to be
 * sent. All records live in one HotFixSharedPref store named SP_NAME plus HotFixSdk's versionCode,
 * so each app version keeps its own record set. A rollback takes two steps: markRollback sets the
 * ROLLBACK flag, and a later rollbackIfMarked call clears it and asks Tinker to roll back.
 * reportInMainProc sends a result to the server and updates these records from the outcome.
 */
package com.dallevex.mtp.hyhotfix.basic;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dallevex.mtp.hyhotfix.jce.UserId;
import com.dallevex.mtp.hyns.NS;
import com.dallevex.mtp.hyns.NSCallback;
import com.dallevex.mtp.hyns.NSException;
import com.dallevex.mtp.hyns.NSResponse;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HotFixManager {

    public static final String TAG = "NewHotFix";

    /**
     * Prefix of the preference store name; the app version code is appended on every access, so
     * version 120 gives hotfix_120.
     */
    public static String SP_NAME = "hotfix_";

    private static HotFixManager msInstance;

    /**
     * tinker安装补丁
     * @param context： 上下文
     * @param patchPath：补丁下载路径
     */
    public static void install(Context context, String patchPath) {
        TinkerInstaller.onReceiveUpgradePatch(context, patchPath);
    }

    /**
     * 是否安装补丁
     * @param context
     * @param patchVersion
     * @return
     */
    public static boolean isInstalled(Context context, String patchVersion) {
        // Returns false when Tinker derives no directory name from the version; otherwise only the
        // presence of the version file inside <patch dir>/<version dir> counts as installed.
        String versionName = SharePatchFileUtil.getPatchVersionDirectory(patchVersion);
        if (versionName == null) {
            return false;
        }
        String patchInfoDirectoryStr = SharePatchFileUtil.getPatchDirectory(context).getAbsolutePath() + "/" + versionName;
        String patchInfoStr = SharePatchFileUtil.getPatchVersionFile(patchVersion);
        File patchInfoFile = new File(patchInfoDirectoryStr, patchInfoStr);
        if (patchInfoFile.exists()) {
            return true;
        }
        return false;
    }

    public static String downloadPath(Context ctx) {
        String path = HotFixSdk.getInstance().downloadPath;
        // A download path configured on the SDK wins when it is non-null and non-empty; otherwise
        // patches go to a hotfix folder under the app's external files directory.
        if (path != null && !"".equals(path)) {
            return path;
        }

        return ctx.getExternalFilesDir("").getAbsolutePath() + File.separator + "hotfix";
    }

    /**
     * 如果标记回滚 执行回滚处理
     */
    public static boolean rollbackIfMarked(Context ctx) {
        if (markedRollback(ctx)) {
            Log.i(TAG, "real rollback patch");
            try {
                // The flag is cleared before Tinker is called, so a rollback that throws returns
                // false and is not attempted again by later calls until markRollback runs again.
                HotFixSharedPref.set(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "ROLLBACK", String.valueOf(false));
                Tinker.with(ctx).rollbackPatch();
                return true;
            } catch (Throwable ex) {
                return false;
            }
        }
        return false;
    }

    /**
     * 是否标记回滚
     * @param ctx
     * @return
     */
    public static boolean markedRollback(Context ctx) {
        boolean ret = false;
        try {
            String s = HotFixSharedPref.get(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "ROLLBACK");
            // Boolean.valueOf is true only for the text true, ignoring case; a missing key, any
            // other text or any exception reads as not marked.
            if (s != null) {
                ret = Boolean.valueOf(s);
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * 标记回滚
     * @param ctx
     */
    public static void markRollback(Context ctx) {
        Log.i(TAG, "patch rollback mark");
        try {
            HotFixSharedPref.set(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "ROLLBACK", String.valueOf(true));
        } catch (Throwable ex) {

        }
    }

    /**
     * 记录新的规则
     */
    public static void recordNewPatch(Context ctx, int ruleId) {
        // A new rule starts unreported, and because saveCurRuleId also writes ROLLBACK as false,
        // recording it cancels any pending rollback mark.
        saveCurRuleId(ctx, ruleId, false);
    }


    /**
     * 保存当前规则id
     * @param ctx
     * @param ruleId
     */
    public static void saveCurRuleId(Context ctx, int ruleId, boolean reported) {
        try {
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("RULE_ID", String.valueOf(ruleId));
            kv.put("ROLLBACK", String.valueOf(false));
            kv.put("REPORTED", String.valueOf(reported));
            HotFixSharedPref.set(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, kv);
        } catch (Throwable ex) {

        }
    }


    /**
     * 读取当前规则id
     */
    public static int readCurRuleId(Context ctx) {
        int ret = -1;
        try {
            String s = HotFixSharedPref.get(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "RULE_ID");
            if (s != null) {
                // -1 stands for no rule: it is returned when the key is missing and, because every
                // Throwable is caught, when the stored text is not an integer.
                ret = Integer.valueOf(s);
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * 是否已上报
     * @param ctx
     * @return
     */
    public static boolean isCurRuleReported(Context ctx) {
        boolean ret = false;
        try {
            String s = HotFixSharedPref.get(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "REPORTED");
            if (s != null) {
                ret = Boolean.valueOf(s);
            }
        } catch (Throwable e) {

        }

        return ret;
    }


    /**
     * 保存回滚id
     * @param ctx
     * @param ruleId
     */
    public static void saveRollbackRuleId(Context ctx, int ruleId, boolean reported) {
        try {
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("ROLLBACK_RULE_ID", String.valueOf(ruleId));
            kv.put("ROLLBACK_REPORTED", String.valueOf(reported));
            // Rollback records use their own keys and leave RULE_ID, ROLLBACK and REPORTED
            // untouched.
            HotFixSharedPref.set(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, kv);
        } catch (Throwable e) {

        }
    }


    /**
     * 读取当前回滚id
     * @param ctx
     * @return
     */
    public static int readCurRollbackRuleId(Context ctx) {
        int ret = -1;
        try {
            String s = HotFixSharedPref.get(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "ROLLBACK_RULE_ID");
            if (s != null) {
                ret = Integer.valueOf(s);
            }
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * 回滚是否已上报
     * @param ctx
     * @return
     */
    public static boolean isCurRollbackRuleReported(Context ctx) {
        boolean ret = false;
        try {
            String s = HotFixSharedPref.get(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "ROLLBACK_REPORTED");
            if (s != null) {
                ret = Boolean.valueOf(s);
            }
        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * 保存上报事件
     * @param ctx
     * @param ruleId
     * @param eventId
     */
    public static void saveReportEvent(Context ctx, int ruleId, int eventId) {
        try {
            Log.d(TAG, "save report ev:" + eventId + "rule:" + ruleId);
            // One pending event per rule id, stored under RESULT_ plus the id: rule 12 with event
            // 3 stores 3 under RESULT_12. A later call for the same rule overwrites it, and -1
            // marks nothing pending.
            HotFixSharedPref.set(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "RESULT_" + ruleId, String.valueOf(eventId));
        } catch (Throwable e) {

        }
    }

    /**
     * 读取上报事件
     * @param ctx
     * @param ruleId
     * @return
     */
    public static int readReportEvent(Context ctx, int ruleId) {
        // -1 is returned both when no event was ever saved and after a successful report has reset
        // the entry.
        int ret = -1;
        try {
            String s = HotFixSharedPref.get(ctx, SP_NAME + HotFixSdk.getInstance().versionCode, "RESULT_" + ruleId);
            if (s != null) {
                ret = Integer.valueOf(s);
            }
        } catch (Throwable e) {
        }

        return ret;
    }

    /**
     * 主进程中上报事件
     * @param ctx
     * @param tid
     * @param ruleId
     * @param event
     */
    public static void reportInMainProc(final Context ctx, UserId tid, final int ruleId, final int event) {
        Log.d(TAG, "report in main proc, ev:" + event + "rule:" + ruleId);
        NS.get(HotFixWupApi.class).reportMobileUpdateResult(
                HotFixWupHelper.makeReportMobileUpdateResultReq(ctx.getApplicationContext(), tid, ruleId, event))
                .enqueue(new NSCallback<Object>() {
                    @Override
                    public void onResponse(NSResponse<Object> response) {
                        Log.d(TAG, "reportMobileUpdateResult.onResponse ev=" + event);
                        // The response is matched to the rollback record when ruleId equals the
                        // stored rollback rule id. Only event 4 sets a reported flag, either on
                        // the rollback record or through saveCurRuleId, which also rewrites
                        // RULE_ID to ruleId and clears the ROLLBACK mark. Any successful response
                        // then clears the pending event.
                        if (ruleId == readCurRollbackRuleId(ctx)) {
                            Log.d(TAG, "rollback result report rsp");
                            if (4 == event) {
                                saveRollbackRuleId(ctx, ruleId, true);
                            }
                            saveReportEvent(ctx, ruleId, -1);
                        } else {
                            if (4 == event) {
                                saveCurRuleId(ctx, ruleId, true);
                            }
                            saveReportEvent(ctx, ruleId, -1);
                        }
                    }

                    @Override
                    public void onError(NSException e) {
                        Log.d("HotFixReportService", "reportMobileUpdateResult.onError", e);
                        // On error the event is kept under RESULT_<ruleId>, where readReportEvent
                        // can read it back; a cancelled call stores nothing.
                        saveReportEvent(ctx, ruleId, event);
                    }

                    @Override
                    public void onCancelled() {
                        Log.d("HotFixReportService", "reportMobileUpdateResult.onCancelled");
                    }
                });
    }

    public static File getLockFile(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        if (appInfo == null) {
            return null;
        }
        // Null when the context has no ApplicationInfo; otherwise a fixed file name in the app's
        // data directory. Only the File object is built here, not the file on disk.
        return new File(appInfo.dataDir, "cloudpatch.lock");
    }

    public static boolean checkXposed() {
        // 检测xp
        boolean has = false;
        // Inspects the current thread's stack from a fresh Throwable. The loop keeps going after a
        // match, and the result is true if any frame belongs to XposedBridge.
        StackTraceElement[] elems = (new Throwable()).getStackTrace();
        for (StackTraceElement e : elems) {
            if (e.getClassName() != null) {
                if ("de.robv.android.xposed.XposedBridge".equals(e.getClassName())) {
                    Log.i(TAG, "found xp");
                    has = true;
                }
            }
        }

        return has;
    }


    public static String getVersionCode(Context context) {
        String versionCode = "unknown";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            // Any failure, such as the package lookup throwing, leaves the result as unknown.
            // getVersionName does the same, and it can also return null when the package declares
            // no version name.
            versionCode = String.valueOf(packageInfo.versionCode);
        } catch (Throwable ex) {
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = "unknown";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Throwable ex) {
        }

        return versionName;
    }
}
