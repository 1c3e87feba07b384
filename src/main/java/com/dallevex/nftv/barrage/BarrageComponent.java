/*
 * Hosts a barrage view in the given area and feeds it from two sources: cast pushes of type 1400
 * carrying MessageNotice, rate-limited per one-second window, and video barrage lists from the
 * event bus. start registers for events and pushes and creates the view, end undoes all of this,
 * and reset rebuilds the view; a mode event of 0 removes the view and any other mode restores it.
 * While a view exists, a task reports its frame rate every 30 seconds. Readers copy
 * mAbsBarrageView to a local once, so a destroy that nulls the field cannot null it partway
 * through their use.
 */
package com.dallevex.nftv.barrage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.duowan.monitor.MonitorSDK;
import com.duowan.monitor.jce.Dimension;
import com.duowan.monitor.jce.Field;
import com.duowan.monitor.jce.MetricDetail;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.barrage.event.BarrageEvent;
import com.dallevex.nftv.barrage.factory.BaseBarrage;
import com.dallevex.nftv.barrage.proxy.BarrageFactory;
import com.dallevex.nftv.barrage.smile.DefaultSmile;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.protocol.MessageNotice;
import com.dallevex.nftv.transmit.api.IPushWatcher;
import com.dallevex.nftv.transmit.api.ITransmitService;
import com.dallevex.nftv.util.lang.utils.TaskExecutor;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import master.flame.danmaku.R;

public class BarrageComponent implements IPushWatcher {

    private static final String TAG = "BarrageComponent";

    private final Context mContext;
    private final ViewGroup mBarrageArea;//弹幕区域
    private long mOnSecondStartTimeMillis = 0L;
    private int mBarrageCurrentCount = 0;//当前一秒内的弹幕条数
    private long mDLNAUid = 0;//DLNA 指定渲染

    private int mMaxCountOneSecond; //每秒弹幕条数上限控制
    private BaseBarrage mAbsBarrageView;//弹幕view
    /**
     * -1 is MATCH_PARENT, so the barrage view fills the area in both directions.
     */
    private final ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(-1, -1);

    private long mCurrentTimeMillis = 0L;

    public void updateDLNAUid(long uid) {
        mDLNAUid = uid;
    }

    public BarrageComponent(Context context, ViewGroup barrageArea) {
        mContext = context;
        mBarrageArea = barrageArea;
        // Only the top padding is replaced; the left, right and bottom padding are kept.
        mBarrageArea.setPadding(mBarrageArea.getPaddingLeft(),
                context.getResources().getDimensionPixelSize(R.dimen.dph10),
                mBarrageArea.getPaddingRight(),
                mBarrageArea.getPaddingBottom());
        // The per-second limit is read once here, so later config changes do not reach this
        // instance.
        mMaxCountOneSecond = BarrageSettingConfig.getMaxCountOneSecond();
    }

    /**
     * Synchronized with destroyBarrage. Any pending FPS task is removed before a new one is
     * posted, so only one stays scheduled. A view is built only when none exists, so repeated
     * calls keep the current view and only restart the 30-second timer.
     */
    private synchronized void createBarrage() {
        try {
            TaskExecutor.removeCallbacks(mFpsReportTask);
        } catch (Exception ignored) {

        }
        if (mAbsBarrageView == null) {
            mAbsBarrageView = BarrageFactory.createBarrageView(mContext, mBarrageArea);
            reAddBarrageView();
        }
        try {
            TaskExecutor.postDelayed(mFpsReportTask, 30 * 1000L);
        } catch (Exception ignored) {

        }
    }

    private synchronized void destroyBarrage() {
        TaskExecutor.removeCallbacks(mFpsReportTask);
        if (mAbsBarrageView != null) {
            mBarrageArea.removeAllViews();
            // The view is switched off before it is released.
            mAbsBarrageView.switchBarrage(false);
            mAbsBarrageView.release();
            mAbsBarrageView = null;
        }
    }

    public void start() {
        KLog.info(TAG, "start");
        ArkUtils.register(this);
        createBarrage();
        // Registers for type 1400 decoded as MessageNotice, which is the only type onCastPush acts
        // on.
        ServiceCenter.getService(ITransmitService.class).pushService().regCastProto(this, 1400, MessageNotice.class);
    }
    
    public void reset() {
        KLog.info(TAG, "reset");
        if (mAbsBarrageView != null) {
            // The old view is reset before it is destroyed, and a fresh one is then created and
            // attached.
            mAbsBarrageView.reset();
        }
        destroyBarrage();
        createBarrage();
    }

    public void end() {
        KLog.info(TAG, "end");
        ServiceCenter.getService(ITransmitService.class).pushService().unRegCastProto(this);
        TaskExecutor.removeCallbacks(mFpsReportTask);
        destroyBarrage();
        ArkUtils.unregister(this);
    }

    public void release() {
        KLog.info(TAG, "release");
        // Unlike end, this drops the view without switching it off and leaves the push
        // registration in place.
        resetBarrageView();
        ArkUtils.unregister(this);
    }

    private void resetBarrageView() {
        mBarrageArea.removeAllViews();
        if (mAbsBarrageView != null) {
            mAbsBarrageView.release();
            mAbsBarrageView = null;
        }
    }

    @Override
    public void onCastPush(int type, Object rsp) {
        BaseBarrage absBarrageView = mAbsBarrageView;
        if (absBarrageView == null) {
            return;
        }
        if (type == 1400) {
            // While the view hides barrages, messages are dropped without counting toward the
            // limit.
            if (!absBarrageView.showBarrage()) {
                return;
            }
            MessageNotice msg = (MessageNotice) rsp;
            // Only show modes 0 and 2 are displayed; all other modes are ignored.
            if (msg.iShowMode == 0 || msg.iShowMode == 2) {
                mCurrentTimeMillis = System.currentTimeMillis();
                // A start time of 0 means no window has been opened yet, so the first message
                // opens one.
                if (mOnSecondStartTimeMillis == 0) {
                    mOnSecondStartTimeMillis = mCurrentTimeMillis;
                }
                if ((mCurrentTimeMillis - mOnSecondStartTimeMillis < 1000)) {
                    // A message is dropped only once the count is above the limit, so up to
                    // limit+1 pass per window: with a limit of 3, counts 0 to 3 pass and the fifth
                    // message is dropped. Messages from the DLNA uid, when it is above 0, pass
                    // anyway and still add to the count.
                    if (mBarrageCurrentCount > mMaxCountOneSecond) {
                        //不足1s，超过上限, 丢弃弹幕（DLNA 指定用户的弹幕除外）
                        if (!(mDLNAUid > 0 && msg.tUserInfo != null && msg.tUserInfo.lUid == mDLNAUid)) {
                            return;
                        }
                    }
                    mBarrageCurrentCount++;
                } else {
                    //超过1s
                    mOnSecondStartTimeMillis = mCurrentTimeMillis;
                    // A message at 1000 ms or more after the window start opens a new window that
                    // counts itself as 1 and is always shown; with a start at t=0 and a message at
                    // t=1200, the window restarts at 1200.
                    mBarrageCurrentCount = 1;
                }
                absBarrageView.addBarrage(msg);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onVideoBarrageMessage(BarrageEvent.VideoBarrageMessage message) {
        BaseBarrage absBarrageView = mAbsBarrageView;
        if (absBarrageView == null || !absBarrageView.showBarrage()) {
            return;
        }
        if (FP.empty(message.arrayList)) {
            return;
        }
        for (String str : message.arrayList) {
            // Each string is preprocessed for smileys before it is added, with -1 as the second
            // argument.
            String richtext = DefaultSmile.preProcessText(str);
            absBarrageView.addBarrageReal(richtext, -1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onBarrageModeChange(BarrageEvent.BarrageModeChangeEvent event) {
        if (mAbsBarrageView != null) {
            // The mode is applied to the current view even when mode 0 then destroys it.
            mAbsBarrageView.setBarrageMode(event.mode);
        }
        if (event.mode == 0) {
            destroyBarrage();
        } else {
            if (mAbsBarrageView == null) {
                createBarrage();
            }
            // createBarrage already attaches a new view; this call also reattaches an existing
            // one.
            reAddBarrageView();
        }
    }

    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onGetLivingInfo(LiveChannelEvent.OnGetLivingInfo event) {
        if (event.liveInfo == null) {
            return;
        }
        // Loads emoji for the current presenter and game; requestBarrageEmoji below asks with 0
        // for both.
        DefaultSmile.loadPresenterEmoji(event.liveInfo.getPresenterUid(), event.liveInfo.getGameId());
    }

    public void requestBarrageEmoji() {
        DefaultSmile.loadPresenterEmoji(0L, 0);
    }

    //帧率上报
    private final Runnable mFpsReportTask = new Runnable() {
        @Override
        public void run() {
            BaseBarrage absBarrageView = mAbsBarrageView;
            if (absBarrageView == null) {
                // With no view the task returns without reposting, which ends the chain until
                // createBarrage posts it again.
                return;
            }
            float fps = absBarrageView.getFps();
            // A rate of 0 or below skips the report, but the task is still reposted.
            if (fps > 0) {
                ArrayList<Dimension> dimensionList = new ArrayList<>();
                //弹幕类型 弹幕view
                dimensionList.add(new Dimension("type", absBarrageView.getType()));
                dimensionList.add(new Dimension("view", absBarrageView.getViewName()));
                MetricDetail detail = MonitorSDK.createMetricDetail("barrage", "barrage_fps_report");
                ArrayList<Field> vFiled = new ArrayList<>(1);
                vFiled.add(new Field("fps", fps));
                // 字段
                detail.vFiled = vFiled;
                // 维度
                detail.vDimension = dimensionList;
                MonitorSDK.request(detail);
            }
            // Reposts itself so the rate is reported every 30 seconds while a view exists.
            TaskExecutor.postDelayed(this, 30 * 1000L);
        }
    };

    private void reAddBarrageView() {
        // The area is cleared first, so at most this one barrage view is left in it.
        mBarrageArea.removeAllViews();
        BaseBarrage absBarrageView = mAbsBarrageView;
        if (absBarrageView == null) {
            return;
        }
        View barrageView = absBarrageView.getBarrageView();
        ViewParent parent = barrageView.getParent();
        // The view is detached from any earlier ViewGroup parent, because a view with a parent
        // cannot be added again.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(barrageView);
        }
        // If a parent that is not a ViewGroup remains, the view is left out instead of being
        // added.
        if (barrageView.getParent() != null) {
            return;
        }
        mBarrageArea.addView(barrageView, mParams);
    }
}
