/*
 * Shows an overlay above the DLNA video player with a loading animation, a cover image, or an
 * error panel with a retry button. DecorationListener, registered on the player, switches the
 * overlay on player events: set data shows loading plus the current cover, start hides everything,
 * seek and slow playback show loading, and errors show the error panel. Positive error codes bound
 * from the DLNA video module also show the panel until onDestroy unbinds them. Retry asks the
 * player controller to restart with the current VideoInfo or, failing that, the entry one.
 */
package com.dallevex.nftv.dlna.video.impl.controller;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule;
import com.dallevex.nftv.dlna.video.impl.R;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.util.ClickUtil;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.controller.IVideoDecorationController;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DLNAVideoDecorationController extends BaseViewController implements IVideoDecorationController {

    private final DecorationListener mDecorationListener;
    /**
     * VideoInfo passed at construction; retry uses it only when the module has no current
     * VideoInfo.
     */
    private final VideoInfo mEntryVideoInfo;

    private View mParent;
    private TvCoverImageView mImageCover;
    private LottieAnimationStateView mLoadingAnim;
    private View mErrorContainer;
    private TextView mTvHint;
    private View mRefreshView;

    public DLNAVideoDecorationController(BaseActivity activity, VideoInfo videoInfo, View rootView) {
        super(activity, rootView);
        mDecorationListener = new DecorationListener(this);
        mEntryVideoInfo = videoInfo;
        initView(rootView);
        init();
    }

    private void initView(View root){
        mParent = root;
        mImageCover = root.findViewById(R.id.video_decoration_cover);
        mLoadingAnim = root.findViewById(R.id.video_decoration_loading);
        mErrorContainer = root.findViewById(R.id.video_decoration_error);
        mTvHint = root.findViewById(R.id.tv_video_error);
        mRefreshView = root.findViewById(R.id.video_decoration_refresh);

        // Retry restarts playback with the current VideoInfo, or the one given at construction if none.
        // Clicks are throttled by ClickUtil.
        mRefreshView.setOnClickListener((view)->{
            if (ClickUtil.canClick()) {
                showLoading();
                DLNAVideoPlayerController playerController = mDecorationListener
                        .mGetPlayer
                        .getController(DLNAVideoPlayerController.class);
                if (playerController != null) {
                    VideoInfo currentVideoInfo = ServiceCenter.getService(IDLNAVideoModule.class).getCurrentVideoInfo();
                    playerController.reStartPlay(currentVideoInfo != null ? currentVideoInfo : mEntryVideoInfo);
                }
            }
        });
    }

    /**
     * Starts in the loading state so the overlay covers the player until playback starts. The
     * module binding only reacts to positive codes, so the permission error -20000 in showError
     * can only arrive through onErrorAction.
     */
    private void init(){
        showLoading();
        ServiceCenter.getService(IDLNAVideoModule.class).bindErrorVideoInfo(this, new ViewBinder<DLNAVideoDecorationController, Integer>() {
            @Override
            public boolean bindView(DLNAVideoDecorationController videoDecoration, Integer error) {
                if (error > 0) {
                    DLNAVideoDecorationController.this.showError(error);
                }
                return false;
            }
        });
    }

    public ISimpleVideoPlayer.SimpleVideoPlayerStateListener getDecorationListener(){
        return mDecorationListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceCenter.getService(IDLNAVideoModule.class).unbindErrorVideoInfo(this);
    }

    @Override
    public void hide() {
        mLoadingAnim.cancelAnimation();
        mImageCover.setVisibility(View.GONE);
        mLoadingAnim.setVisibility(View.GONE);
        mErrorContainer.setVisibility(View.GONE);
        mParent.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mParent.setVisibility(View.VISIBLE);

        if (mErrorContainer.getVisibility() != View.GONE) {
            mErrorContainer.setVisibility(View.GONE);
        }

        mLoadingAnim.setVisibility(View.VISIBLE);
        mLoadingAnim.playAnimation();
    }

    @Override
    public void showImageCover(String imageCover) {
        mParent.setVisibility(View.VISIBLE);
        if (mErrorContainer.getVisibility() != View.GONE) {
            mErrorContainer.setVisibility(View.GONE);
        }

        mImageCover.setVisibility(View.VISIBLE);
        mImageCover.display(imageCover);
    }

    @Override
    public void showError(final int error) {
        KLog.debug("ISimpleVideoPlayer", "===showError:%s===", error);

        mParent.setVisibility(View.VISIBLE);

        mLoadingAnim.cancelAnimation();
        mImageCover.setVisibility(View.GONE);
        mLoadingAnim.setVisibility(View.GONE);

        mErrorContainer.setVisibility(View.VISIBLE);
        // permission failure: no refresh option
        if (error == -20000) {
            mTvHint.setText(R.string.video_permission_fail_hint);
            mRefreshView.setVisibility(View.GONE);
        } else {
            mRefreshView.setVisibility(View.VISIBLE);
            mTvHint.setText(R.string.video_load_fail_hint);
            // Focus moves to the retry view so the remote can press it at once; while the panel
            // shows, the listener holds every key except Back.
            mRefreshView.requestFocus();
        }
    }

    /**
     * True only while the error panel is VISIBLE; hide, showLoading and showImageCover set it to
     * GONE.
     */
    public boolean isErrorState(){
        return mErrorContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Static listener holding an explicit controller reference. mGetPlayer, which the retry click
     * uses, is inherited from the base listener.
     */
    private static class DecorationListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {
        private DLNAVideoDecorationController mController;

        DecorationListener(final DLNAVideoDecorationController controller) {
            super(controller);
            mController = controller;
        }

        @Override
        public int onKeyDown(final int keyCode, final KeyEvent event) {
            // While the error panel shows, every key except Back returns 2 instead of going to the
            // base handling; Back still falls through.
            if (mController.isErrorState() && keyCode != KeyEvent.KEYCODE_BACK) {
                return 2;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        @Override
        public void onAfterSetDataAction() {
            super.onAfterSetDataAction();
            mController.showLoading();
            // The cover is shown only when the module's current VideoInfo has a non-empty cover
            // URL; otherwise only the loading animation appears.
            VideoInfo currentVideoInfo = ServiceCenter.getService(IDLNAVideoModule.class).getCurrentVideoInfo();
            if (currentVideoInfo != null) {
                final String imageCover = currentVideoInfo.sVideoCover;
                if(!FP.empty(imageCover)){
                    mController.showImageCover(imageCover);
                }
            }
        }

        @Override
        public void onStartAction(int source) {
            super.onStartAction(source);
            // Playback has started, so loading, cover and error are all removed.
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
        public void onErrorAction(int error) {
            super.onErrorAction(error);
            mController.showError(error);
        }

    }
}
