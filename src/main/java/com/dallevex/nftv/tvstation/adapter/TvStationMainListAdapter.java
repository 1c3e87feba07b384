/*
 * Adapter for the tab column: it shows each theme title and marks one position as selected, with
 * the selected state and fake bold text. Focus changes on rows go to a DelayChangeItemHelper. When
 * that helper calls back with an index, the highlight moves first and the caller's
 * changeItemCallback runs after it.
 */
package com.dallevex.nftv.tvstation.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.dallevex.nftv.utils.DelayChangeItemHelper;

public class TvStationMainListAdapter extends TvRecyclerAdapter<NFTVListThemeV2> {
    private int mSelectedPosition = 0;
    private TvRecyclerLayout mListView;
    private final DelayChangeItemHelper mDelayChangeItemHelper;

    public TvStationMainListAdapter(Context context, final TvRecyclerLayout listView, DelayChangeItemHelper.IChangeItemCallback changeItemCallback) {
        super(context);
        mListView = listView;
        // The highlight is updated before the outer callback, so the caller already sees the new
        // selection when changeItem runs.
        mDelayChangeItemHelper = new DelayChangeItemHelper(listView.getRecyclerView(), index -> {
            setSelectedPosition(index);
            changeItemCallback.changeItem(index);
        });
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_tv_station_main_list;
    }

    @Override
    protected void handleItem(int selectedPosition, int position, final NFTVListThemeV2 item, ViewHolder holder) {
        TextView textView = holder.get(R.id.item_tv_station_tv_main, TextView.class);
        textView.setText(item.sTitle);
        holder.itemView.setSelected(position == mSelectedPosition);
        textView.getPaint().setFakeBoldText(position == mSelectedPosition);

        // The position passed on is the recycler view's selected position when focus changes, not
        // the position this row was bound at.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) ->
                mDelayChangeItemHelper.onFocusChange(hasFocus, mListView.getRecyclerView().getSelectedPosition()));
    }

    public void setSelectedPosition(int position) {
        mDelayChangeItemHelper.setSelectedIndex(position);

        mListView.getRecyclerView().setSelectedPosition(position);

        // Both the old row and the new row are rebound, and only when the highlight actually
        // moves, so each redraws its bold and selected state.
        if (mSelectedPosition != position) {
            notifyItemChanged(mSelectedPosition);
            notifyItemChanged(position);
            mSelectedPosition = position;
        }
    }

    public int getSelectedIndex() {
        return mDelayChangeItemHelper.getSelectedIndex();
    }

    public String getCurrentItemTitle() {
        NFTVListThemeV2 item = getItem(getSelectedIndex());
        // An empty string comes back when no item exists at the helper's selected index.
        return item != null ? item.sTitle : "";
    }

    public void clearChangeTab() {
        mDelayChangeItemHelper.clearTask();
    }
}
