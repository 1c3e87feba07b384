/*
 * Manages the layer over the video player, which holds a loading animation, a cover image and an
 * error panel with a refresh button. The nested DecorationListener receives player state and
 * switches the layer: loading on new data, seek or slow playback, hidden on start, and error on
 * failure. The module's error binding can also show the error panel. The refresh button retries in
 * one of two ways: it refetches the entry video when the module reports an entry error, or else it
 * re-sets the latest bound VideoInfo. onDestroy removes both bindings made in init.
 */
package com.dallevex.nftv.video.controller;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.util.ClickUtil;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.room.R;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class VideoDecorationController extends BaseViewController implements IVideoDecorationController {

    private View mParent;
    private TvCoverImageView mImageCover;
    private LottieAnimationStateView mLoadingAnim;
    private View mErrorContainer;
    private View mRefreshView;
    private TextView mTvHint;

    private final DecorationListener mDecorationListener;
    /**
     * The VideoInfo passed at construction; refresh refetches it after an entry error.
     */
    private final VideoInfo mEntryVideoInfo;

    /**
     * Latest non-null VideoInfo from the module binding, used by refresh when there was no entry
     * error; null until the binding delivers one.
     */
    private VideoInfo mVideoInfo;

    public VideoDecorationController(BaseActivity activity, VideoInfo videoInfo, View parent) {
        super(activity, parent);
        mDecorationListener = new DecorationListener(this);
        mEntryVideoInfo = videoInfo;
        initView(parent);
        init();
    }

    private void initView(View parent) {
        mParent = parent;
        mImageCover = (TvCoverImageView) parent.findViewById(R.id.video_decoration_cover);
        mLoadingAnim = (LottieAnimationStateView) parent.findViewById(R.id.video_decoration_loading);
        mErrorContainer = parent.findViewById(R.id.video_decoration_error);
        mTvHint = (TextView) parent.findViewById(R.id.tv_video_error);
        mRefreshView = parent.findViewById(R.id.video_decoration_refresh);
        // When offline, refresh shows a toast and does nothing else. It also returns early when
        // ClickUtil.canClick is false, and only then shows loading.
        mRefreshView.setOnClickListener(view -> {

            if (!PUtil.isNetworkAvailable()) {
                TvToast.text(R.string.network_error);
                return;
            }

            if (!ClickUtil.canClick()) {
                return;
            }

            showLoading();
            IVideoModule service = ServiceCenter.getService(IVideoModule.class);
            if (service.errorHappenedAtEntry() && mEntryVideoInfo != null) {
                KLog.info("VideoDecorationController", "click mRefreshView, requestVideoInfo");
                service.requestVideoInfo(mEntryVideoInfo);
            } else {
                KLog.info("VideoDecorationController", "click mRefreshView, setVideoInfo");
                // Makes the same choice as the presenter's networkChange: setCurrentVideoInfo when
                // the module has no current video, setVideoInfo otherwise.
                if(service.getCurrentVideoInfo() == null){
                    service.setCurrentVideoInfo(mVideoInfo);
                }else {
                    service.setVideoInfo(mVideoInfo);
                }
            }
        });
    }

    private void init() {
        // The layer starts in the loading state until player state or an error arrives.
        showLoading();

        ServiceCenter.getService(IVideoModule.class).bindErrorVideoInfo(this, new ViewBinder<VideoDecorationController, Integer>() {
            @Override
            public boolean bindView(VideoDecorationController videoDecorationController, Integer videoInfo) {
                // Only positive codes show the error panel; zero or negative codes are ignored.
                if (videoInfo > 0) {
                    showError(videoInfo);
                }
                return false;
            }
        });

        ServiceCenter.getService(IVideoModule.class).bindingCurrentVideoInfo(this, new ViewBinder<VideoDecorationController, VideoInfo>() {
            @Override
            public boolean bindView(VideoDecorationController videoDecorationController, VideoInfo videoInfo) {
                if (videoInfo != null) {
                    mVideoInfo = videoInfo;
                }
                return false;
            }
        });
    }

    public ISimpleVideoPlayer.SimpleVideoPlayerStateListener getDecorationListener() {
        return mDecorationListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceCenter.getService(IVideoModule.class).unbindErrorVideoInfo(this);
        ServiceCenter.getService(IVideoModule.class).unbindingCurrentVideoInfo(this);
    }

    /**
     * 包括loading 和 cover
     */
    @Override
    public void hide() {
        // Stops the animation before hiding its view, and also hides the error panel and the
        // parent, so no part of the layer stays visible.
        mLoadingAnim.cancelAnimation();
        mImageCover.setVisibility(View.GONE);
        mLoadingAnim.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        mParent.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mParent.setVisibility(View.VISIBLE);
        // Leaves any cover visible, so loading is drawn over it; only the error panel is removed.
        if (mErrorContainer.getVisibility() != View.GONE) {
            mErrorContainer.setVisibility(View.GONE);
        }
        mLoadingAnim.setVisibility(View.VISIBLE);
        mLoadingAnim.playAnimation();
    }

    @Override
    public void showImageCover(String imageUrl) {
        mParent.setVisibility(View.VISIBLE);
        // Does not stop loading, so the cover and the animation can show together;
        // onAfterSetDataAction relies on this by showing loading first and then the cover.
        if (mErrorContainer.getVisibility() != View.GONE) {
            mErrorContainer.setVisibility(View.GONE);
        }

        mImageCover.setVisibility(View.VISIBLE);
        mImageCover.display(imageUrl);
    }

    @Override
    public void showError(int errorCode) {
        KLog.debug("ISimpleVideoPlayer", "===showError:%s===", errorCode);

        mParent.setVisibility(View.VISIBLE);
        mLoadingAnim.cancelAnimation();
        mImageCover.setVisibility(View.GONE);
        mLoadingAnim.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.VISIBLE);

        // PERMISSION_ERROR shows the permission hint with no refresh button. Any other code shows
        // refresh and moves focus to it for the remote.
        if (errorCode == ISimpleVideoPlayer.SimpleVideoPlayerStateListener.PERMISSION_ERROR) {
            mTvHint.setText(R.string.video_permission_fail_hint);
            mRefreshView.setVisibility(View.GONE);
        } else {
            mRefreshView.setVisibility(View.VISIBLE);
            mTvHint.setText(R.string.video_load_fail_hint);
            mRefreshView.requestFocus();
        }
    }

    /**
     * Error state is read from the panel's visibility, so showLoading, showImageCover and hide all
     * end it.
     */
    public boolean isErrorState() {
        return mErrorContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Maps player callbacks to layer states; each action override calls super before changing the
     * layer.
     */
    private static class DecorationListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {

        private VideoDecorationController mController;

        DecorationListener(VideoDecorationController controller) {
            super(controller);
            this.mController = controller;
        }

        @Override
        public int onKeyDown(int keyCode, KeyEvent event) {

            // While the error panel shows, every key except BACK returns 2 without reaching the
            // superclass; BACK falls through.
            if (mController.isErrorState() && keyCode != KeyEvent.KEYCODE_BACK) {
                return 2;
            }

            return super.onKeyDown(keyCode, event);
        }

        @Override
        public void onAfterSetDataAction() {
            super.onAfterSetDataAction();
            // Loading is shown first, then the current video's cover if its URL is non-empty. With
            // no current video, or an empty cover, only loading shows.
            mController.showLoading();

            VideoInfo videoInfo = ServiceCenter.getService(IVideoModule.class).getCurrentVideoInfo();

            if (videoInfo != null) {
                String sVideoCover = videoInfo.sVideoCover;
                if (!FP.empty(sVideoCover)) {
                    mController.showImageCover(sVideoCover);
                }
            }
        }

        @Override
        public void onStartAction(int duration) {
            super.onStartAction(duration);
            // Playback start removes the whole layer, cover included.
            mController.hide();
        }

        @Override
        public void onSeekAction(long seekPosition) {
            super.onSeekAction(seekPosition);
            mController.showLoading();
        }

        @Override
        public void onSlowAction() {
            super.onSlowAction();
            mController.showLoading();
        }

        @Override
        public void onErrorAction(int errorCode) {
            super.onErrorAction(errorCode);
            // The code is passed on unchanged; PERMISSION_ERROR gets the hint without the refresh
            // button.
            mController.showError(errorCode);
        }
    }

}
