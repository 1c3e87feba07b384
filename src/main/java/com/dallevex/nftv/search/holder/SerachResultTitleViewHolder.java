/*
 * Holds a search result title row with one title text, either inflating
 * huya_search_result_title_layout or wrapping a given view.
 */
package com.dallevex.nftv.search.holder;

import android.view.View;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.RecommendViewHolder;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class SerachResultTitleViewHolder extends RecommendViewHolder {

    public TextView mTitleTv;

    public SerachResultTitleViewHolder(View conv){
        super(RecyclerViewHolderItemFactory.inflate(R.layout.huya_search_result_title_layout,conv));
        initView();
    }

    /**
     * Wraps an existing view; the flag is never read.
     */
    public SerachResultTitleViewHolder(View conv, boolean noUse) {
        super(conv);
        initView();
    }

    private void initView() {
        // Looks up history_title_tv, the same id the history title row uses, so this layout must
        // define a view with that id or mTitleTv ends up null.
        mTitleTv = itemView.findViewById(R.id.history_title_tv);
    }


}
