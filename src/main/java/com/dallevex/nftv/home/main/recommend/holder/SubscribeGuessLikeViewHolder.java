/*
 * Holds a nested, horizontally scrolling RecyclerView for a subscription row. The constructor only
 * sets the layout manager and item spacing; no adapter is set here.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;

public class SubscribeGuessLikeViewHolder extends RecommendViewHolder {

    /**
     * Resolved once from the global application context when the class loads, and shared by every
     * instance.
     */
    private static final int SPACE = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dpw44);

    public RecyclerView mListView;

    public SubscribeGuessLikeViewHolder(View itemView) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.subscribe_guess_like_layout, itemView));
        mListView = this.itemView.findViewById(R.id.rv_subscribe_guess_like_live);
        // The orientation is switched to horizontal so the nested list scrolls sideways inside the
        // row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new LinearItemDecoration(0, SPACE));
    }
}
