/*
 * Shows a live picture card whose cover, title and two groups of corner marks come from an
 * NFTVListItem in bindData. setCornerMarks splits the marks by position into a top group and a
 * bottom group, each drawn by its own helper. It also reports whether any mark sits at position 4
 * or 8. bindData uses that result to choose between a small and a large right margin on the title.
 * The cover wrapper is attached to the RecyclerView when the holder is shown and detached when it
 * is hidden.
 */
package com.dallevex.nftv.list.item;

import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.ark.app.BaseApp;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.list.NFTVDynamicViewModelViewHolder;
import com.dallevex.nftv.list.RecyclerStateImageWrapper;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvCoverImageView;
import com.dallevex.nftv.view.SimpleCornerMarkHelper;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

public class LivePicItemHolder extends NFTVDynamicViewModelViewHolder {

    /**
     * These are instance fields even though they are named like constants: each holder reads both
     * offsets through the application context when it is created.
     */
    private final int RIGHT_MARGIN_SMALL = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw12);
    private final int RIGHT_MARGIN_LARGE = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw135);

    private final List<CornerMark> mTopCorner = new ArrayList<>();
    private final List<CornerMark> mBottomCorner = new ArrayList<>();
    private final RecyclerStateImageWrapper mCoverWrapper;
    private final AppCompatTextView mTvTitle;
    private final SimpleCornerMarkHelper mMarkTopHelper;
    private final SimpleCornerMarkHelper mMarkBottomHelper;
    private final int mItemHeight;

    public LivePicItemHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(
                R.layout.layout_item_nftv_live_pic, view));

        mItemHeight = itemView.getResources().getDimensionPixelSize(R.dimen.dph215);

        TvCoverImageView cover = itemView.findViewById(R.id.tciv_live_pic_cover);
        mTvTitle = itemView.findViewById(R.id.aptv_live_pic_title);
        FrameLayout topCornerFrame = itemView.findViewById(R.id.fl_live_pic_top_corner_container);
        FrameLayout bottomCornerFrame = itemView.findViewById(R.id.fl_live_pic_bottom_corner_container);

        mCoverWrapper = new RecyclerStateImageWrapper(cover);
        mMarkTopHelper = new SimpleCornerMarkHelper(topCornerFrame, R.layout.layout_main_corner_mark);
        mMarkBottomHelper = new SimpleCornerMarkHelper(bottomCornerFrame, R.layout.layout_corner_mark);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            itemView.setOnFocusChangeListener(AnimUtils::scaleView);
        }
    }

    @Override
    public void reset() {
        // Runs the base reset and then clears the title; the cover and marks are replaced later in
        // bindData.
        super.reset();
        mTvTitle.setText(null);
    }

    @Override
    public int getItemHeight() {
        return mItemHeight;
    }

    /**
     * Returns true when any mark has position 4 or 8, and false for a null or empty list. A
     * position-4 mark goes into the top group and a position-8 mark into the bottom group, yet
     * either one sets the flag. For example, positions [1, 8] give a top group of [1], a bottom
     * group of [8], and a result of true.
     */
    private boolean setCornerMarks(List<CornerMark> corners) {
        ListEx.clear(mTopCorner);
        ListEx.clear(mBottomCorner);
        mMarkTopHelper.cleanAllCornerMark();
        mMarkBottomHelper.cleanAllCornerMark();
        if(FP.size(corners) == 0) {
            return false;
        }

        boolean hasQuickShop = false;
        for (CornerMark mark : corners) {
            if (mark.iPos < 5) {
                ListEx.add(mTopCorner, mark);
            } else if (mark.iPos == 6 || mark.iPos == 8) {
                ListEx.add(mBottomCorner, mark);
            }
            if (mark.iPos == 8 || mark.iPos == 4) hasQuickShop = true;
        }

        mMarkTopHelper.updateCornerMark(mTopCorner);
        mMarkBottomHelper.updateCornerMark(mBottomCorner, 20);
        return hasQuickShop;
    }

    public void bindData(NFTVListItem item) {
        // reset clears the old title, and setCornerMarks clears both mark groups before refilling
        // them, so a recycled holder shows nothing from its previous item.
        reset();
        mCoverWrapper.display(item.sCoverUrl);
        boolean quickShop = setCornerMarks(item.vCornerMarks);
        // a corner mark at position 4 or 8 needs a wider right margin for the title
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTvTitle.getLayoutParams();
        // When the title view has no layout params, the margin is left as it is and only the text
        // is set.
        if (layoutParams != null) {
            if (quickShop) {
                layoutParams.rightMargin = RIGHT_MARGIN_LARGE;
            } else {
                layoutParams.rightMargin = RIGHT_MARGIN_SMALL;
            }
        }
        mTvTitle.setText(item.sTitle);
    }

    @Override
    public void onHolderViewShow(RecyclerView recyclerView) {
        super.onHolderViewShow(recyclerView);
        mCoverWrapper.attach2RecyclerView(recyclerView);
    }

    @Override
    public void onHolderViewHide(RecyclerView recyclerView) {
        super.onHolderViewHide(recyclerView);
        mCoverWrapper.detachFromRecyclerView(recyclerView);
    }
}
