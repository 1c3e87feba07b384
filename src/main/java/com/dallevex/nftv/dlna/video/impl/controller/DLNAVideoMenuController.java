/*
 * Manages the DLNA room's settings menu, which is inflated lazily from a ViewStub and hidden again
 * after a timeout. init creates the menu at most once. It is reached from a 1-second delayed post
 * at construction, from the player's start event, or from showAuto's delayed runnable; until then
 * most calls do nothing, and barrage writes the setting directly. Timers run on
 * BaseApp.gMainHandler and share mRunnable for auto-hide, which focus changes and key presses
 * restart or cancel. VideoMenuListener, registered on the player, decides which keys open, keep or
 * close the menu.
 */
package com.dallevex.nftv.dlna.video.impl.controller;

import android.view.KeyEvent;
import android.view.ViewStub;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.dlna.video.impl.R;
import com.dallevex.nftv.dlna.video.impl.contract.IDLNAVideoRoomContract;
import com.dallevex.nftv.dlna.video.impl.menu.DLNAVideoRoomMenu;
import com.dallevex.nftv.room.Event;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.controller.IVideoComponentController;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class DLNAVideoMenuController extends BaseViewController implements IVideoComponentController {

    private DLNAVideoRoomMenu mMenu;

    private final VideoMenuListener mListener;

    private IDLNAVideoRoomContract.IDLNAVideoRoomView mVideoRoomView;



    /**
     * Auto-hide task; delayHide reschedules it, and hide and focus gain cancel it.
     */
    private final Runnable mRunnable = () -> hide();

    private final Runnable mInitRunnable = () -> init();

    private final Runnable mDelayShowUIRunnable = () ->{
        init();
        mMenu.show(true);
    };

    public DLNAVideoMenuController(final IDLNAVideoRoomContract.IDLNAVideoRoomView videoRoomView) {
        super(videoRoomView.getActivity(), null);
        mVideoRoomView = videoRoomView;
        mListener = new VideoMenuListener(this);
        ArkUtils.register(this);
        BaseApp.gMainHandler.postDelayed(mInitRunnable, 1000);
    }

    private void init(){
        if (mMenu == null) {
            ViewStub menuStub = mActivity.findViewById(R.id.video_menu);
            // Focus on the menu cancels auto-hide; losing focus schedules it again 5.5 s later.
            mMenu = new DLNAVideoRoomMenu(mActivity, menuStub.inflate(), mListener, (isFocused)->{
                if (isFocused) {
                    BaseApp.gMainHandler.removeCallbacks(mRunnable);
                } else {
                    delayHide(5);
                }
            });
            mMenu.onCreate();
        }
    }

    /**
     * Returns false while the menu is not inflated, so callers can tell the bitrate was not
     * applied.
     */
    public boolean changeBitrate(long bitrate, boolean isStart) {

        if (mMenu != null) {
          return mMenu.changeBitrate(bitrate, isStart);
        }
        return false;
    }

    public void switchBarrage(boolean open) {
        if (mMenu != null) {
            KHandlerThread.runOnMainThread(()-> mMenu.switchBarrage(open));
        } else {
            BarrageSettingConfig.setVideoBarrageMode(open);
        }
    }

    @Override
    public void onResume() {
        if (mMenu != null) {
            mMenu.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mMenu != null) {
            mMenu.onPause();
            BaseApp.gMainHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroy() {
        if (mMenu != null) {
            mMenu.release();
        }
        // Pending init and delayed-show posts are removed so they do not inflate a menu after
        // destroy.
        BaseApp.gMainHandler.removeCallbacks(mDelayShowUIRunnable);
        BaseApp.gMainHandler.removeCallbacks(mInitRunnable);
        ArkUtils.unregister(this);
    }

    @Override
    public boolean isVisibleToUser() {
        return mMenu != null && mMenu.isShowing();
    }

    @Override
    public void show() {
        if (mMenu != null) {
            mMenu.show(false);
            delayHide(5);
        }
    }

    @Override
    public void hide() {
        if (mMenu != null) {
            mMenu.hide();
            BaseApp.gMainHandler.removeCallbacks(mRunnable);
            DLNAVideoProgressController progressController = mListener.mGetPlayer.getController(DLNAVideoProgressController.class);
            if (progressController != null && !progressController.isVisibleToUser()) {
                mVideoRoomView.setTitleVisible(false);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onShowMenuEvent(Event.ShowMenuEvent event) {
        if (mMenu == null) {
            return;
        }
        if (mMenu.isShowing()) {
            return;
        }
        show();
    }

    /**
     * delayTime is in seconds and 500 ms are added: delayHide(5) posts the hide 5000 + 500 = 5500
     * ms later, replacing any pending one.
     */
    private void delayHide(float delayTime) {
        BaseApp.gMainHandler.removeCallbacks(mRunnable);
        int delayMillis = (int)(delayTime * 1000) + 500;
        BaseApp.gMainHandler.postDelayed(mRunnable, delayMillis);
    }

    /**
     * Hides the progress bar, then shows the menu for about timeout seconds. If the menu is not
     * inflated, it is created and shown 800 ms later and the hide is pushed back by 0.8 s. With
     * timeout 3 it shows at 800 ms and hides near 3800 + 500 = 4300 ms. That is the same visible
     * time, about 3.5 s, as the inflated case, which shows now and hides at 3500 ms.
     */
    public void showAuto(int timeout) {
        DLNAVideoProgressController progressController = mListener.mGetPlayer.getController(DLNAVideoProgressController.class);
        if (progressController != null && progressController.isVisibleToUser()) {
            progressController.hide();
        }
        if (mMenu == null) {
            KLog.debug("VideoMenuController", "==showAuto, delay 800==");
            BaseApp.gMainHandler.postDelayed(mDelayShowUIRunnable,800);
            delayHide((float) (timeout + 0.8));
        } else {
            mMenu.show(true);
            delayHide(timeout);
        }
    }

    public ISimpleVideoPlayer.SimpleVideoPlayerStateListener getListener() {
        return mListener;
    }

    public static class VideoMenuListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {
        private DLNAVideoMenuController mController;

        VideoMenuListener(DLNAVideoMenuController controller) {
            super(controller);
            mController = controller;
        }

        @Override
        public void onStartAction(int source) {
            super.onStartAction(source);
            // Playback start makes sure the menu exists even if the 1-second init has not run yet.
            mController.init();
        }

        @Override
        public int onKeyDown(int keyCode, KeyEvent event) {

            if (keyCode  == KeyEvent.KEYCODE_BACK && mController.isVisibleToUser()) {
                mController.hide();
                return 0;
            } else if (mController.isVisibleToUser()) {
                // 已经出现menu，再次点击menu，延迟5S 隐藏
                mController.delayHide(5);
                return 2;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MENU) {
                DLNAVideoProgressController progressController = mGetPlayer.getController(DLNAVideoProgressController.class);
                if (progressController.isVisibleToUser()) {
                    progressController.hide();
                }
                if (!mController.isVisibleToUser()) {
                    // 如果bar的UI没有出现，就显示menu
                    mController.show();
                    return 0;
                }
            }

            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onEndAction() {
            super.onEndAction();
            // The end of playback closes the menu.
            mController.hide();
        }
    }

}
