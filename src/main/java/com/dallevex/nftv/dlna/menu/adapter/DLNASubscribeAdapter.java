package com.dallevex.nftv.dlna.menu.adapter;

import android.content.Context;
import android.widget.TextView;

import com.duowan.HUYA.UserRecItem;
import com.dallevex.nftv.room.common.R;
import com.dallevex.nftv.ui.widget.TvCoverImageView;

/**
 * The user's subscribed presenters in the cast menu: picture, game and name.
 */
public class DLNASubscribeAdapter extends DLNALiveAdapter {

    public DLNASubscribeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void handleItem(int viewType, int position, UserRecItem item, ViewHolder holder) {
        holder.get(R.id.live_cover_iv, TvCoverImageView.class).display(item.sCoverUrl.isEmpty() ? item.sAvatarUrl : item.sCoverUrl);
        holder.get(R.id.live_desc_tv, TextView.class).setText(item.sGameName);
        holder.get(R.id.live_tv_nick, TextView.class).setText(item.sNickName);
        showLoading(holder, false);
    }
}
