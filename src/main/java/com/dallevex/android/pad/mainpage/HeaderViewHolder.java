/*
 * Shows the banner carousel with a row of indicator views under it. setData hands the items to the
 * RecyclerBanner and rebuilds one indicator per item, with the first one selected. After that, the
 * banner's change callback only restyles the old and new indicators and does not rebuild the row.
 * A selected indicator is wider than the others and uses its own background.
 */
package com.dallevex.android.pad.mainpage;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.duowan.HUYA.BannerItem;
import com.dallevex.android.common.view.RecyclerBanner;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.banner)
    RecyclerBanner mBanner;
    @BindView(R.id.indicator)
    LinearLayout mIndicator;
    
    private Context mContext;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        AutoUtils.auto(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        // The callback passes the previous and the new position, which index into the indicator
        // children created by createIndicator.
        mBanner.setCurrentChangedListener(new RecyclerBanner.CurrentChangedListener() {
            @Override
            public void onCurrentChanged(int position, int newPosition) {
                changeCurrentIndicator(position, newPosition);
            }
        });
    }

    public void setData(ArrayList<BannerItem> data){
        mBanner.setSrc(data);
        createIndicator(data.size(), 0);
    }

    /**
     * Old indicators are removed first so that a rebind with a different list leaves no stale
     * views. For example, size 3 with current 0 gives one selected-width view followed by two
     * views twice the radius wide, and only the first two get a right margin.
     */
    private void createIndicator(int size, int current) {
        mIndicator.removeAllViews();
        Resources r = mContext.getResources();
        int radius = r.getDimensionPixelSize(R.dimen.indicator_radius);
        int selected_width = r.getDimensionPixelSize(R.dimen.indicator_selected_width);
        int height = r.getDimensionPixelSize(R.dimen.indicator_height);
        int margin = r.getDimensionPixelSize(R.dimen.indicator_margin);
        for (int i = 0; i < size; i++) {
            View view = new View(mContext);
            LinearLayout.LayoutParams lp;
            if (i == current) {
                view.setBackgroundResource(R.drawable.bg_indicator_selected);
                lp = new LinearLayout.LayoutParams(selected_width, height);
            } else {
                view.setBackgroundResource(R.drawable.bg_indicator);
                lp = new LinearLayout.LayoutParams(radius*2, height);
            }
            if (i < (size - 1)) {
                lp.setMargins(0, 0, margin, 0);
            }
            view.setLayoutParams(lp);
            mIndicator.addView(view);
        }
    }

    /**
     * Both positions must index existing indicator children. The previous one shrinks to twice the
     * radius and the new one grows to the selected width. Each view's existing layout params are
     * edited in place, so the margins set at creation are kept.
     */
    private void changeCurrentIndicator(int position, int newPosition) {
    	
    	Resources r = mContext.getResources();
        int radius = r.getDimensionPixelSize(R.dimen.indicator_radius);
        int selected_width = r.getDimensionPixelSize(R.dimen.indicator_selected_width);
    	
    	View v = mIndicator.getChildAt(position);
    	ViewGroup.LayoutParams lp = v.getLayoutParams();
    	lp.width = radius*2;
    	// The edited params are set back on the view so that the width change takes effect in the
    	// next layout.
    	v.setLayoutParams(lp);
    	v.setBackgroundResource(R.drawable.bg_indicator);
    	
    	v = mIndicator.getChildAt(newPosition);
    	lp = v.getLayoutParams();
    	lp.width = selected_width;
    	v.setLayoutParams(lp);
    	v.setBackgroundResource(R.drawable.bg_indicator_selected);
    	
    }

}
