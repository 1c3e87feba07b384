/*
 * Adapts a list of row data to a vertical RecyclerView in which each row is a horizontal
 * LinearLayout filled with item holders produced by an IRowAdapter. On bind, a DynamicRowHolder
 * asks the row's IRowItemWrapper how many item slots stack vertically. A count of zero gives a
 * RowListGridView that scrolls horizontally through the row's items; any other count gives fixed
 * columns (ColumnView) filled top to bottom until the row height is reached. Each row holder keeps
 * idle holders of its own view type in a cache and reuses them across binds, while holders of
 * other types are created anew each time. A child attach listener on the outer RecyclerView
 * forwards attach and detach to every held item holder as onHolderViewShow and onHolderViewHide,
 * and registered BindingInterceptors run after each item bind.
 */
package com.dallevex.nftv.ui.tv.list;

import android.content.Context;
import android.database.Observable;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.duowan.ark.ArkValue;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.DebugUtils;
import com.dallevex.nftv.ui.tv.drawable.DividerDrawable;
import com.dallevex.nftv.ui.tv.focus.HorizontalGridViewFocusFix;
import com.dallevex.nftv.ui.tv.utils.ViewUtils;
import com.hyex.collections.ListEx;
import com.hyex.collections.QueueEx;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Outer adapter with one adapter position per ROW_DATA. The view type of a row comes from
 * IRowAdapter.getRowType and is also the item type whose holders that row caches.
 */
public class DynamicRowAdapter<ROW_DATA, HOLDER extends DynamicRowAdapter.IRowItemHolder> extends RecyclerView.Adapter<DynamicRowAdapter.DynamicRowHolder<ROW_DATA, HOLDER>> {
    private static final String TAG = "DynamicRowAdapter";
    /**
     * Rows in adapter order; each mutating method below pairs its change to this list with the
     * matching notify call.
     */
    private List<ROW_DATA> mData = new ArrayList<>();
    private final IRowAdapter<ROW_DATA, HOLDER> mItemAdapter;
    /**
     * RecyclerView this adapter is attached to, or null. It is passed to interceptors, which
     * therefore receive null while the adapter is detached.
     */
    private RecyclerView mRecyclerView;
    /**
     * Keeps each row holder's mIsAttach in step with its view's window attachment. The flag checks
     * skip rows already in the target state, since the dispatch methods treat a repeat as an
     * error.
     */
    private RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            KLog.debug(TAG, "onChildViewAttachedToWindow %s", view.toString());
            RecyclerView recyclerView = mRecyclerView;
            // Reading the field once into a local covers a callback that arrives after
            // onDetachedFromRecyclerView has cleared it.
            if (recyclerView == null)
                return;
            // Only row holders created by this adapter are dispatched; any other view holder is
            // ignored.
            final RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(view);
            if (viewHolder instanceof DynamicRowHolder) {
                final DynamicRowHolder rowHolder = (DynamicRowHolder) viewHolder;
                if (!rowHolder.mIsAttach) {
                    rowHolder.dispatchOnItemViewAttach(recyclerView);
                    KLog.debug(TAG, "onChildViewAttachedToWindow viewHolder %s", viewHolder.toString());
                }
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            KLog.debug(TAG, "onChildViewDetachedFromWindow %s", view.toString());
            RecyclerView recyclerView = mRecyclerView;
            if (recyclerView == null)
                return;
            final RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(view);
            if (viewHolder instanceof DynamicRowHolder) {
                final DynamicRowHolder rowHolder = (DynamicRowHolder) viewHolder;
                if (rowHolder.mIsAttach) {
                    rowHolder.dispatchOnItemViewDetached(recyclerView);
                    KLog.debug(TAG, "onChildViewDetachedFromWindow viewHolder %s", viewHolder.toString());
                }
            }
        }
    };
    /**
     * Interceptors are kept in an android.database.Observable, so registering null or the same
     * interceptor twice throws, as does removing one that is not registered.
     */
    private ObservableWrapper<BindingInterceptor> mBindingInterceptors = new ObservableWrapper<>();

    public DynamicRowAdapter(IRowAdapter<ROW_DATA, HOLDER> itemAdapter) {
        mItemAdapter = itemAdapter;
    }

    @Override
    public int getItemViewType(int position) {
        // A position with no row yields view type 0.
        final ROW_DATA obj = ListEx.get(mData, position, null);
        if (obj != null)
            return mItemAdapter.getRowType(obj);
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the most recent RecyclerView is remembered; its child attach listener is what
        // drives item show and hide.
        mRecyclerView = recyclerView;
        mRecyclerView.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // A detach from a RecyclerView other than the remembered one leaves the remembered one and
        // its listener in place.
        if (mRecyclerView == recyclerView) {
            mRecyclerView.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
            mRecyclerView = null;
        }
    }

    /**
     * Returns the row at position, passing null as ListEx's fallback.
     */
    public ROW_DATA getDataByPosition(int position) {
        return ListEx.get(mData, position, null);
    }

    /**
     * Builds the row container: horizontal, children centred vertically, not focusable itself, and
     * not clipping, so item views may draw outside its bounds.
     */
    private static LinearLayout createRowContainer(ViewGroup parent) {
        LinearLayout container = new LinearLayout(parent.getContext());
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        container.setFocusable(false);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return container;
    }

    @NonNull
    @Override
    public DynamicRowHolder<ROW_DATA, HOLDER> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Creating the holder also creates one item holder of viewType, which is used to learn the
        // row item height.
        LinearLayout container = createRowContainer(parent);
        return new DynamicRowHolder<>(this, container, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicRowHolder<ROW_DATA, HOLDER> holder, int position) {
        ROW_DATA rowData = getDataByPosition(position);
        // With no row at this position, the holder keeps showing its previous content.
        if (rowData == null)
            return;
        holder.refreshRow(rowData, position);
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base implementation, so no stable ids are supplied.
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Replaces all rows and refreshes the whole list; null just clears it.
     */
    public void refreshData(List<ROW_DATA> datas) {
        ListEx.clear(mData);
        if (datas != null)
            ListEx.addAll(mData, datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces range rows from start with datas; a range of -1 means through the end. Example with
     * 10 rows: (4, 3, three rows) replaces rows 4..6 and notifies only that range. (4, 3, two
     * rows) leaves 9 rows and refreshes everything, as does a null datas, which only removes the
     * range. Returns false when start is past the end or the range runs past it.
     */
    public boolean refreshDataFromIndexOfRange(int start, int range, List<ROW_DATA> datas) {
        if (start >= mData.size() || start + range > mData.size())
            return false;
        // A range of -1 passes the bounds check above, because start - 1 is below the size.
        final int end = range == -1 ? mData.size() : start + range;
        List<ROW_DATA> sub = ListEx.subList(mData, start, end, null);
        if (sub == null)
            return false;
        // Clearing and refilling sub is what replaces the range inside mData.
        ListEx.clear(sub);
        boolean align = false;
        if (datas != null) {
            // A range of -1 never equals a size, so the through-the-end form always falls back to
            // a full refresh.
            align = range == datas.size();
            ListEx.addAll(sub, datas);
        }
        if (align) {
            notifyItemRangeChanged(start, range);
        } else {
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Appends rows and notifies their insertion. Returns the first new position, or 0 when nothing
     * was added, which a caller cannot tell apart from appending to an empty list.
     */
    public int addData2End(List<ROW_DATA> data) {
        if (data == null || data.size() == 0)
            return 0;
        final int start = mData.size();
        ListEx.addAll(mData, data);
        notifyItemRangeInserted(start, mData.size() - start);
        return start;
    }

    /**
     * Works like addData2End and also rebinds the row that was last before the append. Nothing
     * extra happens when the list was empty or data was empty, and any throwable from that notify
     * is swallowed.
     */
    public void addData2End2(List<ROW_DATA> data) {
        int start = addData2End(data);
        if (start > 0) {
            try {
                notifyItemChanged(start - 1);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Drops every row from index to the end and notifies their removal; when ListEx.subList gives
     * null, nothing changes.
     */
    public void removeDataFromIndex(int index) {
        final List<ROW_DATA> floors = ListEx.subList(mData, index, mData.size(), null);
        if (floors != null) {
            final int arraySize = floors.size();
            ListEx.clear(floors);
            notifyItemRangeRemoved(index, arraySize);
        }
    }

    /**
     * Replaces one row in place and notifies just that position. Returns the old row, or null both
     * for an out-of-range position and when the old row was null.
     */
    public ROW_DATA updateRowData(int position, ROW_DATA data) {
        if (position >= 0 && position < mData.size()) {
            ROW_DATA old = ListEx.set(mData, position, data);
            notifyItemChanged(position);
            return old;
        }
        return null;
    }


    /**
     * Called after IRowAdapter.bindRowItem for every item bound in a row, whether in fixed columns
     * or in the scrolling list.
     */
    public interface BindingInterceptor {
        void onDataBinding(RecyclerView root, IRowItemHolder holder, Object item, int position);
    }

    public void addBindingInterceptor(BindingInterceptor interceptor) {
        mBindingInterceptors.registerObserver(interceptor);
    }

    public void removeBindingInterceptor(BindingInterceptor interceptor) {
        mBindingInterceptors.unregisterObserver(interceptor);
    }

    /**
     * Runs interceptors in registration order, passing the outer RecyclerView (null when detached)
     * and the row's adapter position rather than the item index.
     */
    private void interceptHolderBind(HOLDER holder, Object item, int position) {
        List<BindingInterceptor> interceptors = mBindingInterceptors.getObserver();
        for (BindingInterceptor interceptor : interceptors) {
            interceptor.onDataBinding(mRecyclerView, holder, item, position);
        }
    }

    /**
     * Exposes Observable's protected observer list so interceptHolderBind can iterate it directly.
     */
    private static class ObservableWrapper<T> extends Observable<T> {
        private List<T> getObserver() {
            return mObservers;
        }
    }

    /**
     * Item-level holder supplied by IRowAdapter. getItemHeight drives row height and column
     * packing, and getItemViewType decides whether refreshCache keeps the holder for reuse.
     */
    public interface IRowItemHolder {
        View getItemView();

        int getItemHeight();

        int getItemViewType();

        void onHolderViewShow(RecyclerView root);

        void onHolderViewHide(RecyclerView root);
    }

    /**
     * Horizontally scrolling list used for rows whose row count is 0. Its items come from the
     * owning DynamicRowHolder, so they share that holder's cache, its using list and its attach
     * dispatch.
     */
    private static class RowListGridView<ROW_DATA, HOLDER extends IRowItemHolder> extends HorizontalGridViewFocusFix {

        private final DynamicRowHolder<ROW_DATA, HOLDER> mRowHolder;
        private final IRowAdapter<ROW_DATA, HOLDER> mItemAdapter;
        private IRowItemWrapper<ROW_DATA> mItemsWrapper;

        private RowListAdapter mAdapter;
        private ROW_DATA mData;

        RowListGridView(Context context, DynamicRowHolder<ROW_DATA, HOLDER> rowHolder, IRowAdapter<ROW_DATA, HOLDER> itemAdapter) {
            super(context);
            mRowHolder = rowHolder;
            mItemAdapter = itemAdapter;
            // Installed through setRowAdapter, because setAdapter is blocked below.
            setRowAdapter(new RowListAdapter());
        }

        /**
         * Called on every bind of the row, so item spacing follows the current row's horizontal
         * space.
         */
        void refreshRowListSpace(int itemMargin) {
            setHorizontalSpacing(itemMargin);
            setClipChildren(false);
            setClipToPadding(false);
            setFocusable(false);
            setFocusScrollStrategy(0);
        }

        void setRowAdapter(RowListGridView<ROW_DATA, HOLDER>.RowListAdapter adapter) {
            super.setAdapter(adapter);
            mAdapter = adapter;
        }

        @Override
        public void setAdapter(RecyclerView.Adapter adapter) {
            // Blocking the public setter keeps mAdapter the same object the grid actually uses;
            // setRowAdapter reaches the base class through super.
            throw new IllegalArgumentException("for argument safe , please call setRowAdapter to instead of this method ");
        }

        /**
         * Does nothing when no data is set. Otherwise it drops the data and wrapper and resets the
         * layout, so no old item views remain before the row is rebound.
         */
        void clear() {
            if (mData == null)
                return;
            mData = null;
            mItemsWrapper = null;
            reset();
        }

        private void reset() {
            // Removing all views, then unsetting and re-setting the same layout manager, makes the
            // grid start again from an empty layout.
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null)
                layoutManager.removeAllViews();
            setLayoutManager(null);
            setLayoutManager(layoutManager);
        }

        /**
         * Data and wrapper are set together before the notify, because RowListAdapter reads both
         * when counting and binding.
         */
        void setData(ROW_DATA data, IRowItemWrapper<ROW_DATA> wrapper) {
            mData = data;
            mItemsWrapper = wrapper;
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Adapts an IRowItemHolder to RecyclerView.ViewHolder over the same item view.
         */
        private static class RowListItemProxy<HOLDER extends IRowItemHolder> extends RecyclerView.ViewHolder {
            private final HOLDER mItemHolder;

            private RowListItemProxy(HOLDER itemHolder) {
                super(itemHolder.getItemView());
                mItemHolder = itemHolder;
            }
        }

        private class RowListAdapter extends RecyclerView.Adapter<RowListItemProxy<HOLDER>> {
            private AtomicBoolean mHasAttach = new AtomicBoolean(false);

            @Override
            public void onAttachedToRecyclerView(RecyclerView recyclerView) {
                super.onAttachedToRecyclerView(recyclerView);
                mHasAttach.set(true);
            }

            @Override
            public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
                super.onDetachedFromRecyclerView(recyclerView);
                mHasAttach.set(false);
            }

            @NonNull
            @Override
            public RowListItemProxy<HOLDER> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Holders come from the row holder's createItem, so they land in its using list
                // and are shown and hidden along with the row.
                return new RowListItemProxy<>(mRowHolder.createItem(parent, viewType));
            }

            @Override
            public void onBindViewHolder(@NonNull RowListItemProxy<HOLDER> holder, int position) {
                // A missing item leaves the proxy with its earlier binding.
                Object item = mItemsWrapper.getItemDataByIndex(mData, position);
                if (item == null)
                    return;
                mRowHolder.refreshItem(holder.mItemHolder, item, position, getItemCount());
            }

            @Override
            public int getItemCount() {
                // The count is read from the wrapper on every call rather than stored.
                return mItemsWrapper.getItemCount(mData);
            }

            @Override
            public int getItemViewType(int position) {
                Object obj = mItemsWrapper.getItemDataByIndex(mData, position);
                // A null item here means the row data changed without going through the adapter.
                // Debuggable builds throw; other builds fall back to type 0.
                if (obj == null) {
                    if (ArkValue.debuggable())
                        throw new IllegalStateException("modify row data should use method DynamicRowAdapter.updateRowData");
                    return 0;
                }
                return mItemsWrapper.getItemType(obj);
            }
        }
    }

    /**
     * Vertical column of items inside a fixed-column row. currentHeight sums item heights plus one
     * divider height per item, and add2Column uses it to decide when a column is full.
     */
    private static class ColumnView extends LinearLayout {
        int currentHeight;

        private ColumnView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setClipChildren(false);
            setClipToPadding(false);
            setFocusable(false);
        }

        @Override
        public View focusSearch(View focused, int direction) {
            // The base result is kept only when the helper resolves it to a child of this column.
            // In every other case the parent decides, so focus leaving a column follows the row's
            // own search.
            final View view = super.focusSearch(focused, direction);
            View parent = ViewUtils.checkIsDescendantAndGetChild(view, this);
            View focusChild = ViewUtils.checkIsDescendantAndGetChild(focused, this);
            if (focusChild == null && parent == null)
                return determineFocusByParent(focused, direction);
            if (focusChild == null) {
                return view;
            }
            if (parent == null) {
                return determineFocusByParent(focused, direction);
            }
            return view;
        }

        private View determineFocusByParent(View focused, int direction) {
            // Returns null when there is no ViewGroup parent, which gives no focus target.
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                return parent.focusSearch(focused, direction);
            }
            return null;
        }
    }

    /**
     * Holder for one outer row. It owns the row's item holders in two lists and lays them out
     * again on every refreshRow.
     */
    static class DynamicRowHolder<ROW_DATA, HOLDER extends IRowItemHolder> extends RecyclerView.ViewHolder {
        private final DynamicRowAdapter<ROW_DATA, HOLDER> mListAdapter;
        private final LinearLayout mRowContainer;
        private final DividerDrawable mDivider;
        private final int mViewType;
        /**
         * Height of the first holder created for the row's type, used as the height of every item
         * slot.
         */
        private final int mRowItemHeight;

        private ROW_DATA mRowData;
        /**
         * -1 until the first bind.
         */
        private int mRowPositionInAdapter = -1;
        private RowListGridView<ROW_DATA, HOLDER> mRowList;
        private Rect mTempRect = new Rect();
        /**
         * Idle holders of the row's own type, waiting for reuse; they still receive show and hide.
         */
        private LinkedList<HOLDER> mRowItemCache = new LinkedList<>();
        /**
         * Holders currently bound in this row, of any type, including those shown in the scrolling
         * list.
         */
        private LinkedList<HOLDER> mRowItemUsing = new LinkedList<>();
        /**
         * Mirrors whether the row view is attached to the window, as set by the outer listener. It
         * decides whether new holders get onHolderViewShow at once.
         */
        private boolean mIsAttach = false;

        private DynamicRowHolder(DynamicRowAdapter<ROW_DATA, HOLDER> listAdapter, LinearLayout container, int viewType) {
            super(container);
            mListAdapter = listAdapter;
            mRowContainer = container;
            mViewType = viewType;
            KLog.debug(TAG, "create row holder type %d", viewType);
            // One holder is created eagerly and cached, both to measure the slot height and to
            // serve the first bind.
            HOLDER holder = mListAdapter.mItemAdapter.createRowItem(container, viewType);
            mRowItemCache.push(holder);
            mRowItemHeight = holder.getItemHeight();
            mDivider = new DividerDrawable();
            // Dividers appear only between the row's columns, and their size is set through
            // mDivider on each bind.
            mRowContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            mRowContainer.setDividerDrawable(mDivider);
        }

        public int getRowPosition() {
            return mRowPositionInAdapter;
        }

        public int getRowType() {
            return mViewType;
        }

        /**
         * Rebinds the row: recycles current holders, applies the wrapper's padding, computes the
         * row height, then builds either the scrolling list or fixed columns.
         */
        void refreshRow(ROW_DATA row, int position) {
            mRowData = row;
            final IRowItemWrapper<ROW_DATA> wrapper = mListAdapter.mItemAdapter.getRowItemWrapper(row);
            final int itemCount = wrapper.getRowCount(row);
            // Recycling comes first so that createItem can reuse cached holders and the container
            // is empty before new children are added.
            refreshCache();
            mRowPositionInAdapter = position;
            ViewGroup.LayoutParams layoutParams = mRowContainer.getLayoutParams();
            mTempRect.setEmpty();
            wrapper.getRowPadding(row, position, mTempRect);
            mRowContainer.setPadding(mTempRect.left, mTempRect.top, mTempRect.right, mTempRect.bottom);
            // A row count of 0 still reserves one slot of height for the scrolling list.
            int itemSlotCount = itemCount == 0 ? 1 : itemCount;
            mDivider.setDivider(wrapper.getRowItemVerticalSpace(mRowData), wrapper.getRowItemHorizontalSpace(mRowData));
            // Example: slot height 200, two slots, divider height 20 and padding of 10 top and
            // bottom give 200 * 2 + 20 + 10 + 10 = 440.
            final int rowHeight = mRowItemHeight * itemSlotCount + (itemSlotCount - 1) * (mDivider.getIntrinsicHeight()) + mTempRect.top + mTempRect.bottom;
            // LinearLayout.setDividerDrawable ignores the drawable it already holds and reads the
            // size only when one is set. Clearing it first makes the container pick up the size
            // just given to mDivider.
            mRowContainer.setDividerDrawable(null);
            mRowContainer.setDividerDrawable(mDivider);
            layoutParams.height = rowHeight;
            // refresh list
            if (itemCount == 0)
                refreshHorizScrollList(wrapper, rowHeight);
            else
                refreshSolidList(wrapper, rowHeight, wrapper.getItemCount(row));
            // Moves the container to the end of its parent's drawing order, so its unclipped
            // children draw over neighbouring rows; nothing happens while it has no parent.
            mRowContainer.bringToFront();
            KLog.debug(TAG, "refresh row with height %d", layoutParams.height);
        }

        /**
         * Empties the container and the scrolling list, then drains mRowItemUsing. Holders of the
         * row's type are detached from any parent and cached; others are hidden when the row is
         * attached, then dropped. A same-type holder with a null view or a non-ViewGroup parent is
         * dropped without caching.
         */
        private void refreshCache() {
            mRowContainer.removeAllViews();
            // The scrolling list is reset too, since its item views also came from mRowItemUsing.
            if (mRowList != null)
                mRowList.clear();
            while (true) {
                final HOLDER holder = QueueEx.poll(mRowItemUsing);
                if (holder == null)
                    break;
                if (holder.getItemViewType() == mViewType) {
                    final View view = holder.getItemView();
                    if (view == null)
                        continue;
                    final ViewParent parent = view.getParent();
                    // keep a cache
                    if (parent != null) {
                        if (!(parent instanceof ViewGroup))
                            continue;
                        ((ViewGroup) parent).removeView(view);
                    }
                    mRowItemCache.push(holder);
                } else {
                    if (mIsAttach)
                        holder.onHolderViewHide(mListAdapter.mRecyclerView);
                }
            }
        }

        /**
         * Created once per row holder and reused across binds; spacing and data are refreshed each
         * time.
         */
        private RowListGridView<ROW_DATA, HOLDER> getOrCreateRowList(IRowItemWrapper<ROW_DATA> wrapper) {
            if (mRowList == null)
                mRowList = new RowListGridView<>(itemView.getContext(), this, mListAdapter.mItemAdapter);
            mRowList.refreshRowListSpace(wrapper.getRowItemHorizontalSpace(mRowData));
            mRowList.setData(mRowData, wrapper);
            return mRowList;
        }

        private void refreshHorizScrollList(IRowItemWrapper<ROW_DATA> wrapper, int height) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            RowListGridView<ROW_DATA, HOLDER> rowList = getOrCreateRowList(wrapper);
            // Full width at the computed row height; in this mode the list is the container's only
            // child.
            mRowContainer.addView(rowList, params);
        }

        /**
         * Places items into columns. An item joins the current column while the column height plus
         * the item height exceeds the row height by at most 5; otherwise a new column starts.
         * Example with row height 420, items of 200 and divider 20: the first item gives 220; the
         * second gives 220 + 200 - 420 = 0, so it joins (440); the third gives 440 + 200 - 420 =
         * 220 and opens column 1.
         */
        private void refreshSolidList(IRowItemWrapper<ROW_DATA> wrapper, int rowHeight, int itemCount) {

            HOLDER holder;
            int childHeight = 0;
            int i = 0;
            int columnIndex = 0;
            for (; i < itemCount; i++) {
                Object item = wrapper.getItemDataByIndex(mRowData, i);
                // Stops at the first missing item, so later items are not shown.
                if (item == null)
                    break;
                // refresh current or create
                holder = createItem(mRowContainer, wrapper.getItemType(item));
                // Each holder's view must be free here, because add2Column adds it to a new
                // parent.
                if (holder.getItemView().getParent() != null)
                    throw new IllegalArgumentException("row item has a parent while creating item view ");
                refreshItem(holder, item, i, itemCount);
                // childHeight starts at 0, so the first item goes straight into column 0.
                if (childHeight == 0) {
                    childHeight = add2Column(holder, rowHeight, itemCount, columnIndex);
                } else {
                    // 算出高度
                    final int firstMinHeight = childHeight + holder.getItemHeight() - rowHeight;
                    if (firstMinHeight <= 5) {
                        childHeight = add2Column(holder, rowHeight, itemCount, columnIndex);
                    } else {
                        columnIndex++;
                        childHeight = add2Column(holder, rowHeight, itemCount, columnIndex);
                    }
                }
            }
        }

        /**
         * Adds the holder's view at columnIndex and returns the height now used in that column. An
         * item at least as tall as the row minus one divider stands alone as a direct child of the
         * container. Shorter items go into a ColumnView of full row height, created on first use.
         * Any non-column view found at the index is removed first.
         */
        private int add2Column(IRowItemHolder holder, int rowHeight, int itemCount, int columnIndex) {
            View child = mRowContainer.getChildAt(columnIndex);
            if (child != null && !(child instanceof ColumnView)) {
                mRowContainer.removeViewAt(columnIndex);
                child = null;
            }
            // Reuses the view's own LinearLayout params when present, so their height may be
            // changed in place below; other params are copied into LinearLayout params.
            ViewGroup.LayoutParams params = holder.getItemView().getLayoutParams();
            if (params == null) {
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, holder.getItemHeight());
            } else {
                if (!(params instanceof LinearLayout.LayoutParams)) {
                    params = new LinearLayout.LayoutParams(params);
                }
            }
            // Wrap and match heights are replaced with the holder's declared height, so layout
            // agrees with the heights used for packing.
            if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT || params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = holder.getItemHeight();
            }
            if (holder.getItemHeight() + mDivider.getIntrinsicHeight() >= rowHeight) {
                // A tall item replaces a column found at this index.
                if (child != null)
                    mRowContainer.removeViewAt(columnIndex);
                mRowContainer.addView(holder.getItemView(), columnIndex, params);
                return holder.getItemHeight();
            } else {
                if (child == null) {
                    // Each new column spans the full row height and uses mDivider for spacing
                    // between stacked items.
                    child = new ColumnView(mRowContainer.getContext());
                    ((ColumnView) child).setDividerDrawable(mDivider);
                    ((ColumnView) child).setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight);
                    mRowContainer.addView(child, columnIndex, layoutParams);
                }
                ((ColumnView) child).addView(holder.getItemView(), params);
                ((ColumnView) child).currentHeight += holder.getItemHeight() + mDivider.getIntrinsicHeight();
                return ((ColumnView) child).currentHeight;
            }
        }

        public DynamicRowAdapter<ROW_DATA, HOLDER> getListAdapter() {
            return mListAdapter;
        }

        /**
         * Binds through IRowAdapter with the row, its adapter position, and the item's index and
         * count, then lets interceptors see the same holder.
         */
        private void refreshItem(HOLDER holder, Object item, int indexOfRow, int itemCount) {
            mListAdapter.mItemAdapter.bindRowItem(mRowData, holder, item, mRowPositionInAdapter, indexOfRow, itemCount);
            mListAdapter.interceptHolderBind(holder, item, mRowPositionInAdapter);
        }

        private HOLDER createItem(ViewGroup parent, int viewType) {
            // Holders of any other type are created anew on every bind, shown only while attached,
            // and tracked in mRowItemUsing so attach and detach dispatches reach them and
            // refreshCache drops them.
            if (viewType != mViewType) {
                HOLDER holder = mListAdapter.mItemAdapter.createRowItem(parent, viewType);
                KLog.debug(TAG, "get holder type %d ,holder %s ", holder.getItemViewType(), holder.toString());
                if (holder.getItemView().getParent() != null)
                    throw new IllegalArgumentException("row item has a parent while creating item view ");
                if (mIsAttach)
                    holder.onHolderViewShow(mListAdapter.mRecyclerView);
                if (holder.getItemView().getLayoutParams() == null) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, holder.getItemHeight());
                    holder.getItemView().setLayoutParams(params);
                }
                mRowItemUsing.push(holder);
                return holder;
            } else {
                // Same-type holders come from the cache first. A newly created one is shown at
                // once when the row is attached, while cached ones were already shown on attach.
                HOLDER holder = QueueEx.poll(mRowItemCache);
                if (holder == null) {
                    holder = mListAdapter.mItemAdapter.createRowItem(parent, viewType);
                    if (mIsAttach)
                        holder.onHolderViewShow(mListAdapter.mRecyclerView);
                }
                mRowItemUsing.push(holder);
                return holder;
            }
        }

        /**
         * Show is sent to cached holders as well as bound ones, so every holder this row owns
         * matches mIsAttach. A repeated attach is reported through DebugUtils.crashIfDebug and
         * ignored.
         */
        private void dispatchOnItemViewAttach(RecyclerView recyclerView) {
            if (mIsAttach) {
                DebugUtils.crashIfDebug(TAG, "row item has been attach to recycler view ");
                return;
            }
            mIsAttach = true;
            for (HOLDER usingHolder : mRowItemUsing) {
                usingHolder.onHolderViewShow(recyclerView);
            }
            for (HOLDER usingHolder : mRowItemCache) {
                usingHolder.onHolderViewShow(recyclerView);
            }
        }

        /**
         * Mirror of the attach dispatch: hides every owned holder. A detach without a prior attach
         * is reported and ignored.
         */
        private void dispatchOnItemViewDetached(RecyclerView recyclerView) {
            if (!mIsAttach) {
                DebugUtils.crashIfDebug(TAG, "row item has not been attach to recycler view ");
                return;
            }
            mIsAttach = false;
            for (HOLDER usingHolder : mRowItemUsing) {
                usingHolder.onHolderViewHide(recyclerView);
            }
            for (HOLDER usingHolder : mRowItemCache) {
                usingHolder.onHolderViewHide(recyclerView);
            }
        }

    }

}
