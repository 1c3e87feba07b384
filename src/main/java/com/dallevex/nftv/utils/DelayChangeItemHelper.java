/*
 * Records the position of the item that gains focus and, on each focus gain, runs a task that asks
 * the callback to switch items when that position differs from the stored selected index. The
 * selected index is written only through setSelectedIndex, so the caller must keep it current.
 */
package com.dallevex.nftv.utils;

import android.view.View;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ui.widget.v17.VerticalGridView;

public class DelayChangeItemHelper {

    private final View mListView;

    private final IChangeItemCallback mCallback;

    private int mUnSureSelectedIndex;

    private int mSelectedIndex;

    private Runnable mChangeTabTask = new Runnable() {
        @Override
        public void run() {
            KLog.debug("DelayChangeItemHelper", "==%s, %s==", mSelectedIndex, mUnSureSelectedIndex);
            // A focus gain on the item already stored as selected makes no callback call.
            if (mSelectedIndex != mUnSureSelectedIndex) {
                mCallback.changeItem(mUnSureSelectedIndex);
            }
        }
    };

    public DelayChangeItemHelper(VerticalGridView listView, IChangeItemCallback callback) {
        mListView = listView;
        mCallback = callback;
    }

    public void onFocusChange(boolean hasFocus, int position) {
        if (hasFocus) {
            mUnSureSelectedIndex = position;
            // The task runs at once on the calling thread; a focus loss leaves the pending index
            // unchanged.
            mChangeTabTask.run();
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        mSelectedIndex = index;
    }

    public void clearTask() {
    }

    public interface IChangeItemCallback {
        void changeItem(int position);
    }
}
