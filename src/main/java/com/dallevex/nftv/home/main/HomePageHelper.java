/*
 * Drives the home activity on behalf of an IHomePageActivity: the activity forwards its lifecycle,
 * key, focus and back calls here, and they are passed on to the ad helper, the live player helper
 * and the audio focus helper. onCreate registers this object on the ArkUtils event bus and
 * onDestroy unregisters it, so the subscriber methods only run between those two calls. The main
 * UI is shown only once the dynamic config is valid; if it is not valid yet, the
 * LoadDynamicFinished event re-runs the same check later. Tab switches and skin events set the
 * window background from the skin for the target tab.
 */
package com.dallevex.nftv.home.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ad.AdHomeHelper;
import com.dallevex.nftv.common.StartUpConfig;
import com.dallevex.nftv.common.event.CommonEvent;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.event.Events;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.skin.SkinHelper;
import com.dallevex.nftv.home.skin.SkinTab;
import com.dallevex.nftv.livingroom.LivePlayerActivityHelper;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.report.api.IReportModule;
import com.dallevex.nftv.report.api.ReportInterface;
import com.dallevex.nftv.report.impl.monitor.util.DisplayTimeHelper;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.teenager.api.ITeenagerComponent;
import com.dallevex.nftv.ui.dialog.TvNoticeDialog;
import com.dallevex.nftv.util.BitmapUtilKt;
import com.dallevex.nftv.utils.AudioFocusChangeBizHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.router.Router;
import com.hyex.collections.ArrayEx;
import com.hyex.number.NumberEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class HomePageHelper {
    private final IHomePageActivity mHomePage;
    /**
     * Wall-clock time of the first onWindowFocusChanged call; 0 means it has not been stamped yet.
     */
    private volatile long mFirstFocusTime = 0;
    /**
     * Cleared on the first focus gain so that the start path is recorded only once.
     */
    private volatile boolean mIsFirstFocused = true;
    private final AdHomeHelper mAdHelper = new AdHomeHelper();
    private final SkinHelper mSkinHelper;
    private final LivePlayerActivityHelper mPlayerHelper;
    private AudioFocusChangeBizHelper mAudioFocusChangeBizHelper = new AudioFocusChangeBizHelper();

    public HomePageHelper(IHomePageActivity homePage) {
        mPlayerHelper = new LivePlayerActivityHelper(homePage.getActivity());
        mHomePage = homePage;
        mSkinHelper = new SkinHelper();
    }

    /**
     * Returns false after finishing the activity when a startup action is pending, handing control
     * to the dlna2start route; callers should stop setting up the page in that case. Returns true
     * otherwise.
     */
    public boolean checkIfHasInitApp() {
        if (StartUpConfig.hasStartupAction()) {
            KLog.info("HomePage", "==checkIfHasInitApp==");
            Router.instance().send(Uri.parse("smtv://dallevex.com/dlna2start"));
            mHomePage.getActivity().finish();
            return false;
        }
        return true;
    }

    public void onCreate() {
        KLog.info("HomePage", "==homepage onCreate==");
        // Registering before init lets the subscriber methods below receive events from this point
        // on; it must be balanced by the unregister in onDestroy.
        ArkUtils.register(this);
        ArkUtils.send(new Events.LaterInitEvent());
        init();
    }

    public SkinHelper getSkinHelper() {
        return mSkinHelper;
    }

    public void checkPrivacyAuthority() {
        Intent intent = mHomePage.getActivity().getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra counts as false, so the guide dialog is only considered for launches
        // that set the flag explicitly, and then only on non-vehicle devices.
        boolean isNormalLaunch = intent.getBooleanExtra("launch_normal", false);
        if (!isNormalLaunch) {
            return;
        }
        if (PUtil.isNotVehicle()) {
            ServiceCenter.getService(ITeenagerComponent.class).getUI().showGuideDialogIfNeed(mHomePage.getActivity());
        }
    }

    public void onResume() {
        mAdHelper.onResume();
        mPlayerHelper.onResume();
        // Focus requested here is released in onPause, which keeps the request and the release
        // balanced across resume and pause cycles.
        mAudioFocusChangeBizHelper.requestFocus();
    }

    public void onPause() {
        mAudioFocusChangeBizHelper.cancelFocus();
    }

    public void onStop() {
        mAdHelper.onStop();
        mPlayerHelper.onStop();
    }

    public void onDestroy() {
        ArkUtils.unregister(this);
    }

    public boolean onKeyDown(int keyCode) {
        return mAdHelper.onKeyDown(keyCode);
    }

    private void init() {
        KLog.info("HomePage", "==homepage init==");
        PUtil.setHardwareAcceleratedIfNeed(mHomePage.getActivity(), true);
        mHomePage.init();
        mAdHelper.onCreate(mHomePage.getActivity());
        mSkinHelper.init();
        // DLNA setup runs if the user config lookup with false returns true, or, in debuggable
        // builds, if the lookup with true does; the lookup with false is evaluated whenever the
        // first part is false.
        if ((ArkValue.debuggable() && DLNAFeatureConfigHelper.INSTANCE.getUserConfigEnterDLNAMode(true))
                || DLNAFeatureConfigHelper.INSTANCE.getUserConfigEnterDLNAMode(false)) {
            DLNAFeatureConfigHelper.INSTANCE.init();
        }
    }

    public void checkAuth() {
        updateDisplayState();
    }

    private void updateDisplayState() {
        KLog.info("HomePage", "==updateDisplayState==");
        // checkAuth, checkData and onDynamic all call this, so displayUI can be requested more
        // than once; nothing is shown while the activity is finishing or destroyed.
        if (mHomePage.getActivity().isActivityDestroyed() || mHomePage.getActivity().isFinishing()) {
            KLog.error("HomePage", "==homepage is finishing==");
            return;
        }

        IDynamicConfigModule dynamicConfig = ServiceCenter.getService(IDynamicConfigModule.class);
        if (dynamicConfig.hasValidConfig()) {
            mHomePage.displayUI();
        } else {
            KLog.error("HomePage", "==waiting for dynamicConfig==");
        }
    }


    public void checkData() {
        checkNotice();
        updateDisplayState();
    }

    /**
     * 判断公告是否显示
     */
    private void checkNotice() {
        // Notice fields by index: 0 and 1 are passed to the dialog in that order, and 2 is the end
        // time in seconds since the epoch.
        String[] notice = ServiceCenter.getService(IDynamicConfigModule.class).getNoticeInfo();
        if(notice == null){
            return ;
        }
        if( (ArrayEx.get(notice,1,null) == null)
                || (ArrayEx.get(notice,2,null) == null)){
            return ;
        }
        //判断是否在时间内
        long current = System.currentTimeMillis() / 1000;
        // A missing or unparseable end time becomes 0, which is below the current time, so the
        // notice is skipped. Example: with endTime 1000, current 999 shows the notice and current
        // 1001 does not.
        int endTime = NumberEx.parseInt(ArrayEx.get(notice,2,"0"),0);
        if(current > endTime){
            return ;
        }
        TvNoticeDialog tvNoticeDialog = new TvNoticeDialog(mHomePage.getActivity());
        tvNoticeDialog.show(ArrayEx.get(notice,0,null),ArrayEx.get(notice,1,null),null);
    }

    public void doLeaveApp() {
        KLog.info("HomePage", "[onClickExit] app real exit");
        ArkUtils.send(new CommonEvent.ExitAppEvent());
    }

    public void reportSelectTab(String id, int index, String external) {
        ReportInterface.ReportEvent eventTab = new ReportInterface.ReportEvent("click/tab");
        eventTab.putExtra("tabid", id);
        eventTab.putExtra("tabindex", index);
        eventTab.putExtra("externalsource", external);
        ServiceCenter.getService(IReportModule.class).reportEvent(eventTab);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // The first call stamps the time whether or not focus was gained, so the recorded start
        // can come before the actual focus gain.
        if (0 == mFirstFocusTime) {
            mFirstFocusTime = System.currentTimeMillis();
        }

        if (hasFocus && mIsFirstFocused) {
            mIsFirstFocused = false;
            DisplayTimeHelper.getInstance().addStartPath(mFirstFocusTime,
                    new String[]{"onWindowFocusChanged", "Homepage"});
        }
    }

    public void onBackPressed() {
        // Nothing happens if the dialog is declined; on confirm, the recommend tab is told it is
        // unselected before the exit event is sent.
        mAdHelper.showExitDialog(mHomePage.getActivity(), confirmed -> {
            if (confirmed) {
                ArkUtils.send(new Events.RecommendTabUnSelectedEvent());
                doLeaveApp();
            }
        });
    }

    /*****************************************************
     * ArkUtils Subscriber
     *****************************************************/
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onDynamic(IDynamicConfigModule.LoadDynamicFinished event) {
        KLog.info("HomePage", "[onDynamic] dynamic get finished, go to main");
        updateDisplayState();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onChangeTab(Events.ChangeTab event) {
        // Events without a tab id are dropped before they reach the activity.
        if (FP.empty(event.tabId)) {
            return;
        }
        mHomePage.doChangeTab(event);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginSuccess(EventLogin.LoginSuccess logonSuccess) {
        mHomePage.onLoginSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSkinEvent(Events.SkinEvent s) {
        Activity activity = BaseApp.gStack.getTopActivity();
        // Acts only while HomePage is the top activity: the background is re-applied for the
        // current tab from ITabModule, and then the tab colors are refreshed.
        if (activity instanceof HomePage) {
            checkTabBg(ServiceCenter.getService(ITabModule.class).currentTabId());
            mHomePage.changeTabColor();
        }
    }

    public void changeTab(String target) {
        checkTabBg(target);
    }

    private void checkTabBg(String target) {
        if (FP.empty(target)) {
            return;
        }
        Window w = mHomePage.getActivity().getWindow();
        if (w == null) {
            return;
        }
        final View v = w.getDecorView();
        // Each branch below applies its background only when shouldChangeSkin accepts that
        // branch's key, which is the default drawable id, the color value or the image string.
        SkinTab skin = mSkinHelper.getSkin(target);
        if (skin == null) {
            int defId = R.drawable.huya_main_activity_bg;
            if (mSkinHelper.shouldChangeSkin(String.valueOf(defId))) {
                v.setBackgroundResource(defId);
            }
            return;
        }

        if (FP.empty(skin.bgImage)) {
            if (mSkinHelper.shouldChangeSkin(String.valueOf(skin.bgColor))) {
                v.setBackgroundColor(skin.bgColor);
            }
        } else {
            if (mSkinHelper.shouldChangeSkin(skin.bgImage)) {
                // The bitmap is loaded off the main thread, and only the view update is posted
                // back to it; if loading yields null, the skin color is used instead when one is
                // set.
                KHandlerThread.runAsync(() -> {
                    final Bitmap b = BitmapUtilKt.getBitmap(skin.bgImage);
                    if (b != null) {
                        KHandlerThread.runOnMainThread(() -> v.setBackground(new BitmapDrawable(BaseApp.gContext.getResources(), b)));
                    } else if (skin.bgColor != null) {
                        // The color key is passed to shouldChangeSkin here, but its result does
                        // not decide whether the fallback color is applied.
                        mSkinHelper.shouldChangeSkin(String.valueOf(skin.bgColor));
                        KHandlerThread.runOnMainThread(() -> v.setBackgroundColor(skin.bgColor));
                    }
                });
            }
        }
    }
}
