/*
 * Handles the outcome of a Tinker patch merge. It reads the PatchResult from the incoming intent,
 * kills the Tinker patch process and reports success or failure to the server with the current
 * rule id and user identity. On success it deletes the raw patch file, sets the shared static
 * flag, passes 0 to the SDK callback and kills the ":loaddex" process. If the patch is new and the
 * SDK controls the process lifecycle, it then kills its own process, at once in the background or
 * when the screen turns off. On failure the callback receives 1.
 */
package com.dallevex.mtp.hyhotfix.tinker.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dallevex.mtp.api.MTPApi;
import com.dallevex.mtp.hyhotfix.basic.HotFixManager;
import com.dallevex.mtp.hyhotfix.basic.HotFixSdk;
import com.dallevex.mtp.hyhotfix.jce.UserId;
import com.dallevex.mtp.hyhotfix.tinker.util.TinkerManager;
import com.dallevex.mtp.hyhotfix.tinker.util.Utils;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;

import java.io.File;
import java.util.List;

public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";
    /**
     * Set only to true, and only on success; nothing in this class resets it, so it stays true for
     * the rest of this process.
     */
    public static boolean isPatchSuccess;

    /**
     * 热修复的反馈给应用方
     *
     * @param result patch result
     */
    @Override
    public void onPatchResult(final PatchResult result) {
        if (result == null) {
            MTPApi.LOGGER.error(TAG, "SampleResultService received null result!!!!");
            return;
        }
        MTPApi.LOGGER.info(TAG, "SampleResultService receive result: %s", result.toString());

        //先杀死tinker的patch进程
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        //第一步， 反馈给业务，主要用于debug
        showToast(result.isSuccess);

        //加载成功、失败的反馈给服务器
        int result_flag = result.isSuccess ? 2 : 3;
        // The server flag is 2 for success and 3 for failure. Any exception while reading the rule
        // id, building the UserId or reporting is only logged, so the callback and restart steps
        // below still run.
        try {
            int curRuleId = HotFixManager.readCurRuleId(this);
            UserId userId = new UserId();
            userId.lUid = HotFixSdk.getInstance().getUid();
            userId.sGuid = HotFixSdk.getInstance().getGuid();
            userId.sHuYaUA = HotFixSdk.getInstance().getUa();
            Log.d(TAG, "report patch reslut, rule id=" + curRuleId);
            HotFixManager.reportInMainProc(this, userId, curRuleId, result_flag);
        } catch (Exception e) {
            MTPApi.LOGGER.info(TAG, "report patch fail");
        }

        //第二步，反馈给业务
        MTPApi.LOGGER.error(TAG, result.rawPatchFilePath);
        if (result.isSuccess) {
            //删除补丁文件
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            isPatchSuccess = true;
            HotFixSdk.Callback callback = HotFixSdk.getInstance().getCallback();
            if (callback != null) {
                // 0 tells the app the patch succeeded, matching the 1 sent on failure below.
                callback.onPatchResult(0);

            }

            //kill掉loaddex进程
            killServiceProc(TinkerManager.getTinkerApplicationLike().getApplication());
            //for newly patch, we just kill the process now!
            if (checkIfNeedKill(result)) {
                // Only when the SDK owns the process lifecycle does it kill the process; otherwise
                // the app must restart itself to load the patch.
                boolean needRestartProc = HotFixSdk.getInstance().needRestartProcBySdk();
                if (needRestartProc) {
                    //if it is in background, just restart process
                    if (Utils.isBackground()) {
                        MTPApi.LOGGER.info(TAG, "it is in background, just restart process");
                        restartProcess();
                    } else {
                        //wait for the screen to turn off, then restart process
                        MTPApi.LOGGER.info(TAG, "tinker wait screen to restart process");
                        // The ScreenState instance is not kept; the kill happens only when its
                        // listener fires.
                        new Utils.ScreenState(getApplicationContext(), new Utils.ScreenState.IOnScreenOff() {
                            @Override
                            public void onScreenOff() {
                                restartProcess();
                            }
                        });
                    }
                } else {
                    MTPApi.LOGGER.info(TAG, "proc life cycle is not controled by sdk, do nothing");
                }
            } else {
                MTPApi.LOGGER.info(TAG, "I have already install the newly patch version!");
            }
        } else {
            HotFixSdk.Callback callback = HotFixSdk.getInstance().getCallback();
            if (callback != null) {
                callback.onPatchResult(1);
            }
        }
    }

    /**
     * Only kills the current process by its own pid; nothing in this method starts it again.
     */
    private void restartProcess() {
        MTPApi.LOGGER.info(TAG, "app is background now, i can kill quietly");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 合成后kill掉loaddex的进程
     */
    private void killServiceProc(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            // getRunningAppProcesses may return null, in which case nothing is killed.
            if (processes == null) {
                return;
            }
            for (ActivityManager.RunningAppProcessInfo pi : processes) {
                // Exact match on the package name plus ":loaddex", for a package "a.b" that is
                // "a.b:loaddex"; every matching entry is killed.
                if (pi.processName.equals(context.getPackageName() + ":loaddex")) {
                    MTPApi.LOGGER.info(TAG, "kill pid " + pi.pid + "proc name " + pi.processName + " after patch success");
                    android.os.Process.killProcess(pi.pid);
                }
            }
        }
    }



    private void showToast(boolean isSuccess) {
        // Only writes a log line, and only when the SDK is debuggable; no toast is shown.
        if (HotFixSdk.getInstance().debuggable) {
            MTPApi.LOGGER.info(TAG, "Patch Result is: "  + isSuccess + ", " + (isSuccess ? "patch success, please restart process" : "patch fail, please check reason"));
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            TinkerLog.e(TAG, "AbstractResultService received a null intent, ignoring.");
            return;
        }
        try {
            // The result travels as a serializable extra under "result_extra"; a
            // ClassCastException is swallowed, so an extra of the wrong type means onPatchResult
            // never runs.
            onPatchResult((PatchResult) ShareIntentUtil.getSerializableExtra(intent, "result_extra"));
        } catch (ClassCastException e) {
        }
    }

}
