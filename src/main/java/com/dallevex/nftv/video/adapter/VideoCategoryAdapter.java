/*
 * Lists video categories in a VerticalGridView and routes selection changes through a
 * DelayChangeItemHelper. The helper's callback first marks the new position selected and then
 * passes it to the caller's callback. setSelectedPosition keeps the helper's index, the grid's
 * selection and the bold, selected item state in step.
 */
package com.dallevex.nftv.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVVideoTabItem;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.dallevex.nftv.ui.widget.v17.VerticalGridView;
import com.dallevex.nftv.utils.DelayChangeItemHelper;

public class VideoCategoryAdapter extends TvRecyclerAdapter<NFTVVideoTabItem> {

    private final DelayChangeItemHelper mDelayChangeItemHelper;

    /**
     * Starts at 0, so the first category shows as selected before any change.
     */
    private int mSelectedPosition = 0;
    private VerticalGridView mListView;

    public VideoCategoryAdapter(Context context, VerticalGridView listView, DelayChangeItemHelper.IChangeItemCallback callback) {
        super(context);
        mListView = listView;
        // Selection is updated before the caller's callback, so the callback sees the new state.
        mDelayChangeItemHelper = new DelayChangeItemHelper(listView, position -> {
            setSelectedPosition(position);
            callback.changeItem(position);
        });
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.huya_video_category_item;
    }

    @Override
    protected void handleItem(int viewType, final int position, final NFTVVideoTabItem item, ViewHolder holder) {
        TextView title = holder.get(R.id.item_category_tv, TextView.class);
        title.setText(item.sTabName);
        holder.itemView.setSelected(position == mSelectedPosition);
        title.getPaint().setFakeBoldText(position == mSelectedPosition);

        holder.itemView.setOnClickListener(v -> {
            // A click is passed to the helper as a focus gain at the bound position instead of
            // changing the selection directly.
            mDelayChangeItemHelper.onFocusChange(true, position);
        });

    }

    public void setSelectedPosition(int position) {
        mDelayChangeItemHelper.setSelectedIndex(position);
        mListView.setSelectedPosition(position);
        // The helper and grid are updated even when the position is unchanged, but rows are
        // rebound only when it actually changed.
        if (mSelectedPosition != position) {
            notifyItemChanged(mSelectedPosition);
            notifyItemChanged(position);
            mSelectedPosition = position;
        }
    }

    public int getSelectedIndex() {
        return this.mDelayChangeItemHelper.getSelectedIndex();
    }

    public void clearChangeTab() {
        this.mDelayChangeItemHelper.clearTask();
    }
}
