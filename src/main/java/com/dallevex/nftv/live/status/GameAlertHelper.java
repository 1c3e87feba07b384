/*
 * Drives the game live room's alert overlay from living-status events. Main-thread events reach
 * onAlertUpdated, and showStatus maps each status to an AlertSwitcher call: show now, show only,
 * show after a delay, or hide. Failure alerts handed to mAlertSupport reach the switcher through
 * the show listener installed in initAlertSwitcher. That listener shows them at once or after a
 * delay. connect registers mAlertSupport and disConnect unregisters it. destroy cancels any
 * pending slow-tip hide before tearing down the switcher.
 */
package com.dallevex.nftv.live.status;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.live.alert.AlertId;
import com.dallevex.nftv.live.alert.AlertSupport;
import com.dallevex.nftv.live.alert.AlertSupportEx;
import com.dallevex.nftv.live.alert.AlertSwitcher;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelEvent;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class GameAlertHelper extends BaseAlertHelper {
    private static final String TAG = "GameAlertHelper";

    private AlertSwitcher mAlertSwitcher = null;
    private AlertSupportEx mAlertSupport;

    private static final int DELAY_HIDE_SLOW_TIMEOUT = 5 * 1000;
    /**
     * Type of the delayed task that hides the slow-loading alert; the pending instance is kept in
     * mSlowRunnable so it can be cancelled.
     */
    abstract class SlowRunnable implements Runnable {}
    private SlowRunnable mSlowRunnable = null;

    public interface IInteractProvider {

        View createNotLivingView(Context context);

        void onLiveEnd(boolean anchorStopLiving);//主播关播，区分是没开播还是下播

        boolean delayStream();
    }

    private IInteractProvider mProvider = null;

    public GameAlertHelper(FrameLayout holderView, IInteractProvider provider) {
        // mAlertSupport and mProvider must be set before initAlertSwitcher, which installs a
        // listener on the former and passes the latter to the new switcher.
        mAlertSupport = new AlertSupportEx();
        mProvider = provider;
        initAlertSwitcher(holderView);
    }

    @Override
    public void connect() {
        super.connect();
        // Seeds the session's channel status from its current playing flag before mAlertSupport is
        // registered.
        LivingSession.getInstance().initChannelStatus(LivingSession.getInstance().isPlaying());
        mAlertSupport.onRegister();
    }

    @Override
    public void disConnect() {
        super.disConnect();
        mAlertSupport.onUnregister();
    }

    @Override
    protected void onCdnSwitching() {
        mAlertSwitcher.showAlert(AlertId.VideoLoading);
    }

    private AlertId getCurrentAlertId() {
        return mAlertSwitcher.getCurrentAlert();
    }

    public boolean currentIsLiveEndStatus() {
        // True only while the NotLiving alert is current; in this class only showStatus shows it,
        // for No_Living and Live_Stopped.
        return AlertId.NotLiving == getCurrentAlertId();
    }

    public void destroy() {
        KLog.info(TAG, "alert helper destroy, this = %s", this);
        // The pending slow-tip hide is cancelled first so it cannot run against the destroyed
        // switcher.
        removeSlowTipsIfNeed();
        mAlertSwitcher.destroy();
    }

    public void pause() {
        mAlertSwitcher.pause();
    }

    private boolean isLiving() {
        ILiveInfo liveInfo = LivingSession.getInstance().getLiveInfo();
        // True only when live info exists and reports not living; a null info gives false.
        return null != liveInfo && !liveInfo.isLiving();
    }

    private void initAlertSwitcher(FrameLayout holderView) {
        KLog.info(TAG, "enter initAlertSwitcher");
        mAlertSwitcher = new AlertSwitcher(holderView, AlertSwitcher.AlertFromType.Game_Living_Room, mProvider);
        mAlertSupport.setShowAlertListener(new AlertSupport.OnShowAlertListener() {
            @Override
            public void onShowAlert(AlertId failAlertId, long delay) {
                // Failure alerts from mAlertSupport are dropped when the session reports not
                // living and has a nonzero presenter uid.
                if (isLiving() && LivingSession.getInstance().getLiveInfo().getPresenterUid() != 0) {
                    KLog.warn(TAG, "isLiving return");
                    return;
                }
                // A delay of 0 shows the alert at once; any other value is scheduled through the
                // switcher.
                if (0 == delay) {
                    mAlertSwitcher.showAlert(failAlertId);
                } else {
                    mAlertSwitcher.showAlertDelay(failAlertId, delay);
                }
            }
        });
        // The switcher reports its alert switches back through a listener created by
        // mAlertSupport, so the two are wired in both directions.
        mAlertSwitcher.setAlertSwitchListener(mAlertSupport.createDelayShowListener());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public synchronized void onAlertUpdated(LiveEvent.OnLivingStatusChanged event) {
        if (null == event) {
            return;
        }
        KLog.info(TAG, "onAlertUpdated, %s,this = %s", event.mStatus, this);

        // The status is applied to the overlay before the base class handles the event.
        showStatus(event);
        super.onAlertUpdated(event);
    }

    /**
     * 开始进入直播间，直播状态加载
     */
    private void doShowJoinChannelProgress() {
        mAlertSwitcher.showAlert(AlertId.VideoLoading);
        // Loading shows now and the load-failed alert is scheduled 20001 ms, just over 20 s,
        // later.
        mAlertSwitcher.showAlertDelay(AlertId.VideoLoadFailed, 20001L);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuitChannel(LiveChannelEvent.OnLeaveChannel event) {
        KLog.info(TAG, "E_QuitChannel");
        mAlertSwitcher.pause();
    }

    private void showBlockingDelay() {
        mAlertSwitcher.showAlertDelay(AlertId.VideoLoadingSlow, 1000, 19 * 1000, false);
    }

    private void showStatus(LiveEvent.OnLivingStatusChanged event) {
        switch (event.mStatus) {
            case Hidden:
                mAlertSwitcher.hideAlert();
                break;
            case Channel_Starting: //直播间开始加载
                // When isVideoPlaying(0) is false, a channel start resets the support state and
                // shows join progress. A playing video keeps its current view.
                if (!ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().isVideoPlaying(0)) {
                    mAlertSupport.resetState();
                    mAlertSwitcher.hideAlert();
                    doShowJoinChannelProgress();

                } else {
                    KLog.debug(TAG, "is playing, channel_starting do nothing");
                }
                break;
            case No_Living:
            case Live_Stopped:
                if (null != mProvider) {
                    // Only Live_Stopped reports true to the provider; No_Living reports false.
                    mProvider.onLiveEnd(event.mStatus == LivingStatus.Live_Stopped ? true : false);
                }
                mAlertSwitcher.showAlert(AlertId.NotLiving);
                // The NotLiving view is refreshed with the event's value after being shown.
                mAlertSwitcher.refreshAlertView(AlertId.NotLiving, event.mValue);
                break;
            case Live_Anchor_Diving:
                mAlertSwitcher.showAlertOnly(AlertId.AnchorDiving);
                // 2000000 ms is 2000 s, about 33 minutes, before the failure alert appears.
                mAlertSwitcher.showAlertDelay(AlertId.VideoLoadFailed, 2000000L);
                break;
            case Video_Loading: //正在直播，但是播放中断了, 视屏还没加载
                KLog.info(TAG, "show Video_Loading");
                mAlertSwitcher.showAlert(AlertId.VideoLoading);
                // The failure alert goes through mAlertSupport with a 20000 ms delay rather than
                // straight to the switcher, so the show listener's checks apply.
                mAlertSupport.onLoadVideoFail(AlertId.VideoLoadFailed, 20000L);
                break;
            case Video_Start:
                mAlertSwitcher.hideAlert();
                mAlertSupport.onLoadVideoSuccess();
                break;
            case Video_Stop_Mobile:
                mAlertSwitcher.showAlertOnly(AlertId.VideoLoading);
                // Mobile stops wait 2000000 ms, about 33 minutes, before failing, against 20000 ms
                // for the non-mobile case below.
                mAlertSupport.onLoadVideoFail(AlertId.VideoLoadFailed, 2000000L);
                break;
            case Video_Stop_Not_Mobile:
                mAlertSwitcher.showAlertOnly(AlertId.VideoLoading);
                mAlertSupport.onLoadVideoFail(AlertId.VideoLoadFailed, 20000L);
                break;
            case Video_Loading_from_user:
                mAlertSwitcher.showAlertOnly(AlertId.VideoLoading);
                mAlertSupport.onLoadVideoFail(AlertId.VideoLoadFailed, 20000L);
                break;
            case Cdn_Switching:
                mAlertSwitcher.showAlertOnly(AlertId.VideoLoading);
                break;
            case NetWorkUnavailable:
                mAlertSwitcher.showAlert(AlertId.NetWorkUnavailable);
                break;
            case GET_LINE_FAILED:
                mAlertSwitcher.showAlert(AlertId.GetLineFailed);
                break;
            case AUTH_NOT_ALLOW:
                mAlertSwitcher.showAlert(AlertId.AuthNotAllow);
                break;
            case Video_Omx_Slow:
                mAlertSwitcher.showAlertOnly(AlertId.VideoLoadingSlow);
                // The slow alert is hidden again after DELAY_HIDE_SLOW_TIMEOUT, 5000 ms.
                hideSlowDelay();
                break;
            case NoSupport:
                mAlertSwitcher.showAlert(AlertId.NoSupport);
            default:
                break;
        }
    }

    private void hideSlowDelay() {

        // Cancelling the previous task first keeps at most one hide pending, so a repeated slow
        // event restarts the 5 s window.
        removeSlowTipsIfNeed();
        BaseApp.runOnMainThreadDelayed(mSlowRunnable = new SlowRunnable() {
            @Override
            public void run() {

                mAlertSwitcher.hideAlert();
            }
        },DELAY_HIDE_SLOW_TIMEOUT);
    }

    private void removeSlowTipsIfNeed() {

        if(null != mSlowRunnable) {

            BaseApp.removeRunOnMainThread(mSlowRunnable);
            // Cleared so a second call does nothing.
            mSlowRunnable = null;
        }

    }

}
