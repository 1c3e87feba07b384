/*
 * Binds one game tile and turns a click on it into an EventBus request to open that game's live
 * list, tagged with where the tile is shown. The click listener reads the name and ID last set by
 * setData, so a recycled holder posts the game it currently shows. Clicks from the two search
 * origins are also counted in statistics.
 */
package com.dallevex.android.pad.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;

import org.greenrobot.eventbus.EventBus;

public class GameItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    SimpleDraweeView mImage;
    @BindView(R.id.name)
    TextView mName;
    private String mGameName;
    private int mGameId;
    private BusEvent.GoLiveFragment.From mFrom;
    public GameItemViewHolder(View itemView, BusEvent.GoLiveFragment.From from) {
        super(itemView);
        // Rescales the item layout before its views are bound.
        AutoUtils.auto(itemView);
        mFrom = from;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the two search origins report the search click; other origins just post the
                // event.
                if (mFrom == BusEvent.GoLiveFragment.From.From_Search_Category
                        || mFrom == BusEvent.GoLiveFragment.From.From_Search_Category_List) {
                    StatsService.getInstance().reportTimesEvent("Click/Search/Game");
                }
                EventBus.getDefault().post(new BusEvent.GoLiveFragment(mGameName, mGameId, true, mFrom));
            }
        });
        ButterKnife.bind(this, itemView);
    }

    /**
     * imageUrl is accepted but unused; only the name and ID are stored for the click and shown.
     */
    public void setData(String imageUrl, String name, int gameId) {
        mGameName = name;
        mGameId = gameId;

        // 图片地址由游戏id拼出，不使用传入的imageUrl。
        final String imgUrl = "http://img.live.example/cdnimage/game/"+gameId+"-MS.jpg?t=1462506760";

        mImage.setImageURI(imgUrl);
        mName.setText(name);
    }
}
