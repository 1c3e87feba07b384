/*
 * Holds a history title row with a title text and a delete view. One constructor inflates
 * huya_search_history_result_layout and the other wraps a given view; both then look up the two
 * views. The delete view's focusability can be switched on and off.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class SerachHistoryResultTitleViewHolder extends RecommendViewHolder {

    public TextView mTitleTv;
    public View mDeletView;

    public SerachHistoryResultTitleViewHolder(View conv){
        super(RecyclerViewHolderItemFactory.inflate(R.layout.huya_search_history_result_layout,conv));
        initView();
    }

    /**
     * Wraps an already inflated view; the boolean is unused apart from choosing this overload.
     */
    public SerachHistoryResultTitleViewHolder(View conv, boolean noUse) {
        super(conv);
        initView();
    }

    private void initView() {
        mTitleTv = itemView.findViewById(R.id.history_title_tv);
        mDeletView = itemView.findViewById(R.id.search_history_delete);
    }

    /**
     * Changes only whether the delete view can take focus; its visibility and click listener are
     * left as they are.
     */
    public void ableButtonFocus(boolean able) {
            mDeletView.setFocusable(able);
    }
}
