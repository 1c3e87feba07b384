/*
 * Binds a video list item: cover, title and corner marks. The marks are split by iPos into a main
 * group and an info group. Each group is drawn by its own SimpleCornerMarkHelper in its own
 * container and layout. Two reusable lists hold the groups between clearing and drawing, and the
 * cover wrapper is attached and detached with the row after the base class.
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

public class MatchVideoItemHolder extends AbsMatchItemHolder<NFTVListItem> {

    /**
     * Reused on every bind: setCornerMark clears both lists before sorting new marks into them.
     */
    private final List<CornerMark> mMainCorner = new ArrayList<>();
    private final List<CornerMark> mInfoCorner = new ArrayList<>();
    private final RecyclerStateImageWrapper mCoverWrapper;
    private final SimpleCornerMarkHelper mMainMarkHelper;
    private final SimpleCornerMarkHelper mInfoMarkHelper;

    public MatchVideoItemHolder(Context context,
                                BaseRecyclerViewAdapter.RecyclerViewHolder holder,
                                String matchName) {
        super(context, holder, matchName);
        TvCoverImageView mCover = holder.getView(R.id.iv_video_pic_cover);
        mCoverWrapper = new RecyclerStateImageWrapper(mCover);
        FrameLayout mainCornerContainer = holder.getView(R.id.fl_video_top_corner_container);
        // The main group uses layout_main_corner_mark, while the info group uses
        // layout_corner_mark.
        mMainMarkHelper = new SimpleCornerMarkHelper(mainCornerContainer, R.layout.layout_main_corner_mark);
        FrameLayout infoCornerContainer = holder.getView(R.id.fl_video_bottom_corner_container);
        mInfoMarkHelper = new SimpleCornerMarkHelper(infoCornerContainer, R.layout.layout_corner_mark);
    }

    @Override
    public void setData(NFTVMatchPageModule moduleInfo, NFTVListItem data, int position, int parentPosition) {
        mCoverWrapper.display(null);
        // Null is displayed first and then the real cover URL, in this order, on every bind.
        mCoverWrapper.display(data.sCoverUrl);
        mViewHolder.setText(R.id.tv_video_title, data.sTitle);
        setCornerMark(data.vCornerMarks);
        MatchItemHolderFillerKt.configAction(mViewHolder.itemView, data, "MatchVideoItemHolder", moduleInfo, position, parentPosition, getMatchName());
    }

    /**
     * Marks with iPos below 5 go to the main group, and marks with 6 or 8 go to the info group.
     * Marks with 5, 7 or above 8 are dropped. For iPos [1, 6, 7], main gets [1], info gets [6],
     * and 7 is dropped.
     */
    private void setCornerMark(ArrayList<CornerMark> corners) {
        ListEx.clear(mMainCorner);
        ListEx.clear(mInfoCorner);

        mMainMarkHelper.cleanAllCornerMark();
        mInfoMarkHelper.cleanAllCornerMark();

        // Both lists and both helpers are cleared before this early return, so an empty list still
        // removes earlier marks.
        if (FP.size(corners) == 0) {
            return;
        }

        for (CornerMark corner : corners) {
            if (corner.iPos < 5) {
                ListEx.add(mMainCorner, corner);
            } else if (corner.iPos == 6 || corner.iPos == 8) {
                ListEx.add(mInfoCorner, corner);
            }
        }

        // Both helpers are updated even when one group is empty after sorting.
        mMainMarkHelper.updateCornerMark(mMainCorner);
        mInfoMarkHelper.updateCornerMark(mInfoCorner);
    }

    @Override
    public void onHolderViewShow(RecyclerView recyclerView) {
        super.onHolderViewShow(recyclerView);
        mCoverWrapper.attach2RecyclerView(recyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView recyclerView) {
        super.onHolderViewHide(recyclerView);
        // Detached after the base class handles the hide, matching onHolderViewShow.
        mCoverWrapper.detachFromRecyclerView(recyclerView);
    }

}
