/*
 * Plays a live channel inside a list cell through PlayerHolderView and the shared LivingSession.
 * realStartPlay gets an intent from LiveActivateHelper, exchanges a ticket and enters the channel
 * through LiveRoomEntrance.enterInSecond, then starts the view. stopPlay decides whether to keep
 * the shared session when a live room is being entered. The class is also the ILiveActivateChecker
 * that LiveActivateHelper reads and writes: it holds the intent and reports whether the cell is
 * shown.
 */
package com.dallevex.nftv.holder.player;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.live.LiveActivateHelper;
import com.dallevex.nftv.live.LiveRoomEntrance;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.live.status.HolderViewAlertHelper;
import com.dallevex.nftv.livingroom.repositorys.ChannelRepository;
import com.dallevex.nftv.opensecond.LiveSecondHelper;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveTicket;
import com.dallevex.nftv.player.live.impl.player.PlayerHolderView;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.util.AppUtils;

public class ItemHolderLivePlayer extends AbsItemHolderPlayer implements LiveActivateHelper.ILiveActivateChecker {

    private static final String TAG = "RecommendPlayerDynamicItemHolder";

    private HolderViewAlertHelper mAlertHelper;
    private PlayerHolderView mPlayerHolderView;
    private Intent mIntent;
    private boolean mIsPlaying = false;

    public ItemHolderLivePlayer(View itemView) {
        super(itemView);
    }

    @Override
    protected void initPlayer(View root) {
        Activity activity = AppUtils.getActivity(root.getContext());
        // Falls back to the top activity of the app stack when the view's context does not resolve
        // to an Activity.
        if (activity == null) {
            activity = BaseApp.gStack.getTopActivity();
        }

        mAlertHelper = new HolderViewAlertHelper((ViewGroup) root.findViewById(R.id.media_loading_area));
        ViewGroup playerHolderContainer = root.findViewById(R.id.fl_recommend_play_player_container);
        mPlayerHolderView = new PlayerHolderView(activity, playerHolderContainer);
    }

    @Override
    protected void stopPlay() {
        // The session is reset only in the final branch; the three earlier branches only log,
        // leaving the session in place for a live room being entered.
        if (LiveSecondHelper.doNotResetPlayerInHolder(mIntent)) {
            KLog.info(TAG, "to pid is same with current pid, and also is playing with software");
        } else if (LiveSecondHelper.enterLiveRoomFromPlayingHolder(mIntent)) {
            // holder的流程进直播间 直接进
            KLog.info(TAG, "to pid is same with current pid, but is not also playing or hardware");

        } else if (LiveSecondHelper.isToLiveRoom()) {
            // 非holder进直播间流程
            KLog.info(TAG, "is to live room from recommend page");

        } else {
            LivingSession.getInstance().resetChannelAndView(true);
        }

        // These steps run after every branch, so the cell view and repository are released even
        // when the session is kept.
        mPlayerHolderView.stop();
        ChannelRepository.getInstance().unregister();
        mIsPlaying = false;
    }

    @Override
    protected void realStartPlay(NFTVListItem item, String url) {
        // mIntent is set only through setIntent, which LiveActivateHelper calls. If it is still
        // null after checkIntent, play is abandoned before the session is touched.
        LiveActivateHelper.checkIntent(this, url);

        if (mIntent == null) {
            KLog.info(TAG, "realStartPlay intent is null!!!");
            return;
        }
        LiveSecondHelper.toPid(0L);

        LivingSession.getInstance().leaveChannelAndView(true);

        // 取出票据
        LiveTicket liveTicket = ChannelHelper.exchangeTicket(mIntent);
        // A null item passes null stream info to both the bitrate default and enterInSecond.
        StreamConfigHelper.setServerLiveDefaultBitrate(item == null ? null : item.vStreamInfo);
        LiveRoomEntrance.enterInSecond(mIntent, liveTicket, item == null ? null : item.vStreamInfo, false, true);

        LiveActivateHelper.activateChannelPage(this, false);
        mPlayerHolderView.play();
        ChannelRepository.getInstance().register();
        mIsPlaying = true;
    }

    @Override
    protected void onActivityStop() {
        super.onActivityStop();
        // Forces a stop only when play is still marked running, since a pause may already have
        // hidden the holder and stopped it.
        if (mIsPlaying) {
            KLog.info(TAG, "lifecycle happen error, force stop player");
            stopPlay();
        }
    }

    @Override
    protected void onScreensaverVisible(boolean show) {
        super.onScreensaverVisible(show);
        // A shown screensaver pauses the session's media; when it goes away, the media status is
        // restored and media starts again.
        if (show) {
            LivingSession.getInstance().pauseMedia();
        } else {
            LivingSession.getInstance().resumeMediaStatus();
            LivingSession.getInstance().startMedia();
        }
    }

    @Override
    protected void enterToLiveRoom() {
        super.enterToLiveRoom();
        // Only the cell view and repository are released here; the session is left alone, unlike
        // the final branch of stopPlay.
        mPlayerHolderView.stop();
        ChannelRepository.getInstance().unregister();
    }

    @Override
    protected void hide() {
        // The alert helper disconnects before the base hide stops play, and show connects it
        // before the base registers for events.
        mAlertHelper.disConnect();
        super.hide();
    }

    @Override
    protected void show() {
        mAlertHelper.connect();
        super.show();
    }

    /**
     * 以下是{@link LiveActivateHelper.ILiveActivateChecker}的实现
     */
    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    @Override
    public boolean isShow() {
        return mShow;
    }

    @Override
    public boolean delayStream() {
        return true;
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
