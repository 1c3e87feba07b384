/*
 * Shows a live-room card with a cover image, a title, a nickname and two groups of corner marks.
 * The caller fills the card through the individual setters. setCornerMark splits the marks by
 * position into a main group and an info group, and each group is drawn by its own helper into its
 * own frame. The cover wrapper is attached to the RecyclerView when the holder is shown and
 * detached when it is hidden, so image loading follows the list's state.
 */
package com.dallevex.nftv.list.item;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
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

public class LiveCardDynamicItemHolder extends NFTVDynamicViewModelViewHolder {

    /**
     * Static, so the height is read from resources once through the application context and shared
     * by every instance.
     */
    private static final int sItemHeight = BaseApp.gContext.getResources().getDimensionPixelSize(R.dimen.dph331);

    private final TvCoverImageView mCover;
    private final TextView mTitle;
    private final TextView mNickName;
    private final RecyclerStateImageWrapper mCoverWrapper;

    /**
     * These scratch lists are cleared and refilled on each setCornerMark call, so no new list is
     * made per bind.
     */
    private final List<CornerMark> mMainCorner = new ArrayList<>();
    private final List<CornerMark> mInfoCorner = new ArrayList<>();


    private final SimpleCornerMarkHelper mMainMarkHelper;
    private final SimpleCornerMarkHelper mInfoMarkHelper;

    public LiveCardDynamicItemHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(
                R.layout.layout_item_nftv_live_card, view));

        mCover = itemView.findViewById(R.id.tciv_live_card_cover);
        mCoverWrapper = new RecyclerStateImageWrapper(mCover);

        mTitle = itemView.findViewById(R.id.aptv_live_card_title);
        mNickName = itemView.findViewById(R.id.aptv_live_card_nick_name);

        FrameLayout mainFrame = itemView.findViewById(R.id.fl_live_card_main_corner_container);
        mMainMarkHelper = new SimpleCornerMarkHelper(mainFrame, R.layout.layout_main_corner_mark);

        FrameLayout infoFrame = itemView.findViewById(R.id.fl_live_card_info_corner_container);
        mInfoMarkHelper = new SimpleCornerMarkHelper(infoFrame, R.layout.layout_corner_mark);

        // Below Lollipop the card scales itself when its focus changes; on newer versions this
        // listener is not set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            itemView.setOnFocusChangeListener(AnimUtils::scaleView);
        }
    }


    @Override
    public void reset() {
        // Only the texts are cleared here; the cover and corner marks stay until the next setCover
        // or setCornerMark call.
        mTitle.setText(null);
        mNickName.setText(null);
    }

    public void setCover(String coverUrl) {
        mCoverWrapper.display(coverUrl);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setNick(String nick) {
        mNickName.setText(nick);
    }

    public void setCornerMark(ArrayList<CornerMark> cornerMarks) {
        ListEx.clear(mMainCorner);
        ListEx.clear(mInfoCorner);
        // Both helpers are emptied before the null-or-empty check, so passing no marks still
        // removes the previous item's marks from a recycled holder.
        mMainMarkHelper.cleanAllCornerMark();
        mInfoMarkHelper.cleanAllCornerMark();
        if (FP.size(cornerMarks) == 0) {
            return;
        }
        // Positions 6 and 8 go to the info group, and any other position of 5 or more, such as 5,
        // 7 or 9, is dropped. For example, marks at positions 2, 6 and 7 give a main group of [2]
        // and an info group of [6].
        for (CornerMark corner : cornerMarks) {
            if (corner.iPos < 5) {  //0-4为主展示角标
                ListEx.add(mMainCorner, corner);
            } else if (corner.iPos == 6 || corner.iPos == 8 ) {
                ListEx.add(mInfoCorner, corner);
            }
        }
        mMainMarkHelper.updateCornerMark(mMainCorner);
        mInfoMarkHelper.updateCornerMark(mInfoCorner);
    }

    @Override
    public int getItemHeight() {
        return sItemHeight;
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
