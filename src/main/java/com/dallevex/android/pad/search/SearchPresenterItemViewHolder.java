/*
 * Displays one presenter search hit as an avatar, a nickname and a live indicator, and opens that
 * presenter's live room when the row is tapped. The click listener is set once in the constructor
 * and reads the record most recently passed to setData, so one listener serves every record this
 * recycled holder is bound to.
 */
package com.dallevex.android.pad.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duowan.HUYA.SSPresenterInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.live.LiveActivity;
import com.zhy.autolayout.utils.AutoUtils;

public class SearchPresenterItemViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.nick)
    TextView        mNick;
    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.icon_live)
    ImageView       mLiveIcon;

    private SSPresenterInfo mData;

    public SearchPresenterItemViewHolder(View itemView)
    {
        super(itemView);
        AutoUtils.auto(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsService.getInstance().reportTimesEvent("Click/Search/Anchor");
                // mData is read when the tap happens, so the room opened uses the presenter id,
                // lTid and lSid of the latest bound record.
                LiveActivity.startActivity(itemView.getContext(), mData.lPresenterId, mData.lTid, mData.lSid);
            }
        });
    }

    public void setData(SSPresenterInfo data)
    {
        mData = data;

        mImage.setImageURI(mData.sAvatarUrl);
        // INVISIBLE keeps the icon's space, so the row does not shift between live and offline
        // presenters.
        mLiveIcon.setVisibility(mData.bLive ? View.VISIBLE : View.INVISIBLE);
        mNick.setText(mData.sNickName);
    }
}
