package com.dallevex.nftv.home.main.recommend.strategy;

import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.holder.TextItemLineViewHolder;
import com.dallevex.nftv.home.main.recommend.model.TextLineItem;

import java.util.List;

/**
 * One button per text; a button's tag is its index, and its clicks go to the item's listener.
 */
public class TextItemLineStrategy extends BindStrategy<TextItemLineViewHolder, TextLineItem> {

    @Override
    public void bindViewHolder(RecyclerView recyclerView, TextItemLineViewHolder holder, int position, TextLineItem item) {
        LinearLayoutCompat container = holder.mMLineContainer;
        List<String> texts = item.getContent();
        int size = texts == null ? 0 : texts.size();
        while (container.getChildCount() > size) {
            container.removeViewAt(container.getChildCount() - 1);
        }
        while (container.getChildCount() < size) {
            TextView button = new TextView(container.getContext());
            button.setFocusable(true);
            button.setGravity(Gravity.CENTER);
            button.setBackgroundResource(R.drawable.huya_common_btn_bg_selector);
            container.addView(button);
        }
        holder.setItemSpace(item.mItemSpace);
        for (int i = 0; i < size; i++) {
            TextView button = (TextView) container.getChildAt(i);
            button.setText(texts.get(i));
            button.setTag(i);
            button.setOnClickListener(item::itemClick);
        }
    }
}
