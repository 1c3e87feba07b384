/*
 * Shows one alert at a time inside a container, records it in mCurrentAlert, and gets the widgets
 * from Manager, which keys them by TypeDef. An alert can be shown at once or scheduled on the main
 * handler as a DelayRunnable held in the single mDelay slot. showAlert, showAlertOnly,
 * showAlertDelay, hideAlert, pause and destroy all cancel the pending one first. showAsCurrent
 * performs the switch: it sets the container background, lets LivingAlertSwitcherEvent substitute
 * the alert, shows the new view, hides the old one if its type differs, and opens the dialog for
 * certain error alerts. After destroy, showAsCurrent does nothing.
 */
package com.dallevex.nftv.live.alert;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.live.R;
import com.dallevex.nftv.live.alert.base.AlertBase;
import com.dallevex.nftv.live.alert.base.IAlertDialog;
import com.dallevex.nftv.live.alert.widget.TypeDef;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.live.status.GameAlertHelper;
import com.dallevex.nftv.player.live.api.liveinfo.LiveChannelConstant;

import java.util.concurrent.TimeUnit;

public class AlertSwitcher {
    private static final String TAG = "AlertSwitcher";

    /**
     * This timestamp is static, so it is shared by every switcher. Once the default black
     * background is used, the cover bitmap is suppressed until 5 seconds have passed without
     * another default use. Example: default used at 0 s, default again at 3 s (the timestamp moves
     * to 3 s), cover shown at 9 s.
     */
    private static long sLastUseDefaultBackgroundTime;
    private AlertSwitchListener mAlertSwitchListener;

    private AlertId          mCurrentAlert          = AlertId.InValid;
    private DelayRunnable    mDelay                 = null;
    /**
     * The first background update that happens more than 1000 ms after construction sets mBlack
     * for good. From then on, non-transparent backgrounds use black_alerthelper instead of the 30%
     * black.
     */
    private long mCreateTime = 0;
    private boolean mBlack = false;
    private AlertFromType    mAlertFromType         = AlertFromType.Game_Living_Room;
    /**
     * 背景图片
     */
    private Bitmap              mBackgroundBitmap;
    private LivingAlertSwitcherEvent mEvent;
    private Manager mAlertMgr;
    private boolean             mIsDestroyed;

    public AlertSwitcher(FrameLayout container, AlertFromType type, GameAlertHelper.IInteractProvider provider) {
        KLog.info(TAG, "AlertSwitcher init, this = %s", this);
        mCreateTime = System.currentTimeMillis();
        mAlertFromType = type;
        mAlertMgr = new Manager(container, provider);
    }

    public synchronized void setBackgroundBitmap(Bitmap bitmap) {
        mBackgroundBitmap = bitmap;
    }

    public void setLivingAlertSwitcherEventListener(LivingAlertSwitcherEvent listener) {
        mEvent = listener;
    }

    public boolean isAlertVisible() {
        // VideoLoading counts as not visible, just like InValid.
        return AlertId.InValid != mCurrentAlert && AlertId.VideoLoading != mCurrentAlert;
    }

    public void hideAlert() {
        KLog.info(TAG, "hideAlert");
        cancelDelay();
        setContainerTransparent(AlertId.InValid, true);
        // mCurrentAlert is reset only when a view could be obtained. For InValid no view exists,
        // so the value simply stays InValid.
        if (setAlertVisible(mCurrentAlert, false)) {
            mCurrentAlert = AlertId.InValid;
        }
    }

    public AlertId getCurrentAlertId() {
        return mCurrentAlert;
    }

    public void showAlert(AlertId key) {
        KLog.info(TAG, "showAlert = " + key);
        cancelDelay();
        showAsCurrent(key, true);
    }

    public void showAlertOnly(AlertId key) {
        KLog.info(TAG, "showAlertOnly = " + key);
        cancelDelay();
        showAsCurrent(key, false);
    }

    /**
     * Unlike showAlert, this does not cancel a pending delayed alert. getAlert creates the widget
     * if it is missing, so this returns early only when the type is InValid or no widget can be
     * created. The lookup also reapplies the alert's parameters.
     */
    public void showAlertIfAvailable(AlertId key) {
        AlertBase alert = mAlertMgr.getAlert(key);
        if (alert == null) {
            return;
        }
        showAsCurrent(key, true);
    }

    public AlertBase getAlter(AlertId id) {
        return mAlertMgr.getAlert(id);
    }

    public void refreshAlertView(AlertId key, Object object) {
        // The object is forwarded only to the alert currently on screen, so a late refresh for a
        // replaced alert is ignored.
        if (mCurrentAlert != key) {
            KLog.warn(TAG, "current alert != key");
            return;
        }
        AlertBase alert = mAlertMgr.getAlert(key);
        if (alert == null) {
            return;
        }
        alert.refreshView(object);
    }

    public void showAlertDelay(AlertId key, long when) {
        showAlertDelay(key, when, 0);
    }

    public void showAlertDelay(AlertId alertId, long when, int delay) {
        showAlertDelay(alertId, when, delay, true);
    }

    /**
     * when is the delay before showing key. delay is used only after VideoLoadingSlow fires, as
     * the wait before the failure alert. Trace: key VideoLoadingSlow, when 3000, delay 5000. After
     * 3000 ms the slow progress appears, then a failure alert is scheduled 5000 ms later with a
     * follow-up delay of 0.
     */
    public synchronized void showAlertDelay(final AlertId key, final long when, final int delay, final boolean isNeedBackground) {
        KLog.info(TAG, "showAlertDelay, trigger delay show, key %s, when %d, this= %s, mDelay = %s", key, when, this, mDelay);
        cancelDelay();
        mDelay = new DelayRunnable(key) {
            @Override
            public void run() {
                KLog.info(TAG, "trigger delay show, key %s, when %d, this= %s, mDelay = %s", key, when, AlertSwitcher.this, mDelay);
                // VideoLoadFailed is resolved when the runnable fires, not when it is scheduled,
                // so it reflects the channel status at show time.
                if (key == AlertId.VideoLoadFailed) {
                    boolean isOnline = LivingSession.getInstance().getChannelStatus() == LiveChannelConstant.ChannelStatus.JOIN_SUCCESS;
                    AlertId alertId = isOnline ? AlertId.VideoLoadFailedInChannel : AlertId.VideoLoadFailedOutChannel;
                    showAsCurrent(alertId, isNeedBackground);
                } else {
                    showAsCurrent(key, isNeedBackground);
                }
                if (mAlertSwitchListener != null) {
                    // The listener receives the requested key, not the in/out-channel substitute.
                    mAlertSwitchListener.onDelayAlertShow(key);
                }

                if (key == AlertId.VideoLoadingSlow) {
                    boolean isOnline = LivingSession.getInstance().getChannelStatus() == LiveChannelConstant.ChannelStatus.JOIN_SUCCESS;
                    AlertId alertId = isOnline ? AlertId.VideoLoadFailedInChannel : AlertId.VideoLoadFailedOutChannel;
                    // The nested call first runs cancelDelay on this already-running runnable,
                    // which reports onDelayAlertCancel(VideoLoadingSlow), and then stores the
                    // failure runnable in mDelay. Background stays on through the three-argument
                    // overload.
                    showAlertDelay(alertId, delay, 0);
                } else {
                    // Clearing the slot stops a later cancelDelay from reporting a cancel for an
                    // alert that has already fired.
                    mDelay = null;
                }
            }
        };
        KLog.info(TAG, "delay show for switcher : %s, mDelay = %s", this, mDelay);
        // The runnable runs on the main thread after when milliseconds.
        BaseApp.gMainHandler.postDelayed(mDelay, when);
        if (mAlertSwitchListener != null) {
            mAlertSwitchListener.onDelayAlertStart(key);
        }
    }

    public void destroy() {
        KLog.info(TAG, "alert switcher destroy, this = %s", this);
        cancelDelay();
        // Cancelling first, then setting mIsDestroyed, keeps both pending runnables and direct
        // calls from showing anything later. Manager.clear also drops the container, so no new
        // widgets can be created.
        mAlertMgr.clear();
        mCurrentAlert = AlertId.InValid;
        mIsDestroyed = true;
    }

    public void pause() {
        KLog.info(TAG, "alert switcher pause, this = %s", this);
        cancelDelay();
    }

    public AlertId getCurrentAlert() {
        return mCurrentAlert;
    }

    private synchronized void cancelDelay() {
        KLog.info(TAG, "cancel delay for switcher : %s, delay = %s", this, mDelay);
        if (mDelay != null) {
            // The same runnable instance must be removed as was posted, which is why it is kept in
            // mDelay.
            BaseApp.removeRunOnMainThread(mDelay);
            if (mAlertSwitchListener != null) {
                mAlertSwitchListener.onDelayAlertCancel(mDelay.alertId);
            }
            mDelay = null;
        }
    }

    private void showAsCurrent(AlertId key, boolean isNeedBackground) {
        if (mIsDestroyed) {
            return;
        }

        // The background is chosen from the requested key, before the listener may substitute
        // another one.
        setContainerTransparent(key, !isNeedBackground);

        if (mEvent != null) {
            // The listener's return value replaces key and is used as is for everything that
            // follows.
            key = mEvent.onLivingAlerSwitcherPreShowEvent(mCurrentAlert, key);
        }

        // If no view can be obtained, nothing changes, including mCurrentAlert and the other
        // alert's visibility.
        if (!setAlertVisible(key, true)) {
            return;
        }
        // Widgets exist per TypeDef, so two ids of the same type share one view, which must stay
        // visible. Example: switching from GetLineFailed to AuthNotAllow, both LivingError, keeps
        // one AlertErrorDialog showing.
        if (key.getType() != mCurrentAlert.getType()) {
            if (AlertId.InValid != mCurrentAlert) {
                setAlertVisible(mCurrentAlert, false);
            }
        }

        KLog.info(TAG, "set current Alert id = %s", key);
        mCurrentAlert = key;

        // Only these ids open the dialog. Because setAlertVisible calls hideDialog when a dialog
        // view changes visibility, the dialog is reopened here if it is not already showing.
        if (mCurrentAlert == AlertId.NoSupport || mCurrentAlert == AlertId.AuthNotAllow || mCurrentAlert == AlertId.NetWorkUnavailable
                || mCurrentAlert == AlertId.VideoLoadFailedInChannel || mCurrentAlert == AlertId.VideoLoadFailed
                || mCurrentAlert == AlertId.GetLineFailed) {

            View view = mAlertMgr.getAlertView(key);
            if (view instanceof IAlertDialog) {
                IAlertDialog alertView = ((IAlertDialog) view);
                if (!alertView.isShowing()) {
                    alertView.showDialog(mCurrentAlert == AlertId.AuthNotAllow);
                }
            }
        }

        if (mEvent != null) {
            // The second argument is always true here, whatever isNeedBackground was.
            mEvent.onLivingAlertSwitcherEvent(key, true);
        }
    }

    private void setContainerBackground(int resId) {
        FrameLayout layout = mAlertMgr.getContainer();
        if (layout != null) {
            layout.setBackgroundResource(resId);
        }
    }

    private void setContainerTransparent(AlertId alertId, boolean able) {
        KLog.info(TAG, "setContainerTransparent : %b， alretId:%s, mBlack:%b", able, alertId, mBlack);

        FrameLayout layout = mAlertMgr.getContainer();
        if (layout != null) {
            // The cover-bitmap branch applies only to VideoLoading with a background requested,
            // outside mobile rooms. Every other case uses a plain color.
            if (mAlertFromType != AlertFromType.Mobile_living_Room && !able && alertId == AlertId.VideoLoading) {
                synchronized (this) {
                    // The default black is used when there is no bitmap, when the default was used
                    // less than 5 seconds ago, or when the presenter uid is 0. Otherwise the cover
                    // bitmap is shown.
                    if (mBackgroundBitmap == null || SystemClock.uptimeMillis() - sLastUseDefaultBackgroundTime < TimeUnit.SECONDS.toMillis(5) || LivingSession
                            .getInstance().getLiveInfo().getPresenterUid() == 0) {
                        KLog.info(TAG, "setBackground default picture");
                        layout.setBackgroundResource(R.color.black_alerthelper);
                        sLastUseDefaultBackgroundTime = SystemClock.uptimeMillis();
                    } else {
                        KLog.info(TAG, "setBackgroundDrawable cover picture");
                        layout.setBackgroundDrawable(new BitmapDrawable(mBackgroundBitmap));
                    }
                }
            } else {
                int color;
                if (!mBlack && System.currentTimeMillis() - mCreateTime > 1000) {
                    KLog.info(TAG, "setContainerTransparent set mBlack true");
                    mBlack = true;
                }
                // able (transparent) wins. Otherwise the color is opaque black once mBlack is set,
                // or 30% black before that.
                if (able) {
                    color = layout.getResources().getColor(R.color.channel_transparent);
                    KLog.info(TAG, "setContainerTransparent setBackgroundColor=channel_transparent");
                } else if (mBlack){
                    color = layout.getResources().getColor(R.color.black_alerthelper);
                    KLog.info(TAG, "setContainerTransparent setBackgroundColor=black_alerthelper");
                } else {
                    color = layout.getResources().getColor(R.color.black_transparency_30_percent);
                    KLog.info(TAG, "setContainerTransparent setBackgroundColor=black_transparency_30_percent");
                }
                layout.setBackgroundColor(color);
                if (mAlertFromType == AlertFromType.Mobile_living_Room) {
                    // In mobile rooms the container is clickable only while it is not transparent,
                    // so it takes touches while an alert covers it.
                    layout.setClickable(!able);
                }
            }
        }
    }

    /**
     * Returns false only when no view exists. If the view is already in the requested state, it
     * returns true without doing anything. A dialog view is dismissed before any visibility
     * change, including when it is being shown.
     */
    private boolean setAlertVisible(AlertId key, boolean visible) {
        View view = mAlertMgr.getAlertView(key);
        if (view == null) {
            return false;
        }
        if ((view.getVisibility() == View.VISIBLE) == visible) {
            return true;
        }
        if (view instanceof IAlertDialog) {
            IAlertDialog alertView = ((IAlertDialog) view);
            alertView.hideDialog();
        }
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return true;
    }

    public void setAlertSwitchListener(AlertSwitchListener listener) {
        mAlertSwitchListener = listener;
    }

    public interface LivingAlertSwitcherEvent {
        /**
         * 开始显示弹窗(可以修改alert)
         *
         * @param currentAlert 当前alert
         * @param preAlert     预显示的alert
         * @return 将要显示的alert
         */
        AlertId onLivingAlerSwitcherPreShowEvent(
                AlertId currentAlert,
                AlertId preAlert
        );

        /**
         * 弹窗显示后的事件
         */
        void onLivingAlertSwitcherEvent(
                AlertId alertId,
                boolean isNeedBackground
        );
    }

    /**
     * The inner runnable keeps its key so that cancelDelay can report which alert was cancelled.
     */
    abstract class DelayRunnable implements Runnable {
        private AlertId alertId;

        public DelayRunnable(AlertId alertId) {
            this.alertId = alertId;
        }
    }

    public interface AlertSwitchListener {

        void onDelayAlertStart(AlertId alertId);

        void onDelayAlertCancel(AlertId alertId);

        void onDelayAlertShow(AlertId alertId);
    }

    public enum AlertFromType {
        Game_Living_Room, Mobile_living_Room;
    }
}
