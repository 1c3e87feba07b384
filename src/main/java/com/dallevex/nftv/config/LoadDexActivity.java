/*
 * On pre-Lollipop devices that have not yet installed secondary dex files for the current version,
 * installs them on a worker thread and then hands off to LaunchActivity. The version code comes
 * from the launching intent, defaulting to 64. That code names a SharedPreferences file whose
 * "loaddex" key marks a finished install. needLoadDexWorkerThread reads the same file, so once the
 * marker is written, later launches go straight to LaunchActivity. MultiDex.install is serialized
 * on a static lock.
 */
package com.dallevex.nftv.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.ui.DisplayHelper;

public class LoadDexActivity extends Activity {

    public static String EXTRA_VERSIONCODE = "extra_versioncode";

    /**
     * Static, so needLoadDexWorkerThread sees 64 when it is called before any onCreate has set
     * this, for example from MediateActivity.
     */
    private static int sVersionCode = 64;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayHelper.adaptResourceByWidth(getResources(), 1920);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        sVersionCode = getVersionCode();
        if (LoadDexActivity.needLoadDexWorkerThread(this)) {
            KHandlerThread.runAsync(() -> {
                // mLock is static, so two instances of this activity never run the install at the
                // same time.
                synchronized (mLock) {
                    MultiDex.install(LoadDexActivity.this);
                }
                // commit() writes synchronously on the worker, so the marker is stored before
                // LaunchActivity starts. MODE_MULTI_PROCESS is meant to let other processes
                // reading the same file see it.
                SharedPreferences sp = getSharedPreferences("" + sVersionCode,
                        Context.MODE_MULTI_PROCESS);
                sp.edit().putString("loaddex", "dexinstalled").commit();

                // On the install path, starting LaunchActivity and finishing happen on the
                // background thread, after the install has returned.
                startSplashActivity();
                finish();
            });
        } else {
            startSplashActivity();
            finish();
        }
    }

    private void startSplashActivity() {
        Intent startMain = new Intent();
        startMain.setComponent(new ComponentName(LoadDexActivity.this, LaunchActivity.class.getName()));
        KLog.debug("LoadDexActivity", "start launch activity %s ", startMain);
        startActivity(startMain);
    }

    @Override
    public void onBackPressed() {
        //禁止返回
    }

    private final static Byte[] mLock = new Byte[0];

    /**
     * Returns true only when all of these hold: the device is not an Rtd299x, the SDK is below 21,
     * and the marker for sVersionCode is empty or missing. For example, on API 19 at first launch
     * of version 64, the file "64" has no "loaddex" value, so the result is true; after the
     * install writes "dexinstalled", it is false.
     */
    public static boolean needLoadDexWorkerThread(Context context) {
        if (DeviceUtil.isRtd299xDevice()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Log.d("LoadDexActivity", "version code=" + sVersionCode);
            SharedPreferences sp = context.getSharedPreferences("" + sVersionCode,
                    Context.MODE_MULTI_PROCESS);
            String dexstate = sp.getString("loaddex", "");
            if (TextUtils.isEmpty(dexstate))
                return true;
        }
        return false;
    }

    /**
     * 获取版本号
     */
    private int getVersionCode() {
        Intent intent = getIntent();
        // The intent extra wins; a missing intent or missing extra falls back to 64.
        if (intent != null && intent.hasExtra(EXTRA_VERSIONCODE)) {
            return intent.getIntExtra(EXTRA_VERSIONCODE, 64);
        }
        return 64;
    }
}
