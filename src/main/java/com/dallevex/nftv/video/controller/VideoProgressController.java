/*
 * Controls the on-screen progress bar (MediaController) and keeps the page title's visibility in
 * step with it. A nested player-state listener shows the bar when playback starts or ends, but
 * only when the menu is not visible. It hides the bar on error and sets this controller as the
 * bar's info provider once setup succeeds. The listener also routes keys to the bar or lets them
 * pass through.
 */
package com.dallevex.nftv.video.controller;

import android.view.KeyEvent;
import android.view.View;

import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.api.player.IVideoPlayerApi;
import com.dallevex.nftv.video.api.view.MediaController;
import com.dallevex.nftv.video.contract.IVideoRoomContract;
import com.dallevex.nftv.video.room.R;

public class VideoProgressController extends BaseViewController implements MediaController.MediaPlayerInfoProvider, IVideoComponentController {

    private ProgressListener mProgressListener;

    private MediaController mMediaController;

    public VideoProgressController(IVideoRoomContract.IVideoRoomView videoRoomView, View container) {
        super(videoRoomView.getActivity(), container);
        mProgressListener = new ProgressListener(this);
        initView(videoRoomView,container);
    }

    public ProgressListener getProgressListener() {
        return mProgressListener;
    }

    private void initView(IVideoRoomContract.IVideoRoomView view, View container) {
        mMediaController = container.findViewById(R.id.video_controller);
        // When the bar hides, the title stays visible if the menu is open, because the menu still
        // needs it.
        mMediaController.setOnVisibilityChangeListener(visible -> {
            if(visible){
                view.setTitleVisible(true);
            }else{
                VideoMenuController menuController = mProgressListener.mGetPlayer.getController(VideoMenuController.class);
                if(menuController != null && menuController.isVisibleToUser()){
                    return;
                }
                view.setTitleVisible(false);
            }
        });
    }

    @Override
    public IVideoPlayerApi getPlayer() {
        // This is the info provider set in onSetUpSuccess. It reads the player through the
        // listener's mGetPlayer.
        return mProgressListener.mGetPlayer.getPlayer();
    }

    @Override
    public boolean isVisibleToUser() {
        return mMediaController.isShowing();
    }

    @Override
    public void show() {
        mMediaController.show();
    }

    @Override
    public void hide() {
        mMediaController.hide();
    }

    public static class ProgressListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {

        VideoProgressController mController;

        public ProgressListener(VideoProgressController controller) {
            super(controller);
            this.mController = controller;
        }

        @Override
        public void onStartAction(int playState) {
            super.onStartAction(playState);
            showWithoutMenu();
        }

        @Override
        public void onEndAction() {
            super.onEndAction();
            showWithoutMenu();
        }

        @Override
        public void onErrorAction(int errorCode) {
            super.onErrorAction(errorCode);
            // 出错时隐藏进度条
            mController.hide();
        }

        @Override
        public void onSetUpSuccess() {
            super.onSetUpSuccess();
            // The bar gets its player info only after setup succeeds, so it does not query a
            // player that isn't ready.
            mController.mMediaController.setMediaPlayerInfoProvider(mController);
        }

        @Override
        public int onKeyDown(int keyCode, KeyEvent event) {

            // Back only hides a visible bar and returns 0. When the bar is hidden, back goes on to
            // the checks below.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mController.isVisibleToUser()) {
                    mController.hide();
                    return 0;
                }
            }
            // A visible bar, or an OK press, sends the key to the bar. The result is 1 when the
            // bar reports the event unhandled and 0 when it handled it.
            if ((mController.isVisibleToUser() || mController.mMediaController.isOKPress(keyCode))) {
                return !mController.mMediaController.dispatchMediaKeyEvent(event) ? 1 : 0;
            }

            // Left or right with the bar hidden return 1 in error state. Otherwise they show the
            // bar and return 0, unless the menu is visible; then they fall through to the base
            // listener.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                if (judgeIsErrorState()) {
                    //当前为error状态，消费掉
                    return 1;
                }

                if (showWithoutMenu()) {
                    return 0;
                }
            }

            return super.onKeyDown(keyCode, event);
        }

        private boolean judgeIsErrorState() {
            // With no decoration controller attached, the player is treated as not in error.
            VideoDecorationController decorationController = mGetPlayer.getController(VideoDecorationController.class);
            if (decorationController != null) {
                return decorationController.isErrorState();
            }
            return false;
        }

        /**
         * 当不是menu在显示的时候再显示progress
         */
        private boolean showWithoutMenu() {
            // Returns true only when the bar was shown, either because there is no menu controller
            // or because the menu is hidden. It returns false while the menu is visible.
            VideoMenuController menuController = mGetPlayer.getController(VideoMenuController.class);
            if (menuController != null) {
                if (!menuController.isVisibleToUser()) {
                    mController.show();
                    return true;
                }
            } else {
                mController.show();
                return true;
            }
            return false;
        }
    }


}
