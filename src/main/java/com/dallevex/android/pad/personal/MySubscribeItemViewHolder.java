/*
 * Shows one subscribed presenter in the subscription grid: avatar, nickname, a live badge and
 * either the game name or a not-live label. The holder keeps the last PresenterActivity passed to
 * setData, and both the whole-item click and the cancel button read from it, so setData must run
 * before either can be tapped. An item click reports a stats event and opens LiveActivity on the
 * presenter's uid and channel ids. The cancel button reports its own event and hands the uid to
 * MySubscribeView's unsubscribe dialog.
 */
package com.dallevex.android.pad.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.duowan.HUYA.PresenterActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.live.LiveActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class MySubscribeItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.avatar)
    SimpleDraweeView    mAvatar;
    @BindView(R.id.on_live)
    ImageView           mOnLive;
    @BindView(R.id.nick)
    TextView            mNick;
    @BindView(R.id.game)
    TextView            mGame;
    @BindView(R.id.not_live)
    TextView            mNotLive;

    private PresenterActivity mData;

    public MySubscribeItemViewHolder(View itemView) {
        super(itemView);

        // Rescales the inflated item's sizes through the autolayout library before any view is
        // used.
        AutoUtils.auto(itemView);

        // The listener reads mData when the click happens, not when the holder is built, so a
        // recycled holder opens whichever presenter was bound last.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsService.getInstance().reportTimesEvent("Click/My/MySubscribe/List");
                LiveActivity.startActivity(itemView.getContext(), mData.lUid, mData.lChannelId, mData.lSubChannelId);
            }
        });

        ButterKnife.bind(this, itemView);
    }

    public void setData(PresenterActivity data) {
        mData = data;

        mAvatar.setImageURI(mData.sAvatar);

        // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift between
        // live and offline items.
        mOnLive.setVisibility(mData.bLive ? View.VISIBLE : View.INVISIBLE);
        mNick.setText(mData.sNick);

        // Exactly one of the game label and the not-live label is visible, so a recycled holder
        // never shows both.
        if (mData.bLive) {
            mGame.setVisibility(View.VISIBLE);
            mGame.setText(mData.sGameName);
            mNotLive.setVisibility(View.GONE);
        } else {
            mNotLive.setVisibility(View.VISIBLE);
            mGame.setVisibility(View.GONE);
        }
    }

    /**
     * Called through the click listener that MySubscribeItemViewHolder_ViewBinding attaches, which
     * is why the unused warning is suppressed.
     */
    @SuppressWarnings("unused")
    @OnClick(R.id.cancel)
    public void onCancelClick() {
        StatsService.getInstance().reportTimesEvent("Click/My/MySubscribe/Cancel");
        MySubscribeView.showUnsubscribeDialog(mAvatar.getContext(), mData.lUid);
    }
}
