/*
 * Extends a focus-fixed vertical grid to throttle rapid key-down events and to act when focus
 * cannot move further. At the top rows and on the last item it notifies registered
 * OnFocusToEdgeListener observers. In a partly filled last row it sends down focus to the last
 * item. The column count cached by setNumColumns and the offset from setFocusEdgePosition set the
 * top-edge bound mFocusEdgePosition + mNumColumns - 1, which focusSearch, canFocusOutForUpAction
 * and canFocusOutMinIndex all share.
 */
package com.dallevex.nftv.ui.list;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ui.tv.focus.VerticalGridViewFocusFix;
import com.dallevex.nftv.ui.tv.utils.ObservableWrapper;
import com.dallevex.nftv.ui.tv.utils.ViewUtils;

public class DynamicListGridView extends VerticalGridViewFocusFix {

    private static final String TAG = "DynamicListGridView";

    /**
     * Extra positions added to the top-edge bound; with 4 columns and a value of 2, positions 0 to
     * 5 count as the top edge.
     */
    private int mFocusEdgePosition = DEFAULT_FOCUS_EDGE_POSITION;

    /**
     * Copy of the column count kept by setNumColumns, staying 1 until that method is called.
     */
    private int mNumColumns = 1;

    private static final int DEFAULT_FOCUS_EDGE_POSITION = 0;

    /**
     * Uptime of the last key event of any action that reached dispatchKeyEvent, used for
     * throttling.
     */
    private long mLastKeyEvent;

    public DynamicListGridView(Context context) {
        super(context);
        init();
    }

    public DynamicListGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicListGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
    }

    /**
     * set focus edge, default is 0, so when you set 2,
     * that means when you focus on third col position you can focus out this GridView
     */
    public void setFocusEdgePosition(int position) {
        // Negative values are ignored and the previous offset is kept.
        if (position >= 0) {
            mFocusEdgePosition = position;
        }
    }

    public int getFocusEdgePosition() {
        return mFocusEdgePosition;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
    }

    /**
     * True only while the grid holds focus and its selected position is within the same top-edge
     * bound focusSearch uses.
     */
    public boolean canFocusOutForUpAction() {
        int selectedPosition = getSelectedPosition();
        return hasFocus() && selectedPosition <= mFocusEdgePosition + (mNumColumns - 1);
    }

    /**
     * Returns the highest position that still counts as top edge; with 3 columns and offset 0 it
     * is 2.
     */
    public int canFocusOutMinIndex() {
        return mFocusEdgePosition + (mNumColumns - 1);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long now = SystemClock.uptimeMillis();
        // key-down events arriving faster than 40ms apart are swallowed
        if (event.getAction() == KeyEvent.ACTION_DOWN && now - mLastKeyEvent < 40) {
            // The timestamp is refreshed even for swallowed events, so a key repeating faster than
            // 40ms stays swallowed until a 40ms gap appears, and key-up events also restart the
            // window.
            mLastKeyEvent = now;
            KLog.debug(TAG, "dispatchKeyEvent consume:%s, %s", event.getAction(), event.getKeyCode());
            return true;
        }
        mLastKeyEvent = now;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View newFocus = super.focusSearch(focused, direction);
        // Edge handling runs only when the default search leaves focus on the same view; any real
        // move is returned as is.
        if (newFocus != focused) {
            return newFocus;
        }

        // Maps focused to a child of this grid through ViewUtils and takes that child's adapter
        // position for the edge checks.
        View view = ViewUtils.checkIsDescendantAndGetChild(focused, this);
        int position = getChildAdapterPosition(view);
        // Up from the top-edge rows notifies UP but still returns the unchanged focus, leaving the
        // move out to listeners.
        if (position <= mFocusEdgePosition + (mNumColumns - 1)
                && direction == View.FOCUS_UP) {
            notifyFocusEdge(OnFocusToEdgeListener.UP);
            return newFocus;
        }

        RecyclerView.Adapter adapter = getAdapter();
        if (adapter == null) {
            return newFocus;
        }
        int count = adapter.getItemCount();
        if (count == 0 || direction != View.FOCUS_DOWN) {
            return newFocus;
        }

        //The focused item is the last item, so notify that the bottom edge is reached
        if (position + 1 == count) {
            notifyFocusEdge(OnFocusToEdgeListener.DOWN);
            return newFocus;
        }

        if (mNumColumns <= 1) {
            return newFocus;
        }

        // With 10 items and 4 columns, lastRowColumns is 2, so only positions 6 and 7, whose cells
        // below are empty, pass the next two checks and are sent to item 9.
        int lastRowColumns = count % mNumColumns;
        if (lastRowColumns <= 0) {
            return newFocus;
        }
        if (position < count - mNumColumns) {
            return newFocus;
        }

        if (position >= count - lastRowColumns) {
            return newFocus;
        }

        // The redirect happens only if the last item's view holder is currently laid out;
        // otherwise focus stays put.
        RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(count - 1);
        if (viewHolder != null) {
            newFocus = viewHolder.itemView;
        }

        return newFocus;
    }

    private void notifyFocusEdge(int direction) {
        for (OnFocusToEdgeListener listener : mFocusEdgeListener.getObserver()) {
            listener.onFocusEdge(direction);
        }
    }


    public void registerFocusEdgeListener(OnFocusToEdgeListener callback) {
        mFocusEdgeListener.registerObserver(callback);
    }

    public void unregisterFocusEdgeListener(OnFocusToEdgeListener callback) {
        mFocusEdgeListener.unregisterObserver(callback);
    }

    private ObservableWrapper<OnFocusToEdgeListener> mFocusEdgeListener = new ObservableWrapper<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    public interface OnFocusToEdgeListener {

        /**
         * focusSearch only ever reports UP and DOWN; this class never sends LEFT or RIGHT.
         */
        public static final int LEFT = 0;
        public static final int RIGHT = 1;
        public static final int UP = 2;
        public static final int DOWN = 4;

        public void onFocusEdge(int dir);
    }

}
