/*
 * Plays a looping ad video inside a list item's container and reports its playback position to the
 * ad reporter. realStartPlay shows the loading indicator, hides the error view, builds a fresh
 * player in the container, runs the startPlay hook, then plays the URL from the start. stopPlay
 * releases that player, either on entering the live room or on a StopVideoPlay event delivered on
 * the main thread. Screensaver visibility pauses and resumes the same player.
 */
package com.dallevex.nftv.holder.player;

import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ad.AdVideoPlayReporter;
import com.dallevex.nftv.ad.AdVideoPlayer;
import com.dallevex.nftv.event.Events;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.widget.LottieAnimationStateView;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ItemHolderVideoPlayer extends AbsItemHolderPlayer implements AdVideoPlayReporter.IVideoPositionProvider {
    /**
     * Replaced by a new instance on every realStartPlay and null before the first one, which is
     * why stopPlay and getCurrentPosition check for null.
     */
    private AdVideoPlayer mPlayer;
    private final ViewGroup mContainer;
    private LottieAnimationStateView mLoadingView;
    private View mErrorView;

    /**
     * Attached to each player createPlayer builds, so state callbacks keep reaching the same
     * listener across restarts.
     */
    final ISimpleVideoPlayer.SimpleVideoPlayerStateListener mListener;

    public ItemHolderVideoPlayer(View itemView, ISimpleVideoPlayer.SimpleVideoPlayerStateListener listener) {
        super(itemView);
        mListener = listener;
        mContainer = itemView.findViewById(R.id.item_ad_video_container);
    }

    /**
     * 初始化播放器
     */
    @Override
    protected void initPlayer(View itemView) {
        mLoadingView = itemView.findViewById(R.id.load_icon_iv);
        mErrorView = itemView.findViewById(R.id.ad_video_error);
    }

    // Hook for subclasses, called right before playback begins.
    protected void startPlay() {

    }

    private void createPlayer() {
        // Drops views left by the previous player before the new one attaches to the container.
        mContainer.removeAllViews();
        mPlayer = new AdVideoPlayer();
        mPlayer.addPlayerStateListener(mListener);
        mPlayer.init(mContainer.getContext(), mContainer);
        mPlayer.setPlayLooper(true);
    }

    public void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
    }

    public void setLoadingVisible(boolean visible) {
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void stopPlay() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    @Override
    protected void enterToLiveRoom() {
        super.enterToLiveRoom();
        KLog.info("ItemHolderVideoPlayer", "===enterToLiveRoom:");
        stopPlay();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onStopVideoPlayEvent(Events.StopVideoPlay videoPlay) {
        KLog.info("ItemHolderVideoPlayer", "===onStopVideoPlayEvent");
        stopPlay();
    }

    @Override
    protected final void realStartPlay(NFTVListItem listItem, String realUrl) {
        mLoadingView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        createPlayer();
        startPlay();
        // Start position 0L makes each play begin at the start of the video, and startPlay has
        // already run, so a subclass hook acts before playback starts.
        mPlayer.play(realUrl, 0L);
    }

    /**
     * 暂停、恢复视频
     */
    @Override
    protected void onScreensaverVisible(boolean isVisible) {
        super.onScreensaverVisible(isVisible);
        if (isVisible) {
            mPlayer.pause();
        } else {
            mPlayer.resume();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no player exists or it is paused or stopped, not the last known position.
        if (mPlayer != null && mPlayer.isPlaying()) {
            return mPlayer.getCurrentPosition();
        }
        return 0L;
    }
}
