/*
 * Row holder that lays its child items out in one LinearLayoutCompat container. Spacing between
 * the children comes from a divider drawable installed by setItemSpace. The padding setters change
 * only the edges they are given and keep the others.
 */
package com.dallevex.nftv.home.main.recommend.holder;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.tv.list.RecyclerViewHolderItemFactory;
import com.dallevex.nftv.view.DividerDrawable;

/**
 * 一行横向显示的item holder
 * 
 */

public class TextItemLineViewHolder extends RecommendViewHolder {
    public final LinearLayoutCompat mMLineContainer;

    public TextItemLineViewHolder(View view) {
        super(RecyclerViewHolderItemFactory.inflate(R.layout.layout_item_line_container, view));
        mMLineContainer = itemView.findViewById(R.id.ll_line_container);
    }

    public void setItemSpace(int spaceWidth) {
        // 创建Drawable，并设置其宽度
        DividerDrawable dividerDrawable = new DividerDrawable();
        // Each call builds a new drawable, so calling setItemSpace again replaces the earlier
        // divider.
        dividerDrawable.setBounds(0, 0, spaceWidth, 1);

        // 设置LinearLayoutCompat的divider属性
        mMLineContainer.setDividerPadding(spaceWidth);
        mMLineContainer.setDividerDrawable(dividerDrawable);
        // Dividers are drawn only between children, not before the first or after the last; for
        // example, three children get two dividers.
        mMLineContainer.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
    }

    public void setTopPadding(int top) {
        // Comparing first skips the setPadding call when a rebind asks for the padding already in
        // place.
        if (mMLineContainer.getPaddingTop() != top) {
            mMLineContainer.setPadding(mMLineContainer.getPaddingLeft(), top , mMLineContainer.getPaddingRight(), mMLineContainer.getPaddingBottom());
        }
    }

    public void setBottomPadding(int bottom) {
        if (mMLineContainer.getPaddingBottom() != bottom) {
            mMLineContainer.setPadding(mMLineContainer.getPaddingLeft(), mMLineContainer.getPaddingTop() , mMLineContainer.getPaddingRight(), bottom);
        }
    }

    public void setVerticalPadding(int top, int bottom) {
        // Both edges are compared together, so one setPadding call updates top and bottom at once.
        if (mMLineContainer.getPaddingTop() != top || mMLineContainer.getPaddingBottom() != bottom) {
            mMLineContainer.setPadding(mMLineContainer.getPaddingLeft(), top , mMLineContainer.getPaddingRight(), bottom);
        }
    }
}
