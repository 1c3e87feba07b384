/*
 * Adapts a list of tabs into focusable TV tab items whose selection is moved by a shared
 * change-tab task. On most devices focusing a tab schedules that task after a 500 ms delay, so
 * sweeping across tabs only selects the one where focus rests. When PUtil.isNotVehicle() is false,
 * a click runs the task at once instead. The task swaps the selected flag between the previously
 * selected view and the focused view, then notifies the listener with the new position and item.
 * Subclasses supply only the tab label.
 */
package com.dallevex.nftv.match.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.util.AnimUtils;
import com.dallevex.nftv.ui.widget.TvRecyclerAdapter;
import com.dallevex.nftv.util.FocusUtils;

public abstract class AbsCardMatchTabAdapter<T> extends TvRecyclerAdapter<T> {

    /**
     * Index of the tab currently marked selected; it starts at 0, so the first tab is selected
     * before any user input.
     */
    private int mSelectedPosition = 0;
    private int mParentPosition = 0;
    /**
     * Position and view most recently focused or clicked, waiting for the change-tab task to
     * promote them to selected.
     */
    private int mFocusPosition = 0;
    private final RecyclerView mRecyclerView;
    private OnItemSelectedListener<T> mOnItemSelectedListener;
    private View mSelectedView;
    private View mFocusView;

    public AbsCardMatchTabAdapter(Context aContext, RecyclerView pRecyclerView) {
        super(aContext);
        mRecyclerView = pRecyclerView;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.item_card_match_tab_item;
    }

    @Override
    protected void handleItem(final int viewType, int position, T data, TvRecyclerAdapter.ViewHolder holder) {
        if (data == null) {
            return;
        }

        // Remembers the bound view for the selected position so the task can clear its selected
        // state when another tab takes over.
        if (mSelectedPosition == position) {
            mSelectedView = holder.getItemView();
        }

        holder.getItemView().setSelected(position == mSelectedPosition);

        TextView tabText = holder.get(R.id.main_tab_tv, TextView.class);
        // Both branches record the target tab and run the task only while a listener is set, which
        // is why the task can call the listener without a null check.
        if (PUtil.isNotVehicle()) {
            holder.getItemView().setOnFocusChangeListener((v, hasFocus) -> {
                AnimUtils.scaleView(v, hasFocus);

                if (hasFocus && mOnItemSelectedListener != null) {
                    // Cancelling the pending task before re-posting debounces focus: moving from
                    // tab 1 to tab 2 to tab 3 within 500 ms each leaves only the tab 3 task to
                    // run.
                    BaseApp.gMainHandler.removeCallbacks(mChangeTabTask);
                    mFocusPosition = position;
                    mFocusView = holder.getItemView();
                    BaseApp.gMainHandler.postDelayed(mChangeTabTask, 500);
                }
            });

        } else {
            holder.getItemView().setOnClickListener(v -> {
                if (mOnItemSelectedListener != null) {
                    mFocusPosition = position;
                    mFocusView = holder.getItemView();
                    mChangeTabTask.run();
                }
            });
        }

        tabText.setText(getTabName(data));

        // The last tab passes 0 as the right-focus target and every other tab passes -1.
        if (position == getItemCount() - 1) {
            FocusUtils.setNextFocus(holder.getItemView(), 0, View.FOCUS_RIGHT);
        } else {
            FocusUtils.setNextFocus(holder.getItemView(), -1, View.FOCUS_RIGHT);
        }

    }

    /**
     * Does nothing when focus is already on the selected tab or the focused position has no item,
     * so repeated focus on one tab never re-notifies.
     */
    private Runnable mChangeTabTask = new Runnable() {
        @Override
        public void run() {
            if (mSelectedPosition != mFocusPosition) {
                T item = getItem(mFocusPosition);
                if (item == null) {
                    return;
                }

                if (mSelectedView != null) {
                    mSelectedView.setSelected(false);
                }

                if (mFocusView != null) {
                    mFocusView.setSelected(true);
                }

                // Selected position and view are updated before the listener runs, so a listener
                // reading the adapter sees the new selection.
                mSelectedPosition = mFocusPosition;
                mSelectedView = mFocusView;
                mOnItemSelectedListener.onSelected(mSelectedPosition, item);
            }
        }
    };

    protected abstract String getTabName(T t);

    public void setOnItemClick(OnItemSelectedListener<T> l) {
        mOnItemSelectedListener = l;
    }

    public interface OnItemSelectedListener<T> {
        void onSelected(int position, T data);
    }

    public void setParentPosition(int parentPosition) {
        this.mParentPosition = parentPosition;
    }
}
