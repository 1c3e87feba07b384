/*
 * Builds the placeholder shown while a stream loads or cannot play, adding views straight into the
 * given ViewGroup. The placeholder is either a loading animation or a centred icon-and-text tip.
 * Status events arrive in onAlertUpdated and select a view. Each loading call arms a 20 s
 * main-thread message that turns the view into the load-fail tip unless a tip or hideAll removes
 * it first. The live-info isLiving binding sets mIsLiving. Once that flag is false, the
 * not-started tip is shown, no new timeout is armed and every later status event is ignored. The
 * constructor calls connect itself, so loading starts at construction.
 */
package com.dallevex.nftv.live.status;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.R;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 视频加载中、没开始播放、未开始直播 等情况展示的页面
 */
public class HolderViewAlertHelper extends BaseAlertHelper {

    private static final String TAG = "HolderViewAlertHelper";

    private static final int MSG_DELAY_STOP = 100;

    private static final int SLEEP_LOADING_DURATIOM = 20 * 1000;//20秒钟的时长

    abstract class DelayRunnable implements Runnable {}

    private DelayRunnable mDelay = null;

    private LottieAnimationStateView mLoadingView;

    private ViewGroup mViewGroup;

    private int mLoadViewWidth; //加载框宽度
    private int mLoadViewHeight;
    private int mOtherWidth; //图片
    private int mOtherHeight;
    private float mTipsTextSize; //提示文字大小
    private int mTipsMarginTop;

    private boolean mIsLiving = true;

    private Handler mHandler;

    public HolderViewAlertHelper(ViewGroup viewGroup) {
        KLog.info(TAG, "enter HolderViewAlertHelper");
        mViewGroup = viewGroup;
        mViewGroup.setBackgroundColor(BaseApp.gContext.getResources().getColor(R.color.color_001128));
        mViewGroup.setAlpha(1.f);
        Resources resources = BaseApp.gContext.getResources();
        mLoadViewWidth = resources.getDimensionPixelSize(R.dimen.dpw210);
        mLoadViewHeight = resources.getDimensionPixelOffset(R.dimen.dph50);
        mOtherWidth = resources.getDimensionPixelOffset(R.dimen.dpw140);
        mOtherHeight = resources.getDimensionPixelOffset(R.dimen.dpw140);
        mTipsTextSize = resources.getDimension(R.dimen.sp32);
        mTipsMarginTop = resources.getDimensionPixelSize(R.dimen.dph20);
        // The handler runs on the main looper, so the timeout touches views on the UI thread
        // whichever thread built the helper.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DELAY_STOP) {
                    KLog.info(TAG, "MSG_DELAY_STOP And showLoadFail");
                    showLoadFail();
                }
            }
        };

        // mHandler must already exist here: connect calls loading, whose delay skips the timeout
        // when the handler is null.
        connect();
    }

    @Override
    public void connect() {
        super.connect();
        KLog.info(TAG, "connect");
        loading();
        ILiveInfo info = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo();

        info.bindingIsLiving(this, new ViewBinder<HolderViewAlertHelper, Boolean>() {
            @Override
            public boolean bindView(HolderViewAlertHelper holderViewAlertHelper, Boolean isLiving) {
                // When viewing is not allowed the callback returns without changing mIsLiving or
                // the view.
                if(info.authNotAllow()) {
                    return true;
                }
                KLog.info(TAG, "Event_Axn.FullScreen  isLiving: %b", isLiving);
                mIsLiving = isLiving;
                // A false value also blocks delay and makes onAlertUpdated ignore every event, so
                // the not-started tip stays in place.
                if (!mIsLiving) {
                    showUnStart();
                }
                return true;
            }
        });
    }

    @Override
    public void disConnect() {
        KLog.info(TAG, "disconnect");
        // The pending timeout is removed before unbinding so showLoadFail cannot fire after
        // disconnect.
        removeMsg();
        ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().unbindingIsLiving(this);
        super.disConnect();
    }

    @Override
    protected void onCdnSwitching() {
        // CDN switching leaves whatever this placeholder currently shows.
        return;
    }

    public void hideAll() {
        KLog.info(TAG, "enter hideAll");
        // resetView makes the group visible, so GONE must come after it. The timeout is dropped so
        // a hidden helper does not later show the failure tip.
        resetView();
        mViewGroup.setVisibility(View.GONE);
        if (null != mHandler) {
            mHandler.removeMessages(MSG_DELAY_STOP);
        }
    }

    public void showLoading() {
        resetView();
        loading();
    }

    private void resetView() {

        if (null != mViewGroup) {
            mViewGroup.removeAllViews();
            mViewGroup.setVisibility(View.VISIBLE);
        }
        // The running animation is cancelled before the view is dropped; a failure while
        // cancelling is swallowed so the reset can continue.
        if (null != mLoadingView) {
            try {
                mLoadingView.cancelAnimation();
                mLoadingView = null;
            } catch (Throwable e) {
                // ignore animation cancel failures
            }
        }
    }

    public void loading() {
        resetView();

        LottieAnimationStateView loadingView = new LottieAnimationStateView(BaseApp.gContext);
        mLoadingView = loadingView;
        // The loading view is mLoadViewWidth wide and mOtherHeight tall, centred in the group.
        FrameLayout.LayoutParams lpSpread = new FrameLayout.LayoutParams(mLoadViewWidth, mOtherHeight);
        lpSpread.gravity = Gravity.CENTER;
        mViewGroup.addView(loadingView, lpSpread);

        String animPath = "loading.json";
        loadingView.setAnimation(animPath);
        loadingView.setRepeatCount(-1);
        loadingView.playAnimation();

        // Each loading call re-arms a fresh 20 s timeout.
        delay();
    }

    private void delay() {
        // Only while living: the old message is removed first, so at most one timeout is pending
        // and the 20000 ms count from this call. For example, a Video_Stop event 15 s into loading
        // moves the failure tip to 35 s after loading began.
        if (null != mHandler && mIsLiving) {
            removeMsg();
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_STOP, SLEEP_LOADING_DURATIOM);
        }
    }

    private void liveStop() {
        KLog.info(TAG, "enter liveStop");
        cancelDelay();
        showTips(R.mipmap.huya_live_end_icon, "直播已结束，看看其他直播吧");
    }


    public void showUnStart() {
        cancelDelay();
        showTips(R.mipmap.huya_live_no_launch, "主播暂未开播");
    }

    public void showLoadFail() {
        cancelDelay();
        showTips(R.drawable.huya_load_error_icon, "播放异常");
    }

    public void showNoSupport() {
        cancelDelay();
        showTips(R.drawable.huya_load_error_icon, BaseApp.gContext.getString(R.string.alert_no_support));
    }

    private void getLineFailed(String tips) {
        KLog.info(TAG, "getLineFailed");
        cancelDelay();
        showTips(R.drawable.huya_load_error_icon, tips);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onAlertUpdated(LiveEvent.OnLivingStatusChanged event) {
        // Once not living, events no longer replace the current tip.
        if (null == event || !mIsLiving) {
            KLog.info(TAG, "return cause mIsLiving = " + mIsLiving);
            return;
        }
        KLog.info(TAG, "onAlertUpdated, %s", event.mStatus);
        switch (event.mStatus) {
            case Hidden:
                hideAll();
                break;
            case Channel_Starting: //加载中
                loading();
                break;
            case No_Living:
                showUnStart();
                break;
            case Live_Stopped:
                liveStop();
                break;
            case Live_Anchor_Diving:
            // Anchor diving shows the same loading view as Video_Loading, including the 20 s
            // timeout.
            case Video_Loading: //正在加载，长时间没加载完毕，显示错误
                loading();
                break;
            case Video_Start: //视频开始播放
                hideAll();
                break;
            case Video_Stop_Mobile:
            case Video_Stop_Not_Mobile:
                // Video stops keep the current view and only restart the 20 s timeout.
                delay();
                break;
            case NetWorkUnavailable:
                // Network loss shows the generic load-fail tip.
                showLoadFail();
                break;
            case NoSupport:
                showNoSupport();
                break;
            case GET_LINE_FAILED:
                getLineFailed(BaseApp.gContext.getString(R.string.alert_get_line_failed));
                break;
            case AUTH_NOT_ALLOW:
                getLineFailed(BaseApp.gContext.getString(R.string.alert_auth_not_allow));
                break;
            case Video_Loading_from_user:
                // User-started loading drops the timeout, so the loading view stays without
                // turning into the failure tip.
                removeMsg();
                break;
            default:
                break;
        }
    }

    /**
     * Every tip method calls this first so a leftover 20 s timeout cannot replace the tip with the
     * load-fail tip.
     */
    public synchronized void cancelDelay() {
        KLog.info(TAG, "cancel  delay");
        if (mDelay != null) {
            KLog.info(TAG, "really remove  delay");
            BaseApp.removeRunOnMainThread(mDelay);
            mDelay = null;
        }
        if (null != mHandler) {
            mHandler.removeMessages(MSG_DELAY_STOP);
        }
    }

    public void removeMsg() {
        if (null != mHandler) {
            mHandler.removeMessages(MSG_DELAY_STOP);
        }
    }

    private void showTips(int imgRedId, String tipStr) {
        // resetView clears the previous children and the loading animation before the tip is
        // built.
        resetView();

        LinearLayout vertical = new LinearLayout(BaseApp.gContext);
        vertical.setOrientation(LinearLayout.VERTICAL);
        vertical.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView img = new ImageView(BaseApp.gContext);
        img.setImageResource(imgRedId);
        LinearLayout.LayoutParams lpImg = new LinearLayout.LayoutParams(mOtherWidth, mOtherHeight);
        vertical.addView(img, lpImg);

        TextView content = new TextView(BaseApp.gContext);
        content.setText(tipStr);
        // The size is set in pixels because mTipsTextSize came from getDimension, which already
        // returns pixels.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTipsTextSize);
        content.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpText.setMargins(0, mTipsMarginTop, 0, 0);
        vertical.addView(content, lpText);

        // The image-over-text column wraps its content and is centred in the group.
        FrameLayout.LayoutParams lpVertical = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lpVertical.gravity = Gravity.CENTER;
        mViewGroup.addView(vertical, lpVertical);

    }
}
