/*
 * Schedules the automatic move to the next item once playback ends. playNext asks the player view
 * for the upcoming item and shows a hint naming it. It then posts mRunnable on the main handler
 * after mDelaySecond seconds. When the task runs, it asks the view to play next and shows the end
 * hint if that fails. clearTask cancels a pending task, and playNext calls it before posting, so
 * repeated calls keep only one task queued.
 */
package com.dallevex.nftv.tvstation;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.tvstation.player.ITvStationPlayer;
import com.dallevex.nftv.tvstation.player.TvStationLivePlayer;

/**
 * 播放下一个Item的相关帮助类
 */
public class PlayNextItemHelper {
    private ITvStationContract.ITvStationPlayerView mPlayerView;
    private int mDelaySecond;
    private ITvStationPlayer mPlayer;

    /**
     * Kept as a single final instance so that removeCallbacks in clearTask matches the exact
     * Runnable that was posted.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mPlayerView.playNext()) {
                // The runnable does not keep playNext's isLiving argument, so live versus video is
                // inferred from the player type instead.
                setEndView(mPlayer instanceof TvStationLivePlayer);
            }
        }
    };

    public PlayNextItemHelper(ITvStationPlayer player, ITvStationContract.ITvStationPlayerView view, int delaySecond) {
        mPlayer = player;
        mPlayerView = view;
        mDelaySecond = delaySecond;
    }

    public void playNext(boolean isLiving) {
        KLog.info("PlayNextItemHelper", "playNext->%s", isLiving);
        NFTVListItem item = mPlayerView.hasNextPlayItem();
        // With no next item, the end hint is shown at once and no task is posted.
        if (null == item) {
            setEndView(isLiving);
        } else {
            clearTask();
            if (isLiving) {
                // A live hint names the next anchor and title joined by a full-width colon; a
                // video hint shows only the title.
                mPlayerView.setHintText(BaseApp.gContext.getResources().getString(R.string.next_living_jump_hint), item.sNick + "：" + item.sTitle);
            } else {
                mPlayerView.setHintText(BaseApp.gContext.getResources().getString(R.string.video_play_next_hint), item.sTitle);
            }
            // Converts to milliseconds, for example a delay of 5 seconds posts with 5000.
            BaseApp.gMainHandler.postDelayed(mRunnable, mDelaySecond * 1000);
        }
    }

    private void setEndView(boolean isLiving) {
        if (isLiving) {
            mPlayerView.setHintText(BaseApp.gContext.getResources().getString(R.string.live_play_end), null);
        } else {
            mPlayerView.setHintText(BaseApp.gContext.getResources().getString(R.string.video_play_end), null);
        }
    }

    public void clearTask() {
        BaseApp.gMainHandler.removeCallbacks(mRunnable);
    }


}
