/*
 * Generic RecyclerView adapter that keeps its own copy of the item list. It inflates one of
 * several layouts chosen by view type and hands each bound row to a subclass's convert method
 * along with a RecyclerViewHolder. Every position RecyclerView asks about goes through
 * translatePosition, which returns it unchanged here, before it indexes the list, picks a view
 * type or becomes an item id. clearAndAddList and addData2End are the two mutators, and each one
 * notifies RecyclerView itself. The nested holder caches child views by id, offers chainable
 * setters, and forwards attach and detach events from the adapter to an optional listener.
 */
package com.dallevex.nftv.ui.tv.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.hyex.collections.ArrayEx;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * RecyclerView.Adapter
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewAdapter.RecyclerViewHolder> {
    protected Context mContext;
    /**
     * The adapter owns this list. The constructor builds a new ArrayList and copies elements into
     * it rather than keeping the caller's list, so later changes to the caller's list are not seen
     * unless it is passed in again.
     */
    protected List<T> mList;
    protected LayoutInflater mInflater;
    /**
     * Parallel to mTypes: mLayoutIds[i] is inflated for view type mTypes[i]. When mTypes is null,
     * only mLayoutIds[0] is used.
     */
    private int[] mLayoutIds;
    private int[] mTypes;
    /**
     * A free slot for callers through getTag and setTag; the adapter itself never reads it.
     */
    private Object mTag;

    /**
     * Single-layout form: mTypes stays null, so every view type inflates layoutId.
     */
    public BaseRecyclerViewAdapter(Context context, List<T> datas, int layoutId) {
        init(context, datas, new int[]{layoutId}, null);
    }

    /**
     * layoutId and types must line up index by index; searchLayoutId pairs them by position.
     */
    public BaseRecyclerViewAdapter(Context context, List<T> datas, int[] layoutId, int[] types) {
        init(context, datas, layoutId, types);
    }

    private void init(Context context, List<T> datas, int[] layoutId, int[] types) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        // A null list leaves the adapter empty instead of failing.
        if (datas != null) {
            ListEx.addAll(mList, datas, false);
        }
        this.mLayoutIds = layoutId;
        this.mTypes = types;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    @Override
    public int getItemCount() {
        // The count comes from realDataSize, so a subclass that overrides it changes both the
        // count and the inserted range reported by addData2End.
        return realDataSize();
    }

    protected int realDataSize() {
        return mList.size();
    }

    /**
     * Wraps a position into the data range. For example, with 5 items, position 7 gives 2 and
     * position 12 gives 2. With an empty list the position is returned unchanged, which keeps the
     * modulo from dividing by zero.
     */
    protected int positionMod(int position) {
        if (realDataSize() == 0) {
            return position;
        } else {
            return position % realDataSize();
        }
    }

    public T getDataObject(int position) {
        // Indexes mList directly without translatePosition, so callers pass a real data index;
        // null is the fallback value handed to ListEx.get.
        return ListEx.get(mList, position, null);
    }

    @Override
    public int getItemViewType(int position) {
        // The base RecyclerView.Adapter returns 0 for any position. Unless a subclass overrides
        // this, every item has view type 0, and when types are given searchLayoutId must find 0 in
        // mTypes.
        return super.getItemViewType(translatePosition(position));
    }

    @Override
    public long getItemId(int position) {
        // The id is the translated data index, not anything taken from the item itself.
        return translatePosition(position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is first mapped to a layout resource, then a holder is created by
        // inflating that layout.
        return RecyclerViewHolder.get(mInflater, parent, searchLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        int realPosition = translatePosition(position);
        T item = ListEx.get(mList, realPosition, null);
        // A null item skips convert, so a recycled holder keeps whatever its views showed when
        // last bound.
        if (item != null) {
            convert(holder, item, realPosition);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        // The holder's listener hears the attach before RecyclerView's own handling runs; detach
        // below follows the same order.
        holder.notifyHolderStateChange(true);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolder holder) {
        holder.notifyHolderStateChange(false);
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Subclasses fill the holder here; realPosition is the index into mList after
     * translatePosition.
     */
    public abstract void convert(RecyclerViewHolder holder, T item, int realPosition);

    /**
     * Identity mapping that subclasses can override to remap adapter positions to data indexes.
     * getItemViewType, getItemId and onBindViewHolder all go through it.
     */
    protected int translatePosition(int position) {
        return position;
    }

    public void clearAndAddList(List<T> list) {
        // The list is cleared first, so a null or empty argument empties the adapter.
        // notifyDataSetChanged runs in every case.
        ListEx.clear(mList);
        if (list != null && !list.isEmpty()) {
            ListEx.addAll(mList, list, false);
        }
        notifyDataSetChanged();
    }

    public void addData2End(List<T> datas) {
        // A null or empty list returns before any notification.
        if (datas == null || datas.size() == 0)
            return;

        // Example: with 3 items before and 2 appended, the call is notifyItemRangeInserted(3, 2),
        // so only the new rows are bound.
        int olderSize = realDataSize();
        ListEx.addAll(mList, datas);
        notifyItemRangeInserted(olderSize, realDataSize() - olderSize);
    }

    private int searchLayoutId(int viewType) {
        // Single-layout mode returns mLayoutIds[0], with 0 as the fallback passed to ArrayEx.get.
        if (mTypes == null) {
            return ArrayEx.get(mLayoutIds, 0, 0);
        }
        for (int i = 0, size = mTypes.length; i < size; i++) {
            // Linear scan in which the first match wins if types repeat. Example: with types {1,
            // 2} and layouts {A, B}, viewType 2 matches at i = 1 and gives layout B.
            if (viewType == ArrayEx.get(mTypes, i, 0)) {
                return ArrayEx.get(mLayoutIds, i, 0);
            }
        }
        // When no type matches, the view type is reported through ArkUtils.crashIfDebug and 0 is
        // returned as the layout id.
        ArkUtils.crashIfDebug("BaseRecyclerViewAdapter:not found layoutId by viewType:%s", viewType);
        return 0;
    }

    /**
     * <p>
     * RecyclerViewHolder
     */
    public static final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same view as itemView, kept for child lookups and for the item-wide setters.
         */
        private View mConvertView;
        /**
         * Cache of child views by id, filled lazily by getView.
         */
        private SparseArray<View> mViewMap = new SparseArray<>();
        private Object mTag;
        /**
         * Set by binding code and invoked from the adapter's onViewAttachedToWindow and
         * onViewDetachedFromWindow.
         */
        private OnHolderStateChangedListener mListener;

        /**
         * Private, so holders are made only through get.
         */
        private RecyclerViewHolder(View itemView) {
            super(itemView);
            this.mConvertView = itemView;
        }

        /**
         * 创建ViewHolder
         *
         * @return
         */
        static RecyclerViewHolder get(LayoutInflater inflater, ViewGroup parent, int layoutId) {
            // attachToRoot is false because RecyclerView adds the item view itself; parent only
            // supplies the layout params.
            View convertView = inflater.inflate(layoutId, parent, false);
            return new RecyclerViewHolder(convertView);
        }

        /**
         * 设置标识对象
         *
         * @param tag
         */
        public void setTag(Object tag) {
            this.mTag = tag;
        }

        /**
         * 获取标识对象
         *
         * @return
         */
        public Object getTag() {
            return mTag;
        }

        /**
         * 获取状态监听
         *
         * @return
         */
        public OnHolderStateChangedListener getHolderStateChangedListener() {
            return mListener;
        }

        /**
         * 状态改变监听
         *
         * @param listener
         */
        public void setHolderStateChangedListener(OnHolderStateChangedListener listener) {
            this.mListener = listener;
        }

        /**
         * 通知状态改变
         */
        public void notifyHolderStateChange(boolean isAttach) {
            // With no listener set, attach and detach are ignored.
            if (mListener != null) {
                mListener.onStateChanged(isAttach);
            }
        }

        /**
         * 获取ItemView中的子View
         *
         * @param viewId
         * @param <V>
         * @return
         */
        public <V extends View> V getView(int viewId) {
            // A cache hit skips findViewById. A miss stores the result even when it is null, but
            // SparseArray.get returns null for that entry too, so a missing id is searched again
            // on each call.
            View view = mViewMap.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViewMap.put(viewId, view);
            }
            // Unchecked cast: the caller's V must match the real view class, otherwise the
            // assignment at the call site throws ClassCastException.
            return (V) view;
        }

        /**
         * 获取ItemView
         *
         * @return
         */
        public View getConvertView() {
            return mConvertView;
        }

        /**
         * 设置ItemView中的子TextView的文字
         *
         * @param viewId 控件里面的视图
         * @param value  要设置的TextView内容
         *
         * @return
         */
        public RecyclerViewHolder setText(int viewId, String value) {
            View view = getView(viewId);
            // Missing views and views that are not TextViews are ignored. Like every setter here,
            // it returns the holder for chaining.
            if (view instanceof TextView) {
                ((TextView) view).setText(value);
            }
            return this;
        }

        /**
         * 设置ItemView中的子TextView的文字
         *
         * @param viewId       控件里面的视图
         * @param textResource 要设置的TextView内容
         *
         * @return
         */
        public RecyclerViewHolder setText(int viewId, int textResource) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(textResource);
            }
            return this;
        }

        public RecyclerViewHolder setSpannedText(int viewId, CharSequence value) {
            View view = getView(viewId);
            // BufferType.SPANNABLE has the TextView store the text as a Spannable, so the spans in
            // value are kept.
            if (view instanceof TextView) {
                ((TextView) view).setText(value, TextView.BufferType.SPANNABLE);
            }
            return this;
        }

        public RecyclerViewHolder setHint(int viewId, String value) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setHint(value);
            }
            return this;
        }

        /**
         * 设置文字颜色
         *
         * @param viewId
         * @param textColorResource
         * @return
         */
        public RecyclerViewHolder setTextColor(int viewId, int textColorResource) {
            View view = getView(viewId);
            // textColorResource is a color resource id, resolved through Resources.getColor, not a
            // raw color value.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(view.getContext().getResources().getColor(textColorResource));
            }
            return this;
        }

        /**
         * 设置View的显示状态
         *
         * @param viewId
         * @param visibility {View.GONE, View.VISIBLE, View.INVISIBLE}
         * @return
         */
        public RecyclerViewHolder setVisibility(int viewId, int visibility) {
            View view = getView(viewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
            return this;
        }

        /**
         * 获取View的显示状态
         *
         * @param viewId
         * @return
         */
        public boolean isVisible(int viewId) {
            View view = getView(viewId);
            // Returns false when the view is missing, INVISIBLE or GONE.
            return view != null && view.getVisibility() == View.VISIBLE;
        }

        /**
         * 设置View的选中状态
         *
         * @param viewId
         * @param selected
         * @return
         */
        public RecyclerViewHolder setSelected(int viewId, boolean selected) {
            View view = getView(viewId);
            if (view != null) {
                view.setSelected(selected);
            }
            return this;
        }

        /**
         * 设置View的背景
         *
         * @param viewId
         * @param drawableId
         * @return
         */
        public RecyclerViewHolder setBackgroundResource(int viewId, int drawableId) {
            View view = getView(viewId);
            if (view != null) {
                view.setBackgroundResource(drawableId);
            }
            return this;
        }

        /**
         * Targets the whole item view rather than a child.
         */
        public RecyclerViewHolder setBackgroundResource(int drawableId) {
            getConvertView().setBackgroundResource(drawableId);
            return this;
        }

        /**
         * 设置View的标识
         *
         * @param viewId
         * @param tag
         * @return
         */
        public RecyclerViewHolder setTag(int viewId, Object tag) {
            View view = getView(viewId);
            if (view != null) {
                view.setTag(tag);
            }
            return this;
        }

        /**
         * 设置View的点击事件
         *
         * @param viewId
         * @param listener
         * @return
         */
        public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            View view = getView(viewId);
            if (view != null) {
                view.setOnClickListener(listener);
            }
            return this;
        }

        /**
         * 设置View的长按事件
         *
         * @param viewId
         * @param listener
         * @return
         */
        public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
            View view = getView(viewId);
            if (view != null) {
                view.setOnLongClickListener(listener);
            }
            return this;
        }

        /**
         * 设置itemView的点击事件
         *
         * @param listener
         * @return
         */
        public RecyclerViewHolder setOnClickListener(View.OnClickListener listener) {
            // These overloads act on the whole item view, not on a child.
            if (getConvertView() != null) {
                getConvertView().setOnClickListener(listener);
            }
            return this;
        }

        /**
         * 设置itemView的长按事件
         *
         * @param listener
         * @return
         */
        public RecyclerViewHolder setOnLongClickListener(View.OnLongClickListener listener) {
            if (getConvertView() != null) {
                getConvertView().setOnLongClickListener(listener);
            }
            return this;
        }

        /**
         * 设置ImageView显示
         *
         * @param viewId
         * @param drawableId
         * @return
         */
        public RecyclerViewHolder setImageResource(int viewId, int drawableId) {
            // viewId must name an ImageView or a subclass, because getView's cast is checked on
            // this assignment.
            ImageView imageView = getView(viewId);
            if (imageView != null) {
                imageView.setImageResource(drawableId);
            }
            return this;
        }

        /**
         * 显示ImageView
         *
         * @param viewId
         * @param bm
         * @return
         */
        public RecyclerViewHolder displayImage(int viewId, Bitmap bm) {
            ImageView imageView = getView(viewId);
            if (imageView != null) {
                imageView.setImageBitmap(bm);
            }
            return this;
        }

        /**
         * View状态改变监听
         */
        public interface OnHolderStateChangedListener {
            /**
             * isAttach is true when called from onViewAttachedToWindow and false when called from
             * onViewDetachedFromWindow.
             */
            void onStateChanged(boolean isAttach);
        }
    }
}
