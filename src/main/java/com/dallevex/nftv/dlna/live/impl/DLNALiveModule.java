/*
 * Service behind IDLNALiveModule that routes cast requests into the app's live screens. It decides
 * whether a cast URL is live, then opens or reuses either the full cast live room (positive
 * presenter uid) or the simple live screen (any other uid). It also applies barrage and bitrate
 * actions sent from the casting device to the top activity, and keeps the last presenter uid until
 * it is reset.
 */
package com.dallevex.nftv.dlna.live.impl;

import android.app.Activity;
import android.content.Context;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.dlna.DLNAFeatureConfigHelper;
import com.dallevex.nftv.dlna.live.api.IDLNALiveModule;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.number.NumberEx;

public class DLNALiveModule extends AbsXService implements IDLNALiveModule {

    private static final String TAG = "DLNAUtil";
    private static final String LIVE_URL_FIX_PARAMS = "ctype=huya";

    private static final String LIVE_OPEN_OTHER_DEVICE = "dlna_live_open_other_device";

    /**
     * Written by startLive and cleared to 0 by resetPresenterId.
     */
    private long mCurrentDLNAPresenterId = 0;

    @Override
    public boolean checkIsLive(String yyUrl) {
        // URLs carrying the fixed parameter are live regardless of any config.
        if (yyUrl.contains(LIVE_URL_FIX_PARAMS)) {
            return true;
        }

        final boolean isOpenOtherDevice = ServiceCenter.getService(IDynamicConfigModule.class).
                getBoolean(LIVE_OPEN_OTHER_DEVICE, false);
        // Without the dynamic config flag, only the fixed parameter marks a URL as live.
        if (!isOpenOtherDevice) {
            return false;
        }
        if (yyUrl.contains(".flv")) {
            return true;
        }
        return false;
    }


    @Override
    public boolean startLive(Activity activity, String yyUrl, long presenterUid, long uid, long bitRate, boolean isApp) {
        mCurrentDLNAPresenterId = presenterUid;
        KLog.info(TAG, "dlna pid:%s, uid:%s, bitrate:%s, %s", presenterUid, uid, bitRate, isApp);
        if (presenterUid > 0) {
            //开启barrage 投屏feauturekey，强制刷新一次
            DLNAFeatureConfigHelper.INSTANCE.init();

            GlobalVariable.setDLNAMode(isApp);
            // A running, non-finishing cast room is reused by switching its stream; otherwise a
            // new one is started.
            if (activity instanceof DLNALiveActivity && !activity.isFinishing()) {
                ((DLNALiveActivity) activity).restart(presenterUid, yyUrl, uid, bitRate);
            } else {
                DLNALiveActivity.startFromDLNA(presenterUid, yyUrl, uid, bitRate);
            }
            // The page code in the report tells casts from the app apart from casts from the video
            // page.
            if (isApp) {
                DLNALiveHelper.report("投屏-APP", presenterUid);
            } else {
                DLNALiveHelper.report("投屏-视频播放页", presenterUid);
            }
        } else {
            //simple page 根据url走不同 播放逻辑
            if (activity instanceof DLNASimpleLiveActivity && !activity.isFinishing()) {
                ((DLNASimpleLiveActivity) activity).startPlay(yyUrl);
            } else {
                DLNASimpleLiveActivity.start(yyUrl);
            }
        }
        return true;
    }

    /**
     * 投屏互动按钮功能：弹幕开关、码率切换
     *
     * @param event 1：弹幕开关，2：码率切换
     * @param value 弹幕开关时 1：开，其他：关闭；码率切换时为码率
     */
    @Override
    public void handleInteractiveAction(int event, String value) {
        if (event == 1) {
            // Barrage actions are dropped with an error log when the feature is off.
            if (DLNAFeatureConfigHelper.INSTANCE.barrageDlnaEnable(true)) {
                // Unparseable or negative values are ignored; 1 turns barrage on and any other
                // non-negative value turns it off, e.g. "0" is off and "abc" is ignored.
                int barrageMode = NumberEx.parseInt(value, -1);
                if (barrageMode < 0) {
                    return;
                }
                Context context = BaseApp.gStack.getTopActivity();
                if (context instanceof DLNALiveActivity) {
                    ((DLNALiveActivity) context).switchBarrage(barrageMode == 1);
                } else {
                    //预留，非直播间 先不设置
                    BarrageSettingConfig.setBarrageMode(barrageMode == 1);
                }
            } else {
                KLog.error(TAG, "barrageDlnaEnable, live room=false");
            }
        } else if (event == 2) {
            // Bitrate actions apply only when the cast room is the top activity; any other screen,
            // and any event number other than 1 or 2, is ignored.
            Context context = BaseApp.gStack.getTopActivity();
            if (context instanceof DLNALiveActivity) {
                DLNALiveActivity activity = (DLNALiveActivity) context;
                int bitRate = NumberEx.parseInt(value, -1);
                if (bitRate < 0) {
                    return;
                }
                activity.switchBitrate(bitRate);
            }
        }
    }

    @Override
    public boolean currentIsDLNALiveActivity() {
        // False when there is no top activity, since instanceof fails on null.
        Activity activity = BaseApp.gStack.getTopActivity();
        return activity instanceof DLNALiveActivity;
    }

    @Override
    public void resetPresenterId() {
        mCurrentDLNAPresenterId = 0;
    }


}
