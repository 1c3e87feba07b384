/*
 * Controls the video room menu, which is inflated lazily from a ViewStub together with its
 * progress view. The constructor schedules that inflation one second later on the main handler;
 * player start, a delayed showAuto or a direct call may trigger it sooner, and init inflates only
 * once. Showing the menu posts mRunnable to hide it later. Touching a menu item cancels that hide,
 * and releasing it reschedules the hide. VideoMenuListener turns player keys and end of playback
 * into show and hide calls.
 */
package com.dallevex.nftv.video.controller;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.room.menu.BaseMenuItem;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.contract.IVideoRoomContract;
import com.dallevex.nftv.video.menu.VideoRoomMenu;
import com.dallevex.nftv.video.room.R;
import com.dallevex.nftv.video.view.VideoProgressView;

public class VideoMenuController extends BaseViewController implements IVideoComponentController {
    private VideoRoomMenu mMenu;
    private VideoProgressView mProgressView;
    /**
     * Posted on the main handler to auto-hide the menu; removed whenever the timer restarts or the
     * menu is hidden.
     */
    private final Runnable mRunnable = this::hide;

    private final Runnable mInitRunnable = this::init;

    /**
     * Inflates the menu if needed, shows it and turns the page hint on; showAuto posts it when the
     * menu is not inflated yet.
     */
    private final Runnable mDelayShowUIRunnable = () -> {
        init();
        mMenu.show(true);
        this.mVideoRoomView.setPageHint(true);
    };

    private final VideoMenuListener mListener;

    public VideoMenuController(IVideoRoomContract.IVideoRoomView videoRoomView) {
        super(videoRoomView.getActivity(), null);
        mVideoRoomView = videoRoomView;
        mListener = new VideoMenuListener(this);
        ArkUtils.register(this);

        // Inflation is deferred one second; onDestroy removes this post if the controller goes
        // away first.
        BaseApp.gMainHandler.postDelayed(mInitRunnable, 1000);
    }

    private IVideoRoomContract.IVideoRoomView mVideoRoomView;

    private void init() {
        // A ViewStub can be inflated only once, so the null check keeps repeated calls from the
        // timer, player start or showAuto from inflating again.
        if (mMenu == null) {
            View menuRoot = ((ViewStub) mActivity.findViewById(R.id.video_menu)).inflate();
            initMediaController(menuRoot);
            mMenu = new VideoRoomMenu(mActivity, menuRoot, mListener, mTouchListener);
        }
    }

    private void initMediaController(View controlMain) {
        mProgressView = (VideoProgressView) controlMain.findViewById(R.id.ll_play_progress);
        mProgressView.init(mTouchListener);
        // The progress view asks for the player through the listener's mGetPlayer each time, so it
        // sees whatever player the listener holds at that moment.
        mProgressView.setMediaPlayerInfoProvider(() -> getListener().mGetPlayer.getPlayer());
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
            // Only the auto-hide is removed here; onDestroy removes the delayed show and init
            // posts.
            BaseApp.gMainHandler.removeCallbacks(mRunnable);
        }
    }

    @Override
    public void onDestroy() {
        if (mMenu != null) {
            mMenu.release();
        }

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
            mVideoRoomView.setPageHint(true);
            mVideoRoomView.setTitleVisible(true);
            mProgressView.show();
            delayHide(5);
        }
    }

    @Override
    public void hide() {
        if (mMenu != null) {
            mMenu.hide();
            BaseApp.gMainHandler.removeCallbacks(mRunnable);
            mVideoRoomView.setPageHint(false);
            mVideoRoomView.setTitleVisible(false);
            mProgressView.hide();
        }
    }

    public void showOrHideMenu() {
        if (mMenu == null) {
            return;
        }

        if (mMenu.isShowing()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Restarts the auto-hide timer with half a second extra: 5 seconds gives 5500 ms.
     */
    private void delayHide(float second) {
        BaseApp.gMainHandler.removeCallbacks(mRunnable);
        BaseApp.gMainHandler.postDelayed(mRunnable, (int)(second * 1000) + 500);
    }

    /**
     * If the menu is not inflated yet, the show is posted 800 ms later and the hide timer gets 0.8
     * s more, so the visible time stays the same. For example, showAuto(3) shows at 800 ms and
     * hides at about 4300 ms. Otherwise the menu shows at once and hides after second * 1000 + 500
     * ms.
     */
    public void showAuto(int second) {
        if (mMenu == null) {
            KLog.debug("VideoMenuController", "==showAuto, delay 800==");
            BaseApp.gMainHandler.postDelayed(mDelayShowUIRunnable, 800);
            delayHide((float) (second + 0.8));
        } else {
            mMenu.show(true);
            mVideoRoomView.setPageHint(true);
            delayHide(second);
        }
    }

    /**
     * The auto-hide is cancelled while a menu item is touched; on release it restarts at 5 seconds
     * (5500 ms).
     */
    private final BaseMenuItem.OnTouchActionListener mTouchListener = isTouching -> {
        if (isTouching) {
            BaseApp.gMainHandler.removeCallbacks(mRunnable);
        } else {
            delayHide(5);
        }
    };

    public VideoMenuListener getListener() {
        return mListener;
    }

    public static class VideoMenuListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {

        private VideoMenuController mController;

        VideoMenuListener(VideoMenuController controller) {
            super(controller);
            mController = controller;
        }

        @Override
        public void onStartAction(int duration) {
            super.onStartAction(duration);
            // Playback start inflates the menu early if the one-second timer has not done so yet.
            mController.init();
        }

        @Override
        public int onKeyDown(int keyCode, KeyEvent event) {
            // With the menu shown, BACK hides it and returns 0, and any other key restarts the
            // hide timer and returns 2. With the menu hidden, UP, DOWN or MENU show it and return
            // 0. All other keys go to the superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK && mController.isVisibleToUser()) {
                mController.hide();
                return 0;
            }

            if (mController.isVisibleToUser()) {
                mController.delayHide(5);
                return 2;
            }

            if ((keyCode == KeyEvent.KEYCODE_DPAD_UP
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_MENU) && !mController.isVisibleToUser()) {

                mController.show();
                return 0;
            }

            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onEndAction() {
            super.onEndAction();
            // End of playback hides the menu together with the title, page hint and progress view.
            mController.hide();
        }
    }

}
