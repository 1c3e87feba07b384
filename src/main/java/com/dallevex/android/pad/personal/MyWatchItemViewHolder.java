/*
 * Shows one watched stream inside a day's list: a snapshot image, a live badge, the description,
 * the game and the nickname. The holder keeps the last WatchHistoryEntry passed to setData. A
 * click reports a stats event and opens LiveActivity with that entry's pid and channel ids, so
 * setData must run before the item can be tapped.
 */
package com.dallevex.android.pad.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.live.LiveActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class MyWatchItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    SimpleDraweeView        mImage;
    @BindView(R.id.on_live)
    ImageView               mOnLive;
    @BindView(R.id.description)
    TextView                mDescription;
    @BindView(R.id.game)
    TextView                mGame;
    @BindView(R.id.nick)
    TextView                mNick;

    private WatchHistoryEntry       mData;

    public MyWatchItemViewHolder(View itemView) {
        super(itemView);

        // Rescales the inflated item's sizes through the autolayout library before the views are
        // used.
        AutoUtils.auto(itemView);

        // Reads mData when the click happens, so a recycled holder opens the entry bound to it
        // last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsService.getInstance().reportTimesEvent("Click/My/History/List");
                LiveActivity.startActivity(itemView.getContext(), mData.pid, mData.channelId, mData.subChannelId);
            }
        });

        ButterKnife.bind(this, itemView);
        // Called after binding, because mImage is null until then. The fixed ratio lets the image
        // view take its height from its width.
        mImage.setAspectRatio(1.7741935f);
    }

    public void setData(WatchHistoryEntry data) {
        mData = data;

        mImage.setImageURI(mData.snapUrl);

        // INVISIBLE keeps the badge's space, so the text layout is the same for live and offline
        // entries.
        mOnLive.setVisibility(mData.isLiving ? View.VISIBLE : View.INVISIBLE);

        mDescription.setText(mData.description);
        mNick.setText(mData.nick);
        mGame.setText(mData.game);
    }

}
