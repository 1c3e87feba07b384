/*
 * Turns events posted by feature modules into UI actions. These are leaving the app, returning to
 * home or teenager mode, opening live or video rooms or the user center, showing the car drive
 * hint, and setting up car mode. One lazily created instance registers itself on the ArkUtils bus
 * in init, and every handler runs on the main thread. Several handlers read the current screen
 * from BaseApp.gStack, so their effect depends on which activity is on top when the event arrives.
 */
package com.dallevex.nftv.eventcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.KW;
import com.dallevex.nftv.car.CarDriveModeHintActivity;
import com.dallevex.nftv.common.event.CommonEvent;
import com.dallevex.nftv.common.util.CarHelper;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.dlna.live.api.DLNAEvent;
import com.dallevex.nftv.event.Events;
import com.dallevex.nftv.launch.action.LaterInitAction;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.NFTVYouthRecItem;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.teenager.api.ITeenagerComponent;
import com.dallevex.nftv.teenager.api.ITeenagerUI;
import com.dallevex.nftv.ui.util.ActivityHelper;
import com.dallevex.nftv.upgrade.api.UpgradeProperties;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.nftv.video.impl.manager.VideoPositionManager;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 模块调用Ui的通信中心，通过event进行调用
 */
public class ModuleCallUiCenter {

    private static final String TAG = "ModuleCallUiCenter";
    private static ModuleCallUiCenter sInstance;

    public static ModuleCallUiCenter getInstance() {
        if (null == sInstance) {
            sInstance = new ModuleCallUiCenter();
        }
        return sInstance;
    }

    private ModuleCallUiCenter() {
    }

    public void init() {
        ArkUtils.register(this);
    }

    /**
     * 强制升级  直接退出app
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void exitAppByForceUpgradeEvent(UpgradeProperties.ExitAppByForceUpgradeEvent event) {
        KLog.info(TAG, "exitAppByForceUpgradeEvent");
        KW.leaveApp();
    }

    /**
     * 返回主页面 或者青少年页面
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void backToHomePageEvent(DLNAEvent.BackToHomePageEvent event) {
        KLog.info(TAG, "backToHomePageEvent");
        // Acts only when the top of the stack is an Activity, otherwise the event is dropped. The
        // next screen is started from that activity before it is finished.
        Context currentActivity = BaseApp.gStack.getTopActivity();
        if (currentActivity instanceof Activity) {
            if (ServiceCenter.getService(ITeenagerComponent.class).getModule().isTeenagerMode()) {
                ServiceCenter.getService(ITeenagerComponent.class).getModule().enterTeenagerMode((Activity) currentActivity, false);
            } else {
                ActivityNavigation.toMain((Activity) currentActivity);
            }
            ((Activity) currentActivity).finish();
        }
    }

    /**
     * 退出青少年模式
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void exitTeenagerModeEvent(ITeenagerUI.ExitTeenagerModeEvent event) {
        KLog.info(TAG, "exitTeenagerModeEvent");
        Context currentActivity = BaseApp.gStack.getTopActivity();
        if (currentActivity instanceof Activity) {
            Activity curActi = (Activity) currentActivity;
            // Main is started first, then the loop finishes every live activity in the snapshot
            // that is not already finishing, including curActi. Iterating a copy keeps the loop
            // off the stack list while activities finish.
            List<WeakReference<Activity>> activities = BaseApp.gStack.getActivities();
            ActivityNavigation.toMain(curActi);
            for (WeakReference<Activity> temActivity : new ArrayList<>(activities)) {
                if (null != temActivity) {
                    Activity actItem = temActivity.get();
                    if (actItem != null && !actItem.isFinishing()) {
                        actItem.finish();
                    }
                }
            }
        }
    }

    /**
     * 进入青少年模式
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void enterTeenagerModeEvent(ITeenagerUI.EnterTeenagerModeEvent event) {
        KLog.info(TAG, "enterTeenagerModeEvent");
        List<WeakReference<Activity>> activities = BaseApp.gStack.getActivities();
        // Keeps only activities the teenager UI recognises as its own and finishes every other
        // live activity that is not already finishing.
        for (WeakReference<Activity> temActivity : activities) {
            if (null != temActivity) {
                Activity actItem = temActivity.get();
                if (actItem != null && !actItem.isFinishing()) {
                    if (!ServiceCenter.getService(ITeenagerComponent.class).getUI().isTeenagerActivity(actItem)) {
                        actItem.finish();
                    }
                }
            }
        }
    }

    /**
     * 退出app
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void exitAppEvent(CommonEvent.ExitAppEvent event) {
        KLog.info(TAG, "exitAppEvent");
        // Unlike the force-upgrade exit, this path also clears saved video positions before
        // leaving.
        VideoPositionManager.getInstance().clearPosition();
        KW.leaveApp();
    }

    /**
     * 青少年模式跳转播放
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void playActionEvent(ITeenagerUI.PlayActionEvent event) {
        KLog.info(TAG, "playActionEvent");
        NFTVYouthRecItem playData = event.getPlayData();
        // 内容类型为1时进入直播间，否则进入视频
        if (playData.iContentType == 1) {
            ActivityNavigation.toLiveRoom(playData.lUid, true, playData.vStreamInfo, false);
        } else {
            // A non-live item without tVideoInfo is ignored, and nothing opens.
            if (null != playData.tVideoInfo) {
                ActivityNavigation.toVideoRoom(playData.tVideoInfo);
            }

        }
    }

    /**
     * 播放下一条直播
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void playNextLiveEvent(Event.PlayNextLiveEvent event) {
        KLog.info(TAG, "playNextLiveEvent");
        ActivityNavigation.handlerUrl(event.item);
    }

    /**
     * 跳转直播间
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void toLiveRoomEvent(Event.ToLiveRoomEvent event) {
        KLog.info(TAG, "toLiveRoomEvent");
        // The last argument is true here but false in playActionEvent, the only difference between
        // the two live-room launches.
        ActivityNavigation.toLiveRoom(event.item.lUid, true, event.item.vStreamInfo, true);
    }

    /**
     * 跳转个人中心
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void toToUserCenterEvent(Event.ToUserCenterEvent event) {
        KLog.info(TAG, "toToUserCenterEvent");
        Context startCxt = BaseApp.gStack.getTopActivity();
        if (startCxt instanceof Activity) {
            Activity mainAtivity = (Activity) startCxt;
            // Skips when the top screen is already finishing, so the user center is not started
            // from a closing activity.
            if (mainAtivity.isFinishing()) {
                return;
            }
            ActivityNavigation.toUserCenterActivity(mainAtivity);
        }

    }

    /**
     * 后置初始化任务
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLaterInitEvent(Events.LaterInitEvent event) {
        KLog.info(TAG, "onLaterInitEvent");
        LaterInitAction.laterAction();
    }

    /**
     * 开车模式 提示
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCarDriveHintEvent(CommonEvent.CarDriveHintEvent event) {
        KLog.info(TAG, "onCarDriveHintEvent");
        Context context = ActivityHelper.getStartActivityContext();
        Intent intent = new Intent(context, CarDriveModeHintActivity.class);
        // The intent is adjusted to whatever context ActivityHelper returned before it is started.
        ActivityHelper.checkContextAndFillIntent(context, intent);
        context.startActivity(intent);
    }

    /**
     * 动态配置拉取之后
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoadDynamicFinished(IDynamicConfigModule.LoadDynamicFinished loadDynamicFinished) {
        KLog.info(TAG, "LoadDynamicFinished");
        // Car-mode setup runs only on vehicle devices (isNotVehicle false) and when
        // key_check_car_mode is true, which defaults to true if the config lacks the key.
        if (!PUtil.isNotVehicle() && ServiceCenter.getService(IDynamicConfigModule.class).getBoolean("key_check_car_mode", true)) {
            CarHelper.init(BaseApp.gContext);
        }
    }

}
