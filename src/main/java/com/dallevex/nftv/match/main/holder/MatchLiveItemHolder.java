/*
 * Shows a live room card: cover, title, nickname and corner marks, with click and report handling
 * set up through configAction. Corner marks from the item are split by position into a main group
 * and an info group, each drawn by its own helper in its own frame. The cover wrapper follows the
 * row's show and hide events, attaching to and detaching from the list.
 */
package com.dallevex.nftv.match.main.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVMatchPageModule;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.view.SimpleCornerMarkHelper;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 直播间Item
 */

public class MatchLiveItemHolder extends AbsMatchItemHolder<NFTVListItem> {

    private final RecyclerStateImageWrapper mCoverWrapper;

    /**
     * Reused on every bind and cleared first, so marks never pile up across items.
     */
    private final List<CornerMark> mMainCorner = new ArrayList<>();
    private final List<CornerMark> mInfoCorner = new ArrayList<>();

    private final SimpleCornerMarkHelper mMainMarkHelper;
    private final SimpleCornerMarkHelper mInfoMarkHelper;

    public MatchLiveItemHolder(Context aContext, BaseRecyclerViewAdapter.RecyclerViewHolder aViewHolder,String matchName) {
        super(aContext, aViewHolder,matchName);

        TvCoverImageView lCoverImageView = (TvCoverImageView) aViewHolder.getView(R.id.tciv_live_card_cover);
        mCoverWrapper = new RecyclerStateImageWrapper(lCoverImageView);

        FrameLayout lFrameLayout = (FrameLayout) aViewHolder.getView(R.id.fl_live_card_main_corner_container);
        mMainMarkHelper = new SimpleCornerMarkHelper(lFrameLayout, R.layout.layout_main_corner_mark);

        FrameLayout lFrameLayout2 = (FrameLayout) aViewHolder.getView(R.id.fl_live_card_info_corner_container);
        mInfoMarkHelper = new SimpleCornerMarkHelper(lFrameLayout2, R.layout.layout_corner_mark);
    }

    @Override
    public void setData(NFTVMatchPageModule pModule, NFTVListItem object, int item, int module) {
        //先清空封面再加载新的
        mCoverWrapper.display(null);
        // Passing null first clears the recycled view's previous cover before the new one loads.
        mCoverWrapper.display(object.sCoverUrl);
        mViewHolder.setText(R.id.aptv_live_card_title, object.sTitle);
        mViewHolder.setText(R.id.aptv_live_card_nick_name, object.sNick);
        setCornerMark(object.vCornerMarks);

        // The slot index and module index given to setData are passed on for click and report
        // handling.
        MatchItemHolderFillerKt.configAction(mViewHolder.itemView, object, "MatchLiveItemHolder", pModule, item, module, getMatchName());
    }

    private void setCornerMark(ArrayList<CornerMark> vCornerMarks) {
        // Both the lists and the drawn marks are cleared before the empty check, so an item
        // without marks removes any marks left from a previous item.
        ListEx.clear(mMainCorner);
        ListEx.clear(mInfoCorner);

        mMainMarkHelper.cleanAllCornerMark();
        mInfoMarkHelper.cleanAllCornerMark();

        if (FP.size(vCornerMarks) == 0) {
            return;
        }

        for (CornerMark cornerMark : vCornerMarks) {
            // Positions below 5 go to the main frame, 6 and 8 to the info frame, and the rest (5,
            // 7, 9 and up) are dropped; marks at 2, 6 and 7 end up as main [2] and info [6].
            if (cornerMark.iPos < 5) {
                ListEx.add(mMainCorner, cornerMark);
            } else if (cornerMark.iPos == 6
                    ||cornerMark.iPos == 8) {
                ListEx.add(mInfoCorner, cornerMark);
            }
        }

        mMainMarkHelper.updateCornerMark(mMainCorner);
        mInfoMarkHelper.updateCornerMark(mInfoCorner);
    }

    @Override
    public void onHolderViewShow(RecyclerView pRecyclerView) {
        super.onHolderViewShow(pRecyclerView);
        mCoverWrapper.attach2RecyclerView(pRecyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView pRecyclerView) {
        super.onHolderViewHide(pRecyclerView);
        mCoverWrapper.detachFromRecyclerView(pRecyclerView);
    }
}
