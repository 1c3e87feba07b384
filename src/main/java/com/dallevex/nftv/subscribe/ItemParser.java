package com.dallevex.nftv.subscribe;

import com.duowan.HUYA.SimpleStreamInfo;
import com.dallevex.nftv.protocol.GameLiveInfo;
import com.dallevex.nftv.protocol.TVListItem;

import java.util.ArrayList;

/**
 * Turns a live room of the subscription answers into a list card.
 */
class ItemParser {
    private static final String ACTION_PREFIX = "http://m.dallevex.com/999999999?hyaction=live";

    /**
     * Null when there is no room or no presenter uid.
     */
    static TVListItem getTVListItemFromGameLiveInfo(GameLiveInfo live, ArrayList<SimpleStreamInfo> streams) {
        if (live == null || live.lUid == 0) {
            return null;
        }
        TVListItem item = new TVListItem();
        item.lUid = live.lUid;
        item.sNick = live.sNick;
        item.sTitle = live.sIntroduction;
        item.sCoverUrl = live.sScreenshot;
        item.sActorUrl = live.sAvatarUrl;
        item.iAttendeeCount = live.iAttendeeCount;
        item.vStreamInfo = streams;
        item.sAction = ACTION_PREFIX + "&channelid=" + live.lChannelId + "&subid=" + live.lSubchannel
                + "&liveuid=" + live.lUid + "&gameid=" + live.iGameId;
        return item;
    }
}
