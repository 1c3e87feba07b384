package com.dallevex.nftv.live.media;

import android.content.Intent;

import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;

/**
 * Points a live intent at the room the living info describes.
 */
public class ChannelIntentLiveInfoParser {

    public void fill(Intent intent, ILiveInfo info) {
        if (intent == null || info == null) {
            return;
        }
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, info.getPresenterUid());
        intent.putExtra(ChannelHelper.KEY_IS_LIVING, info.isLiving());
        intent.putExtra(ChannelHelper.KEY_SID, info.getSid());
        intent.putExtra(ChannelHelper.KEY_SUB_SID, info.getSubSid());
        intent.putExtra(ChannelHelper.KEY_GAME_ID, info.getGameId());
        intent.putExtra(ChannelHelper.KEY_LIVE_ID, info.getLiveId());
        intent.putExtra(ChannelHelper.KEY_PRESENTER_NAME, info.getPresenterName());
        intent.putExtra(ChannelHelper.KEY_SOURCE_TYPE, info.getSourceType());
        intent.putExtra(ChannelHelper.KEY_SCREEN_TYPE, info.getScreenType());
    }
}
