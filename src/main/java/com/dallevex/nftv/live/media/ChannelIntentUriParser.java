package com.dallevex.nftv.live.media;

import android.content.Intent;
import android.net.Uri;

import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.mtp.utils.DecimalUtils;

/**
 * Fills a live intent from a deep link: liveuid (the anchor), and when given sid, subsid, gameid
 * and liveid.
 */
public class ChannelIntentUriParser {

    public void fill(Intent intent, Uri uri) {
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, DecimalUtils.safelyParseLong(uri.getQueryParameter("liveuid"), 0));
        intent.putExtra(ChannelHelper.KEY_SID, DecimalUtils.safelyParseLong(uri.getQueryParameter("sid"), 0));
        intent.putExtra(ChannelHelper.KEY_SUB_SID, DecimalUtils.safelyParseLong(uri.getQueryParameter("subsid"), 0));
        intent.putExtra(ChannelHelper.KEY_GAME_ID, (int) DecimalUtils.safelyParseLong(uri.getQueryParameter("gameid"), -1));
        intent.putExtra(ChannelHelper.KEY_LIVE_ID, DecimalUtils.safelyParseLong(uri.getQueryParameter("liveid"), 0));
    }
}
