package com.dallevex.nftv.live.media;

import android.content.Intent;

import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.protocol.GameLiveInfo;

/**
 * Points a live intent at the room a list item (GameLiveInfo) names. The item is a living one.
 */
public class ChannelIntentGameLiveInfoParser {

    public void fill(Intent intent, GameLiveInfo info) {
        if (intent == null || info == null) {
            return;
        }
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, info.getLUid());
        intent.putExtra(ChannelHelper.KEY_IS_LIVING, true);
        intent.putExtra(ChannelHelper.KEY_SID, info.lChannelId);
        intent.putExtra(ChannelHelper.KEY_SUB_SID, info.lSubchannel);
        intent.putExtra(ChannelHelper.KEY_GAME_ID, info.iGameId);
        intent.putExtra(ChannelHelper.KEY_LIVE_ID, info.lLiveId);
        intent.putExtra(ChannelHelper.KEY_PRESENTER_NAME, info.sNick);
        intent.putExtra(ChannelHelper.KEY_SOURCE_TYPE, info.getISourceType());
    }
}
