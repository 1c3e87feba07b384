/*
 * Coordinates the launch screen through three stages. onCreate first rejects the launch if storage
 * or the sandbox is not ready, if the activity is not its task root, or if multidex is still
 * loading. initAction then either waits for a privacy dialog or goes straight on. The launch path
 * initializes the application, queries hotfix patches and asks AdStartupHelper for an ad, which
 * calls back through `callback` to jump or finish. Lifecycle and key events from the activity are
 * passed on to that ad helper.
 */
package com.dallevex.nftv.startup;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.KW;
import com.dallevex.nftv.TvApplication;
import com.dallevex.nftv.TvApplicationProxy;
import com.dallevex.nftv.TvBase;
import com.dallevex.nftv.ad.AdStartupHelper;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.privacy.PrivacyAuthorityHelper;
import com.dallevex.nftv.launch.LaunchInterceptor;
import com.dallevex.nftv.launch.action.KELogAction;
import com.dallevex.nftv.launch.action.LaterInitAction;
import com.dallevex.nftv.launch.action.TinkerManagerWrapper;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.router.annotation.Route;

public class StartupHelper {
    private static final String TAG = "StartupHelper";
    private final BaseStartUpActivity mStartUpActivity;
    private final AdStartupHelper mAdHelper;

    /**
     * Instance field initializers run before the constructor body, so `callback` is already set
     * when it is handed to AdStartupHelper here, even though it is declared further down.
     */
    public StartupHelper(BaseStartUpActivity activity) {
        mStartUpActivity = activity;
        mAdHelper = new AdStartupHelper(callback);
    }

    public boolean onCreate(boolean checkTaskRoot) {
        // Registration comes before the checks, so it also happens when onCreate returns false;
        // onDestroy is where it is undone.
        ArkUtils.register(this);

        // If either flag is false, a storage toast is shown and the app is left entirely. The
        // false return tells the caller to stop its own setup.
        if (!TvApplicationProxy.sRomSpaceEnough || !TvApplicationProxy.sSandBoxOk) {
            KLog.info(TAG, "finish because of  sRomSpaceEnough sSandBoxOk");
            TvToast.text(R.string.romspace_desc);
            mStartUpActivity.finish();
            KW.leaveApp();
            return false;
        }

        // This only applies when the caller asks for it and only on API 21 and above. A second
        // copy of the activity that is not the task root just finishes, without a toast.
        if (checkTaskRoot && !mStartUpActivity.isTaskRoot() && Build.VERSION.SDK_INT >= 21) {
            KLog.error(TAG, "==isTaskRoot is false!");
            mStartUpActivity.finish();
            return false;
        }

        // A start that arrives while multidex is still loading is dropped.
        if (TvApplication.isMultiDexLoading()) {
            KLog.info(TAG, "finish, because it is loading dex");
            mStartUpActivity.finish();
            return false;
        }

        return true;
    }

    public void initAction() {
        if (mStartUpActivity instanceof StartupActivity && LaunchInterceptor.INSTANCE.needIntercept()) {
            KLog.info(TAG, "==checkPrivacy==");
            // The launch goes on only from the dialog callback, and only when `which` is 0. When
            // the check returns true, only Fresco is initialized here and preNormalLaunch is not
            // called directly.
            if (PrivacyAuthorityHelper.INSTANCE.checkPrivacyAuthority(mStartUpActivity, (dialog, view, which) -> {
                if (which == 0) {
                    preNormalLaunch();
                }
            })) {
                TvBase.initFresco(mStartUpActivity.getApplication());
            }
        } else {
            preNormalLaunch();
        }
    }

    /**
     * 共同的启动到MainActivity之前的处理
     */
    private void preNormalLaunch() {
        TvApplication.initAction();
        TinkerManagerWrapper.getInstance().startQueryHotfixPatch();
        KLog.info(TAG, "==preNormalLaunch:%s, %s",
                ArkValue.versionCode(), ArkValue.hotfixVersion());

        enterNormalLaunch();
    }

    private void enterNormalLaunch() {
        //检查并尝试下载过稿屏
        checkLoadAd();
    }

    private void checkLoadAd() {
        // These run in a fixed order: deferred init, the logcat check, then the ad request. The ad
        // request is the last step before AdStartupHelper takes over navigation through
        // `callback`.
        LaterInitAction.doAction();
        KELogAction.checkLogcat();
        mAdHelper.requestAd();
    }

    /**
     * Returns true for every event, whatever the ad helper does with it.
     */
    boolean dispatchKeyEvent(KeyEvent event) {
        mAdHelper.dispatchKeyEvent(event);
        return true;
    }

    /**
     * The activity's pause is forwarded as the ad helper's stop.
     */
    void onPause() {
        mAdHelper.onStop();
    }

    void onResume() {
        mAdHelper.onResume();
    }

    void onDestroy() {
        mAdHelper.onDestroy();
        ArkUtils.unregister(this);
    }

    @Route(path = "dlna2start")
    public static void toStartUpActivity(Uri uri) {
        KLog.info(TAG, "===toStartUpActivity===>path:%s", uri.getPath());
        // Nothing happens unless the top of the activity stack is an Activity that is not
        // finishing. The uri is used only for logging and must be non-null.
        Context activity = BaseApp.gStack.getTopActivity();
        if (activity instanceof Activity) {
            Activity activity1 = (Activity) activity;
            if (activity1.isFinishing()) {
                return;
            }
            StartupActivity.start(activity1);
        }
    }

    private AdStartupHelper.ActivityCallback callback = new AdStartupHelper.ActivityCallback() {
        @Override
        public Activity getActivity() {
            return mStartUpActivity;
        }

        @Override
        public void jump() {
            mStartUpActivity.jump();
        }

        @Override
        public void finish() {
            mStartUpActivity.finish();
        }

        @Override
        public boolean isFinishing() {
            return mStartUpActivity.isFinishing();
        }

        @Override
        public boolean isVisibleToUser() {
            return mStartUpActivity.isVisibleToUser();
        }
    };
}
