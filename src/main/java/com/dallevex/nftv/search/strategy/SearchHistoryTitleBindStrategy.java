/*
 * Binds the header row of the search-history section: it sets the title text, clears the padding,
 * and makes the delete view ask the search module to delete the history results. It also builds,
 * once, a focus listener that other rows can pick up through getListener. When any view carrying
 * that listener gains focus, the listener enables button focus on whichever header holder was
 * bound last. resetHolder drops both the holder and the listener, so the next bind builds them
 * again.
 */
package com.dallevex.nftv.search.strategy;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dallevex.nftv.home.main.recommend.model.SearchHistoryTitleItem;
import com.dallevex.nftv.home.main.recommend.strategy.BindStrategy;
import com.dallevex.nftv.search.holder.SerachHistoryResultTitleViewHolder;
import com.dallevex.nftv.search.module.ISearchModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * 我搜索过的_header绑定
 */
public class SearchHistoryTitleBindStrategy extends BindStrategy<SerachHistoryResultTitleViewHolder, SearchHistoryTitleItem> {

    /**
     * Stays null until the first bindViewHolder, so getListener returns null before then and after
     * resetHolder.
     */
    private View.OnFocusChangeListener mListener = null;

    /**
     * The listener reads this field when focus arrives instead of capturing a holder, so it always
     * acts on the latest bound header and does nothing while the field is null.
     */
    private SerachHistoryResultTitleViewHolder mHolder;

    @Override
    public void bindViewHolder(RecyclerView recyclerView, SerachHistoryResultTitleViewHolder holder, int position, SearchHistoryTitleItem item) {
        mHolder = holder;
        initListener();
        holder.mTitleTv.setText(item.getContent());
        holder.itemView.setPadding(0, 0, 0, 0);

        holder.mDeletView.setOnClickListener(v -> ServiceCenter.getService(ISearchModule.class).deleteHistoryResult());
    }

    private void initListener() {
        // Keeps one listener instance across binds, so views that already hold it keep working
        // after a rebind.
        if (mListener != null) {
            return;
        }

        mListener = (v, hasFocus) -> {
            if (hasFocus) {
                SerachHistoryResultTitleViewHolder holder = mHolder;
                if (holder != null) {
                    holder.ableButtonFocus(true);
                }
            }
        };
    }

    public View.OnFocusChangeListener getListener() {
        return mListener;
    }

    public SerachHistoryResultTitleViewHolder getHolder() {
        return mHolder;
    }

    /**
     * Views already holding the old listener keep it; it does nothing until a later bind sets
     * mHolder again.
     */
    public void resetHolder() {
        mHolder = null;
        mListener = null;
    }
}
