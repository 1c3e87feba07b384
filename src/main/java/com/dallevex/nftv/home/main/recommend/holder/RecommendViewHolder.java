package com.dallevex.nftv.home.main.recommend.holder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the holders of the recommend-style lists (built by RecommendViewHolderFactory from a
 * view type, filled by a BindStrategy).
 */
public abstract class RecommendViewHolder extends RecyclerView.ViewHolder {

    public RecommendViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The activity that shows the holder's view, or null.
     */
    public Activity getActivity() {
        Context context = itemView.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
