/*
 * Receives cast commands from a DLNA device client, routes them to the live or video playback
 * modules, and reports playback state back to the sender. startDelay schedules start, which calls
 * init once when DLNA is enabled. init creates the DeviceClient inside a device-level callback and
 * registers mReceiveListener, which dispatches each incoming action by type. Static fields hold
 * the client, the time of the last accepted play and the last reported transport state. Every
 * notify method does nothing until the client exists, and the activity lifecycle hooks push
 * TRANSITIONING, PLAYING or STOPPED through the same deduplicating path.
 */
package com.dallevex.nftv.dlna;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.cast.TransportState;
import com.dallevex.cast.action.DeviceInteractiveAction;
import com.dallevex.cast.action.GetTransportInfoAction;
import com.dallevex.cast.action.SeekAction;
import com.dallevex.cast.action.SetAVTransportURIAction;
import com.dallevex.cast.action.StopAction;
import com.dallevex.cast.action.UploadLogAction;
import com.dallevex.cast.device.ActionReceiveListener;
import com.dallevex.cast.device.DeviceClient;
import com.dallevex.cast.device.DeviceConfig;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.dlna.confg.DLNAConfigHelper;
import com.dallevex.nftv.dlna.live.api.IDLNALiveModule;
import com.dallevex.nftv.dlna.menu.data.MenuRepository;
import com.dallevex.nftv.dlna.module.GameIDConverter;
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.report.api.IReportModule;
import com.dallevex.nftv.ui.start.IStartupActivity;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.router.Router;
import com.hyex.collections.ArrayEx;
import com.hyex.number.NumberEx;

import java.util.concurrent.atomic.AtomicBoolean;

public class DLNAUtil {

    public static final String TAG = "DLNAUtil";
    /**
     * Minimum gap in milliseconds between accepted play requests, enforced by canPlay.
     */
    private static final int DURING_TIME = 2000;

    /**
     * Volatile so that the assignment made in init's device-level callback is visible to the
     * listener and notify methods running on other threads.
     */
    private static volatile DeviceClient mDeviceClient;

    /**
     * Set by dealStartPlay for both live and non-live URLs, including unsupported ones, so any URL
     * that passes canPlay starts a new 2000 ms window.
     */
    private static long mLastSetUriTime;


    /**
     * Cached last state sent to the client. It answers GetTransportInfoAction directly and lets
     * notifyTransportStateChange skip repeats.
     */
    private static TransportState sTransportState = TransportState.NO_MEDIA_PRESENT;

    public static long getDLNAPlayActionTimeMillis() {
        return DeviceClient.getPlayActionTimeMillis(BaseApp.gContext);
    }

    /**
     * Whether init runs depends only on DLNAConfigHelper.enableDLNA(); the device-type branch only
     * writes a log.
     */
    private static void start(Application application) {
        if (DeviceUtil.isRtd299xDevice()) {
            boolean enableDLNA = ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_t30_dlna_enable", true);
            if (enableDLNA) {
                KLog.error(TAG, "is isRtd299xDevice");
            }
        }
        if (DLNAConfigHelper.enableDLNA()) {
            init(application);
        }
    }

    /**
     * Does nothing if init has not yet created the client.
     */
    public static void offline() {
        if (mDeviceClient != null) {
            mDeviceClient.offline(BaseApp.gContext);
        }
    }


    /**
     * True when the activity stack holds exactly one activity; startToMainIfNeed then routes to
     * ROUTER_URI.
     */
    private static boolean appInvokeByDLNA() {
        return FP.size(BaseApp.gStack.getActivities()) == 1;
    }

    /**
     * Makes init run at most once; it is reset to false if init throws, so a later start can try
     * again.
     */
    private static AtomicBoolean sInit = new AtomicBoolean();

    private static void init(Application application) {
        try {
            // getAndSet is atomic, so of two concurrent callers only the first continues.
            if (sInit.getAndSet(true)) {
                return;
            }
            KLog.info(TAG, "DLNAUtil cast play, init start");
            DeviceConfig deviceConfig = DLNAConfigHelper.getDeviceConfig(application);
            // The client is created only inside this callback, so mDeviceClient stays null until
            // it runs. An exception from the callback is caught here only if the callback runs
            // before getDeviceLevel returns.
            DeviceUtil.getDeviceLevel(deviceLevelEntity -> {
                if (deviceLevelEntity != null) {
                    // Pipe-joined fields, e.g. score 80, level 2, maxLiveBitrate 4000,
                    // maxVideoBitrate 2000 give "80|2|4000|2000"; with no entity the field is
                    // empty.
                    deviceConfig.deviceLevelInfo = deviceLevelEntity.score + "|" + deviceLevelEntity.level + "|" + deviceLevelEntity.maxLiveBitrate + "|" + deviceLevelEntity.maxVideoBitrate;
                } else {
                    deviceConfig.deviceLevelInfo = "";
                }
                mDeviceClient = DeviceClient.getInstance(application, deviceConfig);
                mDeviceClient.setActionReceiveListener(mReceiveListener);
                KLog.info(TAG, "DLNAUtil cast play, init end");
            });
        } catch (Throwable ex) {
            mDeviceClient = null;
            sInit.set(false);
            KLog.error(TAG, "DLNA init error " + ex.toString());
        }
    }

    /**
     * Dispatches on the action's runtime type and drops everything when there is no application
     * context. For all actions except SetAVTransportURIAction, the top activity is read once
     * before the type checks.
     */
    private static final ActionReceiveListener mReceiveListener = action -> {
        if (BaseApp.gContext == null) {
            return;
        }
        if (action instanceof SetAVTransportURIAction) {
            KLog.info(TAG, "dlna action:SetAVTransportURIAction");
            dealStartPlay((SetAVTransportURIAction) action);
        } else {
            Activity topActivity = BaseApp.gStack.getTopActivity();
            if (action instanceof StopAction) {
                KLog.info(TAG, "dlna action:StopAction");
                if (topActivity instanceof IDLNAActivity) {
                    // Stop is honoured only when a DLNA player is on top, and it is posted to the
                    // main thread because it finishes an activity.
                    KHandlerThread.runOnMainThread(((IDLNAActivity) topActivity)::stopPlay);
                }
            } else if (action instanceof GetTransportInfoAction) {
                ((GetTransportInfoAction) action).setTransportState(sTransportState);
            } else if (action instanceof SeekAction) {
                KLog.info(TAG, "dlna action:SeekAction");
                long position = ((SeekAction) action).getPosition();
                // The seek goes to the video module with whatever activity is on top; the module
                // decides whether it applies.
                ServiceCenter.getService(IDLNAVideoModule.class).seekPosition(topActivity, position);
            } else if (action instanceof UploadLogAction) {
                // 日志上传
                handleUploadAction((UploadLogAction) action);
            } else if (action instanceof DeviceInteractiveAction) {
                // 设备交互
                handDeviceInteractiveAction((DeviceInteractiveAction) action);
            } else if ("SubscribeAction".equals(action.getActionName())) {
                // app订阅动作
                handleSubscribeAction();
            }
        }
    };

    /**
     * Outside DLNA mode the callback returns true, so it is tried once more 1000 ms later with
     * delay false. The result of that second try is ignored, so there is at most one retry.
     */
    private static void handleSubscribeAction() {
        KLog.info(TAG, "handleSubscribeAction come");
        // 非投屏模式时1s后再回调一次
        if (callbackSubscribeAction(true)) {
            KHandlerThread.runAsync(() -> callbackSubscribeAction(false), 1000);
        }
    }

    /**
     * Returns true only when not in DLNA mode. In DLNA mode it reports the barrage switch of the
     * live or video player, whichever is on top, and returns false. If neither player is on top,
     * it sends nothing. With delay true the report is posted 500 ms later; otherwise it is sent at
     * once.
     */
    private static boolean callbackSubscribeAction(boolean delay) {
        if (GlobalVariable.isDLNAMode()) {
            if (ServiceCenter.getService(IDLNALiveModule.class).currentIsDLNALiveActivity()) {
                KLog.info(TAG, "handleSubscribeAction live barrage switch callback:%s", delay);
                if (delay) {
                    KHandlerThread.runAsync(() ->
                            notifyBarrageSwitch(true, DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(true), BarrageSettingConfig.barrageModeIsOpen())
                            , 500L);
                } else {
                    notifyBarrageSwitch(true, DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(true), BarrageSettingConfig.barrageModeIsOpen());
                }
            } else if (ServiceCenter.getService(IDLNAVideoModule.class).currentIsDLNAVideoActivity()) {
                KLog.info(TAG, "handleSubscribeAction video barrage switch callback:%s", delay);
                if (delay) {
                    KHandlerThread.runAsync(() ->
                            notifyBarrageSwitch(false, DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(false), BarrageSettingConfig.videoBarrageModeIsOpen())
                            , 500L);
                } else {
                    notifyBarrageSwitch(false, DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(false), BarrageSettingConfig.videoBarrageModeIsOpen());
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 设备交互响应
     */
    private static void handDeviceInteractiveAction(DeviceInteractiveAction interactiveAction) {
        // A missing or non-numeric type parses to 0 and, like any value below 1, drops the action.
        int actionType = NumberEx.parseInt(interactiveAction.actionType(), 0);
        String actionData = interactiveAction.actionData();
        KLog.info(TAG, "handDeviceInteractiveAction:%s, %s", actionType, actionData);
        if (actionType < 1) {
            return;
        }
        // actionData is split on a literal pipe: "0|abc" goes to the live module with "abc", "1"
        // goes to the video module with a null second field.
        String[] split = actionData.split("\\|");
        if (FP.empty(split)) {
            return;
        }
        // The first field selects the target: 0 is live, any positive number is video, and a
        // negative or non-numeric value ignores the action.
        int liveOrVideo = NumberEx.parseInt(ArrayEx.get(split, 0, null), -1);
        if (liveOrVideo < 0) {
            return;
        }
        if (liveOrVideo == 0) {
            ServiceCenter.getService(IDLNALiveModule.class).handleInteractiveAction(actionType, ArrayEx.get(split, 1, null));
        } else {
            ServiceCenter.getService(IDLNAVideoModule.class).handleInteractiveAction(actionType, ArrayEx.get(split, 1, null));
        }
    }

    /**
     * 日志上传
     */
    private static void handleUploadAction(UploadLogAction uploadLogAction) {
        KLog.info(TAG, "dlna action:UploadLogAction:%s, %s, %s", uploadLogAction.getUid(), uploadLogAction.getFeedBackType(), uploadLogAction.getContent());
        // A null content becomes empty, so "" is uploaded as "[投屏][来自APP反馈]".
        String content = uploadLogAction.getContent();
        if (content == null) {
            content = "";
        }

        ///上传指定格式前缀的反馈
        if (!content.startsWith("[投屏]")) {
            content = "[投屏]" + content;
        } else if (!ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_dlna_panel_auto_log", true)) {
            KLog.info(TAG, "not allow upload log");
            if (ArkValue.debuggable()) {
                KHandlerThread.runOnMainThread(() -> {
                    TvToast.text("收到app上传日志请求【仅在开发环境提示】," + "但是当前用户被过滤上传日志");
                });
            }
            return;
        }
        if (ArkValue.debuggable()) {
            String finalContent = content;
            KHandlerThread.runOnMainThread(() -> {
                TvToast.text("收到app上传日志请求【仅在开发环境提示】" + finalContent);
            });
        }
        String finalContent1 = content + "[来自APP反馈]";
        ServiceCenter.getService(IReportModule.class).reportLog(uploadLogAction.getFeedBackType(), finalContent1, uploadLogAction.getUid());
    }


    /**
     * 处理投屏开始播放动作
     */
    private static void dealStartPlay(SetAVTransportURIAction action) {
        // currentTime is taken once and used both for the throttle check and as the new
        // mLastSetUriTime.
        long currentTime = System.currentTimeMillis();
        String playURL = action.getPlayURL();
        if (!canPlay(playURL, currentTime)) {
            return;
        }
        //匹配直播
        if (ServiceCenter.getService(IDLNALiveModule.class).checkIsLive(playURL)) {
            MenuRepository.getInstance().setCurrentGameId(GameIDConverter.getGameId(action.getGameId(), true));
            long presenterId = action.getAnchorId();
            MenuRepository.getInstance().setCurrentPresenterId(presenterId);
            mLastSetUriTime = currentTime;

            // In the foreground the player is started from the top activity. Otherwise
            // DLNAInvokeActivity is launched, with the anchor id and a position of 0 for live.
            if (BaseApp.isForeGround()) {
                Activity topActivity = BaseApp.gStack.getTopActivity();
                KLog.info(TAG, "start live activity from dlna");
                ServiceCenter.getService(IDLNALiveModule.class).startLive(topActivity, playURL, action.getAnchorId(), action.getUserUid(), action.getBitrate(), true);
            } else {
                DLNAInvokeActivity.start(true, playURL, action.getAnchorId(), 0, action.getUserUid(), action.getBitrate());
            }
        } else {
            // Stamped before the video check, so an unsupported URL also blocks another request
            // for 2000 ms.
            mLastSetUriTime = currentTime;
            //匹配点录
            if (ServiceCenter.getService(IDLNAVideoModule.class).checkIsVideo(playURL)) {
                MenuRepository.getInstance().setCurrentGameId(GameIDConverter.getGameId(action.getGameId(), false));
                long presenterId = action.getAnchorId();
                MenuRepository.getInstance().setCurrentPresenterId(presenterId);
                if (BaseApp.isForeGround()) {
                    Activity topActivity = BaseApp.gStack.getTopActivity();
                    ServiceCenter.getService(IDLNAVideoModule.class).startVideo(topActivity, playURL, action.getVideoId(), action.getPositionTime(), action.getUserUid(), action.getBitrate(), true);
                } else {
                    DLNAInvokeActivity.start(false, playURL, action.getVideoId(), action.getPositionTime(), action.getUserUid(), action.getBitrate());
                }
            } else {
                // An unsupported URL is reported to the sender as STOPPED.
                KLog.error(TAG, "not support this dlna play url");
                notifyTransportStateChange(TransportState.STOPPED);
                TvToast.text(R.string.dlna_no_support);
            }
        }
    }

    private static boolean canPlay(String playUrl, long currentTime) {
        // Example: last accepted at 10000, new request at 11500, gap 1500 < 2000, so it is
        // rejected without any state notification. The initial value of 0 lets the first request
        // through.
        if (currentTime - mLastSetUriTime < DURING_TIME) {
            KLog.error(TAG, "too frequently!!!");
            return false;
        }
        KLog.info(TAG, "DLNAUtil cast play, url:%s", playUrl);
        Activity topActivity = BaseApp.gStack.getTopActivity();
        // A request during app startup is refused and reported as STOPPED.
        if (topActivity instanceof IStartupActivity) {
            KLog.error(TAG, "current is starting, ignore it");
            notifyTransportStateChange(TransportState.STOPPED);
            return false;
        }
        if (FP.empty(playUrl)) {
            KLog.error(TAG, "current dlna play url is null!!!!");
            notifyTransportStateChange(TransportState.STOPPED);
            TvToast.text(R.string.dlna_url_null_hint);
            return false;
        }
        return true;
    }

    /**
     * The state is sent only when it differs from the cached one. The cache is left unchanged
     * while the client is null, so states raised before init finishes are dropped rather than
     * queued.
     */
    private static void notifyTransportStateChange(TransportState state) {
        if (mDeviceClient == null || state == null) {
            return;
        }
        if (sTransportState != state) {
            sTransportState = state;
            KLog.info(TAG, "notifyTransportStateChange:%s", state);
            mDeviceClient.notifyTransportStateChange(state);
        }
    }

    /**
     * Sends device action 1 as "enable|type|switch", where type is 0 for live and 1 for video;
     * e.g. live, enabled, switch off gives "1|0|0".
     */
    public static void notifyBarrageSwitch(boolean isLive, boolean enable, boolean switchStatus) {
        if (mDeviceClient != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(enable ? "1" : "0");
            builder.append("|");
            builder.append(isLive ? "0" : "1");
            builder.append("|");
            builder.append(switchStatus ? "1" : "0");
            mDeviceClient.deviceAction(1, builder.toString());
        }
    }


    /**
     * bitrate状态信息
     * @param isLive
     * @param bitrate
     */
    public static void notifyBitrate(boolean isLive, int bitrate) {
        // Sends device action 2 as "type|bitrate"; e.g. video at 1080 gives "1|1080".
        if (mDeviceClient != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(isLive ? "0" : "1");
            builder.append("|");
            builder.append(bitrate);
            mDeviceClient.deviceAction(2, builder.toString());
        }
    }

    public static void onCreate() {
        notifyTransportStateChange(TransportState.TRANSITIONING);
    }

    public static void onDestroy() {
        // When another DLNA player is still on top, STOPPED is not sent.
        if (BaseApp.gStack.getTopActivity() instanceof IDLNAActivity) {
            KLog.error(TAG, "current is dlna playing, ignore it");
            return;
        }
        notifyTransportStateChange(TransportState.STOPPED);
    }

    public static void onResume() {
        notifyTransportStateChange(TransportState.PLAYING);
    }

    /**
     * Routes to ROUTER_URI before finishing when this is the app's only activity; an activity
     * already finishing is not finished again.
     */
    public static void stopPlay(Activity currentActivity) {
        startToMainIfNeed();
        if (!currentActivity.isFinishing()) {
            currentActivity.finish();
        }
    }


    /**
     * Sent through Router by startToMainIfNeed; DLNA_TO_START_PATH matches its path.
     */
    public final static String ROUTER_URI = "smtv://dallevex.com/dlna2start";

    public final static String DLNA_TO_START_PATH = "dlna2start";

    /**
     * Delay applied by startDelay for non-live starts.
     */
    private static final long START_DELAY_MILLIS = 3000;

    /**
     * Starts the cast receiver at once (initImmediately) or a little after the app's start.
     */
    public static void startDelay(boolean isLive) {
        // isLive true gives a delay of 0; otherwise start runs after START_DELAY_MILLIS.
        KHandlerThread.runAsync(() -> start(BaseApp.gContext), isLive ? 0 : START_DELAY_MILLIS);
    }

    public static void startToMainIfNeed() {
        if (appInvokeByDLNA()) {
            KLog.info(TAG, "==startToMainIfNeed==");
            Router.instance().send(Uri.parse(ROUTER_URI));
        }

    }
}
