package com.dallevex.nftv.live.helper;

import android.content.Intent;

import com.dallevex.nftv.player.live.impl.liveinfo.data.LiveTicket;

/**
 * Reads the room a live intent names into a ticket. The intent carries the extras below; a missing
 * one reads as 0 (or living, or empty).
 */
public class ChannelHelper {
    public static final String KEY_PRESENTER_UID = "presenterUid";
    public static final String KEY_IS_LIVING = "is_living";
    public static final String KEY_SID = "sid";
    public static final String KEY_SUB_SID = "subSid";
    public static final String KEY_GAME_ID = "gameId";
    public static final String KEY_LIVE_ID = "liveId";
    public static final String KEY_PRESENTER_NAME = "presenterName";
    public static final String KEY_LIVE_DESC = "liveDesc";
    public static final String KEY_SOURCE_TYPE = "sourceType";
    public static final String KEY_SCREEN_TYPE = "screenType";

    public static LiveTicket exchangeTicket(Intent intent) {
        LiveTicket ticket = new LiveTicket();
        if (intent == null) {
            return ticket;
        }
        ticket.setPresenterUid(intent.getLongExtra(KEY_PRESENTER_UID, 0L));
        ticket.setIsLiving(intent.getBooleanExtra(KEY_IS_LIVING, true));
        ticket.setSid(intent.getLongExtra(KEY_SID, 0L));
        ticket.setSubSid(intent.getLongExtra(KEY_SUB_SID, 0L));
        ticket.setGameId(intent.getIntExtra(KEY_GAME_ID, -1));
        ticket.setLiveId(intent.getLongExtra(KEY_LIVE_ID, 0L));
        ticket.setPresenterName(intent.getStringExtra(KEY_PRESENTER_NAME));
        String desc = intent.getStringExtra(KEY_LIVE_DESC);
        ticket.setLiveDesc(desc == null ? "" : desc);
        ticket.setSourceType(intent.getIntExtra(KEY_SOURCE_TYPE, 0));
        ticket.setScreenType(intent.getIntExtra(KEY_SCREEN_TYPE, 0));
        return ticket;
    }
}
