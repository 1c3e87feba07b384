/*
 * Binds a video recommendation tile with a cover image, a title and two sets of corner marks.
 * Incoming marks are split by position into a top group and a bottom group, each drawn by its own
 * helper in its own container. The cover wrapper is attached to the parent RecyclerView when the
 * holder is shown and detached when it is hidden.
 */
package com.dallevex.nftv.list.item;

import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.view.SimpleCornerMarkHelper;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

public class VideoRecommend3ItemHolder extends NFTVDynamicViewModelViewHolder {

    /**
     * Reused buffers for the split corner marks; they are cleared and refilled on each
     * setCornerMarks call.
     */
    private final List<CornerMark> mTopCorner = new ArrayList<>();
    private final List<CornerMark> mBottomCorner = new ArrayList<>();
    private final int mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dph308);
    private final TvCoverImageView mVideoCover = itemView.findViewById(R.id.iv_video_pic_cover);
    private final AppCompatTextView mTvTitle = itemView.findViewById(R.id.tv_video_title);
    private final RecyclerStateImageWrapper mCoverWrapper;
    private final SimpleCornerMarkHelper mMarkTopHelper;
    private final SimpleCornerMarkHelper mMarkBottomHelper;

    public VideoRecommend3ItemHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.item_video_recommend_3item, view));
        FrameLayout topContainer = itemView.findViewById(R.id.fl_video_top_corner_container);
        FrameLayout bottomContainer = itemView.findViewById(R.id.fl_video_bottom_corner_container);
        mCoverWrapper = new RecyclerStateImageWrapper(mVideoCover);
        mMarkTopHelper = new SimpleCornerMarkHelper(topContainer, R.layout.layout_main_corner_mark);
        mMarkBottomHelper = new SimpleCornerMarkHelper(bottomContainer, R.layout.layout_corner_mark);
        // Below Lollipop, the item scales itself on focus changes through AnimUtils.scaleView.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            itemView.setOnFocusChangeListener(AnimUtils::scaleView);
        }
    }

    @Override
    public void reset() {
        super.reset();
        mTvTitle.setText(null);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    public void displayCover(String cover) {
        mCoverWrapper.display(cover);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setCornerMarks(List<CornerMark> marks) {
        // The buffers and both helpers are emptied before the empty check, so an item with no
        // marks clears any marks left from the previous bind.
        ListEx.clear(mTopCorner);
        ListEx.clear(mBottomCorner);
        mMarkTopHelper.cleanAllCornerMark();
        mMarkBottomHelper.cleanAllCornerMark();
        if (FP.size(marks) == 0) {
            return ;
        }
        for (CornerMark mark : marks) {
            // Positions below 5 go to the top container, and only 6 and 8 go to the bottom; any
            // other position is dropped. For marks at positions 2, 5 and 8, the top gets 2, the
            // bottom gets 8, and 5 is not shown.
            if (mark.iPos < 5) {
                ListEx.add(mTopCorner, mark);
            } else if (mark.iPos == 6 || mark.iPos == 8) {
                ListEx.add(mBottomCorner, mark);
            }
        }

        // Both helpers are updated even when one group is empty.
        mMarkTopHelper.updateCornerMark(mTopCorner);
        mMarkBottomHelper.updateCornerMark(mBottomCorner);
    }

    @Override
    public void onHolderViewShow(RecyclerView parent) {
        super.onHolderViewShow(parent);
        mCoverWrapper.attach2RecyclerView(parent);
    }

    @Override
    public void onHolderViewHide(RecyclerView parent) {
        super.onHolderViewHide(parent);
        mCoverWrapper.detachFromRecyclerView(parent);
    }

    public void setNickName(String name) {
    }
}
