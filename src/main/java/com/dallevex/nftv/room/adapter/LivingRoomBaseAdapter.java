/*
 * Base adapter for a single-choice list of radio buttons, with one button per item. Subclasses
 * supply each item's content. The base checks the button at the selected index and keeps the other
 * buttons unchecked. A click on a different item moves the check, updates the selected index, and
 * reports the item to the listener. Data and selection setters only change state, so the caller
 * has to refresh the view itself.
 */
package com.dallevex.nftv.room.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.room.common.R;
import com.dallevex.nftv.ui.view.HuyaRadioButton;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

public abstract class LivingRoomBaseAdapter<ITEM> extends RecyclerView.Adapter<LivingRoomBaseAdapter.ViewHolder> {

    private static final String TAG = "LiveRoomRateAdapter";
    private List<ITEM> mData = new ArrayList<>();
    private HuyaRadioButton mLastCheckedBtn;
    private onItemClickListener<ITEM> mListener;
    /**
     * Defaults to 0, so the first item is checked until setSelected or a click changes it.
     */
    private int mSelectedIndex;

    protected LivingRoomBaseAdapter() { }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.living_room_rate_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ITEM item = getItemAtPosition(position);
        // A position with no item is left unbound, so the holder keeps whatever it showed before.
        if (item == null) {
            return;
        }

        onBindViewHolder(holder, item);

        if (position == mSelectedIndex) {
            //当前选中项设置为选定状态
            holder.btn.setChecked(true);
            // The checked button is remembered so that a later click can uncheck it, even though
            // the item is not rebound.
            mLastCheckedBtn = holder.btn;
        } else {
            holder.btn.setChecked(false);
        }

        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click changes nothing, not even the checked state.
                if (mListener == null) {
                    KLog.error(TAG, "error return cause null == mListener ");
                    return;
                }

                // Clicking the item that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (holder.getAdapterPosition() == mSelectedIndex) {
                    return;
                }

                // The index is updated before the listener runs, so getSelectedIndex already
                // returns the new position inside the callback.
                mSelectedIndex = holder.getAdapterPosition();
                holder.btn.setSelected(true);
                mListener.onSelectionChange(v, item);
                // Only the previously checked button is unchecked directly. Other visible buttons
                // are corrected the next time they are bound.
                if (mLastCheckedBtn != null && mLastCheckedBtn.isChecked()) {
                    mLastCheckedBtn.setChecked(false);
                }
                mLastCheckedBtn = (HuyaRadioButton) v;
                mLastCheckedBtn.setChecked(true);
            }
        });
    }

    protected abstract void onBindViewHolder(ViewHolder holder, ITEM item);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public ITEM getItemAtPosition(int position) {
        return ListEx.get(mData, position, null);
    }

    /**
     * Replaces the contents of the list without notifying the RecyclerView, so the caller must
     * refresh it afterwards.
     */
    public void setData(List<ITEM> data) {
        KLog.debug(TAG, "setData =  " + data.toString());
        ListEx.clear(mData);
        ListEx.addAll(mData, data);
    }

    /**
     * Only records the index. Buttons that are already bound keep their state until they are
     * rebound.
     */
    public void setSelected(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setOnItemClickListener(onItemClickListener<ITEM> listener) {
        mListener = listener;
    }

    public interface onItemClickListener<ITEM> {
        void onSelectionChange(View view, ITEM item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public HuyaRadioButton btn;

        public ViewHolder(View itemView) {
            super(itemView);
            btn = (HuyaRadioButton) itemView.findViewById(R.id.item_name);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
