/*
 * Runs the player SDK lifecycle as a service and exposes the player module and UI. onStart
 * initializes the SDK first. It then makes a dedicated handler thread, shared by LivePlayerModule
 * and every player it creates, and hooks render-start timing into the monitor service. A
 * successful init installs a global listener, applies global config and refreshes user info. That
 * refresh fetches a token through HYTokenManager and passes it with the login uid to the SDK.
 * Login events and login-verify codes 1 or 3 repeat the refresh. onStop stops player 0,
 * uninitializes the SDK and quits the handler thread.
 */
package com.dallevex.nftv.player.live.impl.player;

import android.os.Handler;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.KLogMgr;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.ops.api.DynamicConfigInterface;
import com.dallevex.nftv.player.live.api.LiveOMXConfig;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.api.player.ILivePlayerModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerUI;
import com.dallevex.nftv.player.live.impl.multiline.module.lineinfo.MultiLineConfig;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.monitor.MonitorVideoLoadStatAdapter;
import com.dallevex.nftv.util.CommonUtils;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.api.HYLiveGlobalListenerAdapter;
import com.dallevex.sdk.api.HYSDK;
import com.dallevex.sdk.live.video.harddecode.OMXDecoderRank;
import com.hyex.collections.MapEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LivePlayerComponent extends AbsXService implements ILivePlayerComponent {

    private static final String TAG = "LivePlayerComponent";

    /**
     * Result of the last init call; setUserInfo retries init while this is false.
     */
    private boolean mHasInitHYSDK = false;
    private ILivePlayerModule mLivePlayerModule;
    private ILivePlayerUI mLivePlayerUI;
    /**
     * Handler on a dedicated thread created in onStart; onStop quits its looper, so work posted
     * after stop does not run.
     */
    private Handler mHandler;


    @Override
    public void onStart() {
        super.onStart();
        initHYSDK();
        mHandler = KHandlerThread.newThreadHandler(TAG);
        // The module and its players need the handler, so it must exist before this line.
        mLivePlayerModule = new LivePlayerModule(mHandler);
        mLivePlayerUI = new LivePlayerUI();

        IMonitorCenter component = ServiceCenter.getService(IMonitorCenter.class);
        component.registerVideoLoadStat(new MonitorVideoLoadStatAdapter(){
            @Override
            public void onRenderStart(long time, int streamType, boolean switchLine) {
                // The render time is always recorded against player id 0; streamType and
                // switchLine are ignored. If no player has id 0, the module only logs.
                getLivePlayerModule().setBusinessBeginTime(0,time);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the player with id 0 is stopped, and this happens before the SDK is uninitialized.
        releaseLivePlayer();
        ArkUtils.unregister(this);
        unInitHYSDK();
        // Pending messages are dropped before the looper quits.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.getLooper().quit();
    }

    /**
     * BackgroundThread mode runs this subscriber off the posting thread, so the token request is
     * not started from it.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onLoginSuccess(EventLogin.LoginSuccess success) {
        updateUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onAnonymousLoginSuccess(EventLogin.AnonymousLoginSuccess success) {
        updateUserInfo();
    }

    @Override
    public ILivePlayerModule getLivePlayerModule() {
        return mLivePlayerModule;
    }

    @Override
    public ILivePlayerUI getLivePlayerUI() {
        return mLivePlayerUI;
    }

    @Override
    public void releaseLivePlayer() {
        mLivePlayerModule.stopPlay(0);
    }

    @Override
    public void updateUserInfo() {
        // The current time serves as the request id, so a later refresh supersedes an earlier one
        // still in flight. For example, a login success closely followed by a login-verify
        // callback delivers only the second token.
        HYTokenManager.getInstance().getToken(System.currentTimeMillis(), new HYTokenManager.OnGetTokenListener() {
            @Override
            public void onResponse(String token) {
                setUserInfo(token);
            }

            @Override
            public void onError(DataException error) {
                // On failure the uid is still pushed, with an empty token.
                setUserInfo("");
            }
        });
    }

    @Override
    public void setGlobalConfig(Map<Integer, Integer> configMap) {
        // A null entry set is skipped. Otherwise each pair is applied with its own setGlobalConfig
        // call, in the map's iteration order.
        Set<Map.Entry<Integer, Integer>> entrySet = MapEx.entrySet(configMap);
        if (entrySet != null) {
            for (Map.Entry<Integer, Integer> entry : entrySet) {
                HYSDK.getInstance().setGlobalConfig(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Check if support hardware decoding.
     * @return true if a hardware decoder is available
     */
    @Override
    public boolean isSupportHardwareDecode() {
        return OMXDecoderRank.instance().getBestDecoder() != null;
    }

    private void initGlobalConfig() {
        Map<Integer, Integer> map = new HashMap<>();
        // Key 201 is set to 5; this is the only global config entry applied at init.
        map.put(201, 5);
        setGlobalConfig(map);
    }

    private void initHYSDK() {
        KLog.info(TAG, "initHYSDK");
        String logPath = getAppLogPath();
        // The user-agent joins three parts with "&".
        String ua = WupHelper.getHuYaUA() + "&" + CommonUtils.getVersionCode() + "&" + ArkValue.hotfixVersion();
        int appId = getAppKey();
        mHasInitHYSDK = HYSDK.getInstance().init(ArkValue.gContext, appId, logPath,
                new HYConstant.SignalClientInfo(ua, WupHelper.getHuYaAppSrc(),
                        ArkValue.isTestEnv() ? HYConstant.RunEnvType.domesticDebug : HYConstant.RunEnvType.domesticOfficial,
                        false),
                new HYConstant.MonitorReportInfo("huya", IMonitorCenter.ConfigUrl.getServiceUrl(), IMonitorCenter.ConfigUrl.getConfigUrl()));
        // The listener, the global config and the user info are applied only after init has
        // succeeded.
        if (mHasInitHYSDK) {
            HYSDK.getInstance().setGlobalListener(new HYLiveGlobalListenerAdapter() {
                @Override
                public void onLoginVerify(int rescode) {
                    KLog.info(TAG, "onLoginVerify code=%d", rescode);
                    // Only codes 1 and 3 trigger a token refresh; any other code is only logged.
                    if (rescode == 1 || rescode == 3) {
                        updateUserInfo();
                    }
                }
                @Override
                public void onAudioPlaybackData(int viewAudioCount, long topsid, byte[] buffer) {

                }

                @Override
                public void onMediaSdkReady(long subSid, long vpSid, int mediaNodeType) {

                }

                @Override
                public void onNoAvailableVPInfo(int source, long oldSubSid, long oldVPSid, int errorCode) {
                    super.onNoAvailableVPInfo(source, oldSubSid, oldVPSid, errorCode);
                    KLog.info(TAG, "onNoAvailableVPInfo uid=%d, sid=%d, vpType=%d", oldSubSid, oldVPSid, errorCode);
                }
            });
            // 初始化HYSDK 参数
            initGlobalConfig();
            // 给HYSDK设置uid，token
            updateUserInfo();
        } else {
            KLog.error(TAG, "initHYSDK error");
        }
    }

    // 各个APP需注册自己的APP_KEY
    @Override
    public int getAppKey() {
        // Picked by the same test-environment check that selects RunEnvType in initHYSDK.
        return ArkValue.isTestEnv() ? 67 : 66;
    }

    private String getAppLogPath() {
        // KLogMgr knows its directory once KLogMgr.init has run, which the start does first. A
        // component started before that (a host without the start) logs under the files directory.
        try {
            return KLogMgr.getLogDir();
        } catch (NullPointerException e) {
            return ArkValue.gContext.getFilesDir().getAbsolutePath();
        }
    }

    private void setUserInfo(String token) {
        // The uid is read when the token arrives, not when it was requested.
        long uid = ServiceCenter.getService(ILoginModule.class).getLiveUid();
        KLog.info(TAG, "setUserInfo mHasInitHYSDK=%b, uid=%s", mHasInitHYSDK, uid);
        // A successful re-init itself calls updateUserInfo and starts another token request.
        // setUserInfo below runs either way, even if init fails again.
        if (!mHasInitHYSDK) {
            initHYSDK();
        }
        HYSDK.getInstance().setUserInfo(uid, token);
    }

    private void unInitHYSDK() {
        KLog.info(TAG, "unInitHYSDK");
        // Called on every stop, whatever mHasInitHYSDK holds.
        HYSDK.getInstance().unInit();
    }


    @Override
    public void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult config) {
        MultiLineConfig.getInstance().onDynamicConfig(config);
    }

    @Override
    public boolean isSelectHardDecode() {
        // Reads a config switch; this is separate from isSupportHardwareDecode, which checks for
        // an available decoder.
        return LiveOMXConfig.getConfig().isSwitchOn();
    }

    @Override
    public boolean isHYSDKSupportP2p(long uid) {
        return HYSDK.getInstance().checkCanUseP2p(uid);
    }

}
