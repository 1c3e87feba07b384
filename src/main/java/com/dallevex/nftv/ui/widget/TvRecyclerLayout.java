/*
 * Shows a vertical grid of items, with a status panel on top that stands in for the grid whenever
 * the adapter is empty. The panel shows an empty, failed, no-network or loading message. Adapter
 * changes reach mDataObserver, which swaps which of the two is visible and picks the panel message
 * from the last ResponseStatus given to finishLoad. Paging runs on mLoadStatus: laying out a child
 * near the end fires OnLoadDataListener once and sets LOADING. The caller must then call
 * finishLoad, which moves the state back to LOAD_PENDING or on to LOADED_ALL; until then no
 * further page is requested.
 */
package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.ui.R;
import com.dallevex.nftv.ui.util.ImageUtils;
import com.dallevex.nftv.ui.widget.v17.GridLayoutManager;
import com.dallevex.nftv.ui.widget.v17.OnChildLaidOutListener;
import com.dallevex.nftv.ui.widget.v17.VerticalGridView;
import com.dallevex.nftv.ui.widget.v17.ViewHolderTask;

public class TvRecyclerLayout extends FrameLayout {

    private Context mContext;
    private VerticalGridView mContentRcv;
    private GridLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;

    private OnItemClickListener mOnItemClickListener;
    private OnLoadDataListener mOnLoadDataListener;

    /**
     * True while the adapter has no items. showNetNull, showFail, showLoading and
     * showLoadingWithoutAnim only redraw the panel while it is true. It starts true because the
     * grid starts GONE behind the empty panel.
     */
    private boolean isEmpty = true;
    private AnimationDrawable mLoadAnim;
    private View mLoadStatusLayout;
    private ImageView mLoadIconIv;
    private TextView mLoadTipsTitleTv;
    private TextView mLoadTipsContentTv;
    private TextView mLoadRefreshTv;

    /**
     * Paging gate. Only LOAD_PENDING lets the layout callback start a load. Changes go through
     * setLoadStatus so the layout manager learns when everything is loaded.
     */
    private LoadStatus mLoadStatus = LoadStatus.LOAD_PENDING;
    /**
     * Result of the last finishLoad call, kept so that a later adapter change which empties the
     * list shows the matching failure, no-network or empty panel.
     */
    private ResponseStatus mResponseStatus = ResponseStatus.SUCESS;

    /**
     * Defaults, replaced by non-empty XML attributes in init or by the setters. The setters only
     * change the field, so a panel already on screen keeps its old text until a show method runs
     * again.
     */
    private CharSequence mFailText = "暂时获取不到数据";
    private CharSequence mEmptyText = "没有相关数据哦";

    /**
     * Called for each child the grid lays out; this is where the next page is requested.
     */
    private OnChildLaidOutListener mOnChildLaidOutListener = new OnChildLaidOutListener() {
        @Override
        public void onChildLaidOut(ViewGroup parent, View view, int position, long id) {
            int itemCount = mLayoutManager.getItemCount();
            int numRows = mContentRcv.getNumRows();
            if (itemCount > 0 && numRows > 0) {
                //是否提前加载，如果需要提前加载则把numRows加1
                numRows = numRows + 1;

                // Example: itemCount 20 and getNumRows 3 give numRows 4, so laying out position 16
                // or later fires the load.
                if (position + numRows >= itemCount) {
                    // Only LOAD_PENDING fires, and LOADING is set before the callback, so the many
                    // children laid out near the end cause one request rather than one each.
                    if (mLoadStatus == LoadStatus.LOAD_PENDING) {
                        setLoadStatus(LoadStatus.LOADING);
                        if (mOnLoadDataListener != null) {
                            // false marks this as a following page, unlike the refresh button,
                            // which passes true.
                            mOnLoadDataListener.onLoadData(TvRecyclerLayout.this, false);
                        }
                    }
                }
            }
        }
    };

    /**
     * Installed on TvRecyclerAdapter items only (see setAdapter), which is why the casts to
     * TvRecyclerAdapter below hold. It maps the clicked item view back to its adapter position,
     * view type, holder and data item. The callback is skipped when the adapter returns no item.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null && mAdapter != null) {
                int position = mContentRcv.getChildAdapterPosition(v);
                int viewType = mAdapter.getItemViewType(position);
                TvRecyclerAdapter.ViewHolder viewHolder = (TvRecyclerAdapter.ViewHolder) mContentRcv.findViewHolderForAdapterPosition(position);
                Object item = ((TvRecyclerAdapter) mAdapter).getItem(position);
                if (item != null) {
                    mOnItemClickListener.onItemClick(TvRecyclerLayout.this, viewType, position, item, viewHolder);
                }
            }
        }
    };

    /**
     * Each kind of change is sent to onChanged, which looks only at the total item count, not at
     * the changed range.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // An empty adapter hides the grid and shows the panel. The message comes from
            // mResponseStatus: NET_NULL and FAIL have their own panels, and SUCESS or
            // SUCESS_LOAD_ALL fall to the empty text.
            if (mAdapter.getItemCount() == 0) {
                mLoadStatusLayout.setVisibility(VISIBLE);
                if (mContentRcv.getVisibility() != GONE) {
                    mContentRcv.setVisibility(GONE);
                }
                // Set before the show calls because showNetNull and showFail do nothing unless
                // isEmpty is true.
                isEmpty = true;
                if (mResponseStatus == ResponseStatus.NET_NULL) {
                    showNetNull();
                } else if (mResponseStatus == ResponseStatus.FAIL) {
                    showFail();
                } else {
                    showEmpty();
                }
            } else {
                mLoadStatusLayout.setVisibility(GONE);
                if (mContentRcv.getVisibility() != VISIBLE) {
                    mContentRcv.setVisibility(VISIBLE);
                }
                isEmpty = false;
            }

        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };


    /**
     * Refresh button on the failure panel. It is ignored while a load is running, and it asks for
     * the first page (isFirstPage true).
     */
    private View.OnClickListener mOnRefreshClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLoadStatus != LoadStatus.LOADING) {
                setLoadStatus(LoadStatus.LOADING);
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadData(TvRecyclerLayout.this, true);
                }
            }
        }
    };

    /**
     * Paging state: waiting for the next trigger, a request in flight, or no more pages.
     */
    public enum LoadStatus {
        LOAD_PENDING,
        LOADING,
        LOADED_ALL
    }

    /**
     * Outcome reported to finishLoad. SUCESS_LOAD_ALL is the only one that stops paging.
     */
    public enum ResponseStatus {
        SUCESS,
        SUCESS_LOAD_ALL,
        NET_NULL,
        FAIL
    }

    public ResponseStatus getResponseStatus() {
        return mResponseStatus;
    }



    public TvRecyclerLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TvRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TvRecyclerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads four attribute groups: panel texts, scale and padding; grid columns; focus-out flags
     * and target ids; spacing and gravity. It then builds the grid and the status panel. The grid
     * is added first and the panel second, so in this FrameLayout the panel draws above the grid.
     * Without attrs, every value keeps the default set just below.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        int paddingStart = 0;
        int paddingTop = 0;
        int paddingEnd = 0;
        int paddingBottom = 0;

        boolean focusOutTop = false;
        boolean focusOutBottom = false;
        boolean focusOutLeft = false;
        boolean focusOutRight = false;

        int focusOutTopId = -1;
        int focusOutBottomId = -1;
        int focusOutLeftId = -1;
        int focusOutRightId = -1;

        int numColumns = 1;
        int columnWidth = 0;
        int horizontalSpacing = 0;
        int verticalSpacing = 0;
        int gravity = 0;
        float loadScale = 1.0f;

        if (attrs != null) {
            TypedArray itemSelfboxArray = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerLayout);
            String failText = itemSelfboxArray.getString(R.styleable.TvRecyclerLayout_failText);
            // An empty or missing attribute keeps the built-in default text.
            mFailText = TextUtils.isEmpty(failText) ? mFailText : failText;
            String emptyText = itemSelfboxArray.getString(R.styleable.TvRecyclerLayout_emptyText);
            mEmptyText = TextUtils.isEmpty(emptyText) ? mEmptyText : emptyText;
            loadScale = itemSelfboxArray.getFloat(R.styleable.TvRecyclerLayout_loadScale, 1.0f);
            paddingStart = itemSelfboxArray.getDimensionPixelSize(R.styleable.TvRecyclerLayout_loadPaddingLeft, 0);
            paddingEnd = itemSelfboxArray.getDimensionPixelSize(R.styleable.TvRecyclerLayout_loadPaddingRight, 0);
            paddingTop = itemSelfboxArray.getDimensionPixelSize(R.styleable.TvRecyclerLayout_loadPaddingTop, 0);
            paddingBottom = itemSelfboxArray.getDimensionPixelSize(R.styleable.TvRecyclerLayout_loadPaddingBottom, 0);
            itemSelfboxArray.recycle();


            itemSelfboxArray = context.obtainStyledAttributes(attrs, R.styleable.lbVerticalGridView);
            columnWidth = itemSelfboxArray.getLayoutDimension(R.styleable.lbVerticalGridView_columnWidth, 0);
            numColumns = itemSelfboxArray.getInt(R.styleable.lbVerticalGridView_numberOfColumns, 1);
            itemSelfboxArray.recycle();

            itemSelfboxArray = context.obtainStyledAttributes(attrs, R.styleable.HYlbBaseGridView);
            focusOutTop = itemSelfboxArray.getBoolean(R.styleable.HYlbBaseGridView_focusOutTop, false);
            focusOutBottom = itemSelfboxArray.getBoolean(R.styleable.HYlbBaseGridView_focusOutBottom, false);
            focusOutLeft = itemSelfboxArray.getBoolean(R.styleable.HYlbBaseGridView_focusOutLeft, false);
            focusOutRight = itemSelfboxArray.getBoolean(R.styleable.HYlbBaseGridView_focusOutRight, false);

            focusOutTopId = itemSelfboxArray.getResourceId(R.styleable.HYlbBaseGridView_focusOutTopId, -1);
            focusOutBottomId = itemSelfboxArray.getResourceId(R.styleable.HYlbBaseGridView_focusOutBottomId, -1);
            focusOutLeftId = itemSelfboxArray.getResourceId(R.styleable.HYlbBaseGridView_focusOutLeftId, -1);
            focusOutRightId = itemSelfboxArray.getResourceId(R.styleable.HYlbBaseGridView_focusOutRightId, -1);
            itemSelfboxArray.recycle();

            itemSelfboxArray = context.obtainStyledAttributes(attrs, R.styleable.lbBaseGridView);
            verticalSpacing = itemSelfboxArray.getDimensionPixelSize(R.styleable.lbBaseGridView_android_verticalSpacing, 0);
            horizontalSpacing = itemSelfboxArray.getDimensionPixelSize(R.styleable.lbBaseGridView_android_horizontalSpacing, 0);
            // Gravity is read only when set; 0 means setGravity is never called below.
            if (itemSelfboxArray.hasValue(R.styleable.lbBaseGridView_android_gravity)) {
                gravity = itemSelfboxArray.getInt(R.styleable.lbBaseGridView_android_gravity, Gravity.NO_GRAVITY);
            }
            itemSelfboxArray.recycle();
        }

        mContentRcv = new VerticalGridView(mContext);
        mContentRcv.setId(R.id.recycler_content_layout);
        mContentRcv.setClipToPadding(false);
        mContentRcv.setClipChildren(false);
        mContentRcv.setItemAnimator(null);
        // 0: scroll to keep focus aligned, 1: scroll by item
        if (DeviceUtil.isNotVehicle()) {
            mContentRcv.setFocusScrollStrategy(0);
        } else {
            mContentRcv.setFocusScrollStrategy(1);
        }

        mContentRcv.setOnChildLaidOutListener(mOnChildLaidOutListener);
        mContentRcv.setNumColumns(numColumns);
        mContentRcv.setColumnWidth(columnWidth);
        mContentRcv.setClipChildren(false);
        mContentRcv.setClipChildren(false);
        mContentRcv.setVisibility(GONE);
        // The cast relies on VerticalGridView creating this GridLayoutManager. All focus and
        // spacing setup, and setLoadStatus, go through it.
        mLayoutManager = (GridLayoutManager) mContentRcv.getLayoutManager();
        mLayoutManager.setFocusOutAllowed(focusOutLeft, focusOutTop, focusOutRight, focusOutBottom);
        mLayoutManager.setVerticalSpacing(verticalSpacing);
        mLayoutManager.setHorizontalSpacing(horizontalSpacing);
        mLayoutManager.setFocusOutId(focusOutLeftId, focusOutTopId, focusOutRightId, focusOutBottomId);
        if (gravity != 0) {
            mContentRcv.setGravity(gravity);
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mContentRcv, params);

        // Inflated with no parent, so the panel is sized by the explicit match-parent params below
        // and its padding comes from the loadPadding attributes.
        mLoadStatusLayout = LayoutInflater.from(mContext).inflate(R.layout.huya_load_status_layout, null);
        mLoadStatusLayout.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mLoadStatusLayout, params1);
        mLoadIconIv = (ImageView) mLoadStatusLayout.findViewById(R.id.load_status_iv);
        mLoadIconIv.setImageResource(R.drawable.huya_load_error_icon);
        mLoadTipsTitleTv = (TextView) mLoadStatusLayout.findViewById(R.id.load_tips_title_tv);
        mLoadTipsContentTv = (TextView) mLoadStatusLayout.findViewById(R.id.load_tips_content_tv);
        mLoadRefreshTv = (TextView) mLoadStatusLayout.findViewById(R.id.load_refresh_tv);
        mLoadRefreshTv.setOnClickListener(mOnRefreshClickListener);
        // Starts on the empty message, matching isEmpty being true while the grid is still GONE.
        showEmpty();

        // Scales the panel's icon, margins, button and text sizes from the dimension resources.
        // Example: loadScale 0.5 with dpw10 resolving to 10px gives 5px, so the icon becomes 24 ×
        // 5 = 120px square. A scale of zero or below, or exactly 1, keeps the sizes from the
        // layout XML.
        if (loadScale > 0.0f && loadScale != 1.0f) {
            Resources res = context.getResources();
            float dpw10 = res.getDimension(R.dimen.dpw10) * loadScale;
            float dph10 = res.getDimension(R.dimen.dph10) * loadScale;
            float sp40 = res.getDimension(R.dimen.sp40) * loadScale;
            float sp32 = res.getDimension(R.dimen.sp32) * loadScale;

            // These casts require the icon, texts and button to sit directly in a LinearLayout in
            // the panel layout.
            LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) mLoadIconIv.getLayoutParams();
            iconParams.width = (int) (24f * dpw10);
            iconParams.height = iconParams.width;
            mLoadIconIv.setLayoutParams(iconParams);

            LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) mLoadTipsTitleTv.getLayoutParams();
            titleParams.topMargin = (int) (2.5 * dph10);
            mLoadTipsTitleTv.setLayoutParams(titleParams);

            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) mLoadTipsContentTv.getLayoutParams();
            contentParams.topMargin = (int) (dph10 * 1f);
            mLoadTipsContentTv.setLayoutParams(contentParams);

            LinearLayout.LayoutParams refreshParams = (LinearLayout.LayoutParams) mLoadRefreshTv.getLayoutParams();
            refreshParams.width = (int) (28f * dpw10);
            refreshParams.height = (int) (8f * dph10);
            refreshParams.topMargin = (int) (dph10 * 2f);
            mLoadRefreshTv.setLayoutParams(refreshParams);

            mLoadTipsTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp40);
            mLoadTipsContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp32);
            mLoadRefreshTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp32);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restore errors are logged and dropped, so a bad saved state leaves the view as built
        // instead of crashing.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(this, e);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        try {
            return super.onSaveInstanceState();
        } catch (Exception e) {
            e.printStackTrace();
            KLog.error(this, e);
            // On a save failure, EMPTY_STATE is returned, so nothing of this view is restored
            // later.
            return BaseSavedState.EMPTY_STATE;
        }
    }

    /**
     * Moves the data observer from the old adapter to the new one, so only the current adapter
     * drives the panel. A null listener keeps the one set earlier. Item clicks are wired only for
     * TvRecyclerAdapter. The final notifyDataSetChanged makes the observer run at once, so grid
     * and panel visibility match the new adapter's count.
     */
    public <T> void setAdapter(RecyclerView.Adapter adapter, OnItemClickListener<T> onItemClickListener) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        adapter.registerAdapterDataObserver(mDataObserver);
        mAdapter = adapter;
        if (onItemClickListener != null) {
            mOnItemClickListener = onItemClickListener;
        }
        if (mOnItemClickListener != null && adapter instanceof TvRecyclerAdapter) {
            ((TvRecyclerAdapter) adapter).setOnItemClickListener(mOnClickListener);
        }
        mContentRcv.setAdapter(adapter);
        mAdapter.notifyDataSetChanged();
    }

    /** The clicked items are of the adapter's item type. */
    public <T> void setAdapter(TvRecyclerAdapter<T> adapter, OnItemClickListener<T> onItemClickListener) {
        setAdapter((RecyclerView.Adapter) adapter, onItemClickListener);
    }

    /**
     * Passes a null listener, so any click listener from an earlier setAdapter stays in use.
     */
    public <T> void setAdapter(RecyclerView.Adapter adapter) {

        setAdapter(adapter, null);
    }

    public VerticalGridView getRecyclerView() {
        return mContentRcv;
    }

    public GridLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    /**
     * Returns null when the adapter was set as a plain RecyclerView.Adapter.
     */
    public TvRecyclerAdapter getTvRecyclerViewAdapter() {
        if (mAdapter instanceof TvRecyclerAdapter) {
            return (TvRecyclerAdapter) mAdapter;
        } else {
            return null;
        }
    }

    /**
     * Does nothing while items are shown, because the panel is hidden then anyway.
     */
    private void showNetNull() {
        try {
            if (isEmpty) {
                mLoadIconIv.setImageResource(R.mipmap.huya_load_net_null_icon);
                mLoadTipsTitleTv.setVisibility(VISIBLE);
                mLoadTipsTitleTv.setText("你的网络异常");
                mLoadTipsContentTv.setVisibility(VISIBLE);
                mLoadTipsContentTv.setText("请检查网络设置");
                mLoadRefreshTv.setVisibility(INVISIBLE);
            }
        } catch (Exception e) {
            KLog.error(this, e);
        }
    }

    private void showFail() {
        try {
            if (isEmpty) {
                mLoadIconIv.setImageResource(R.drawable.huya_load_error_icon);
                mLoadTipsTitleTv.setVisibility(VISIBLE);
                mLoadTipsTitleTv.setText(mFailText);
                mLoadTipsContentTv.setVisibility(VISIBLE);
                mLoadTipsContentTv.setText("请刷新重试");
                mLoadRefreshTv.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            KLog.error(this, e);
        }
    }

    /**
     * Unlike showNetNull and showFail, this always updates the panel. While items are shown the
     * change stays hidden until the list empties.
     */
    private void showEmpty() {
        try {
            mLoadIconIv.setImageResource(R.drawable.huya_load_empty_icon);
            mLoadTipsTitleTv.setVisibility(VISIBLE);
            mLoadTipsTitleTv.setText(mEmptyText);
            mLoadTipsContentTv.setVisibility(INVISIBLE);
            mLoadRefreshTv.setVisibility(INVISIBLE);
        } catch (Exception e) {
            KLog.error(this, e);
        }
    }

    public void setEmptyText(CharSequence mEmptyText) {
        this.mEmptyText = mEmptyText;
    }

    public void setFailText(CharSequence mFailText) {
        this.mFailText = mFailText;
    }

    // 执行加载loading
    public void showLoading() {
        if (isEmpty) {
            try {
                if (mLoadAnim == null) {
                    mLoadAnim = ImageUtils.getAnimationDrawable(R.drawable.huya_logo_loading_anim);
                } else if (mLoadAnim.isRunning()) {
                    mLoadAnim.stop();
                }
                mLoadIconIv.setImageDrawable(mLoadAnim);
                mLoadTipsTitleTv.setVisibility(VISIBLE);
                mLoadTipsTitleTv.setText("加载中，请稍后...");
                mLoadTipsContentTv.setVisibility(INVISIBLE);
                mLoadRefreshTv.setVisibility(INVISIBLE);
                mLoadAnim.start();
            } catch (Throwable e) {
                KLog.error(this, e);
            }
        }
    }

    /**
     * Same panel as showLoading, but the drawable is never started, so it shows a still frame.
     */
    public void showLoadingWithoutAnim() {
        if (isEmpty) {
            try {
                if (mLoadAnim == null) {
                    mLoadAnim = ImageUtils.getAnimationDrawable(R.drawable.huya_logo_loading_anim);
                }
                mLoadIconIv.setImageDrawable(mLoadAnim);
                mLoadTipsTitleTv.setVisibility(VISIBLE);
                mLoadTipsTitleTv.setText("加载中，请稍后...");
                mLoadTipsContentTv.setVisibility(INVISIBLE);
                mLoadRefreshTv.setVisibility(INVISIBLE);
            } catch (Throwable e) {
                KLog.error(this, e);
            }
        }
    }

    /**
     * Detects loading by the title text that only the two loading methods set. It stays true until
     * another show method replaces that title.
     */
    public boolean isLoading() {
        return mLoadTipsTitleTv.getVisibility() == VISIBLE && "加载中，请稍后...".equals(mLoadTipsTitleTv.getText().toString());
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        mOnLoadDataListener = onLoadDataListener;
    }

    /**
     * The layout manager is told only whether everything is loaded; LOADING and LOAD_PENDING look
     * the same to it.
     */
    private void setLoadStatus(LoadStatus loadStatus) {
        mLoadStatus = loadStatus;
        mLayoutManager.setLoadAllData(mLoadStatus == LoadStatus.LOADED_ALL);
    }

    /**
     * Use before reloading from the first page. It re-arms paging and forgets the last failure;
     * the panel is not redrawn.
     */
    public void resetLoadStatus() {
        setLoadStatus(LoadStatus.LOAD_PENDING);
        mResponseStatus = ResponseStatus.SUCESS;
    }

    public void scrollToPosition(int position) {
        mContentRcv.scrollToPosition(position);
    }

    /**
     * Ends a load. It re-arms paging, or stops it for SUCESS_LOAD_ALL, and drops the loading
     * animation. It then stores the status for the data observer and redraws the panel. FAIL and
     * NET_NULL change the panel only while the list is empty, and both success kinds fall back to
     * the empty message.
     */
    public void finishLoad(ResponseStatus status) {
        if (status == ResponseStatus.SUCESS_LOAD_ALL) {
            setLoadStatus(LoadStatus.LOADED_ALL);
        } else {
            setLoadStatus(LoadStatus.LOAD_PENDING);
        }
        if (mLoadAnim != null) {
            mLoadAnim.stop();
            mLoadAnim = null;
        }
        mResponseStatus = status;
        switch (status) {
            case SUCESS:
                showEmpty();
                break;
            case FAIL:
                showFail();
                break;
            case NET_NULL:
                showNetNull();
                break;
            case SUCESS_LOAD_ALL:
                showEmpty();
                break;
        }
    }


    public interface OnItemClickListener<T> {
        void onItemClick(TvRecyclerLayout viewGroup, int viewType, int position, T item, TvRecyclerAdapter.ViewHolder viewHolder);
    }

    /**
     * isFirstPage is true from the refresh button and false from the paging trigger.
     */
    public interface OnLoadDataListener {
        void onLoadData(TvRecyclerLayout viewGroup, boolean isFirstPage);
    }

    public void setOnFocusOutListener(OnFocusOutListener focusOutListener) {
        mContentRcv.setOnFocusOutListener(focusOutListener);
    }

    public interface OnFocusOutListener {
        View getNextFocus(int direction);
    }

    public interface OnNoMoreListener {
        void onNoMore();
    }

    /**
     * Selects the position in the grid and passes a task that focuses the item view of that
     * position's holder.
     */
    public void requestItemFocus(int pos) {
        ViewHolderTask viewHolderTask = new ViewHolderTask() {
            @Override
            public void run(RecyclerView.ViewHolder holder) {
                holder.itemView.requestFocus();
            }
        };
        mContentRcv.setSelectedPosition(pos, viewHolderTask);
    }

    public void relateFocusBorder(FocusBorder focusBorder) {
        mLayoutManager.relateFocusBorder(focusBorder);
    }

    // 子leaf 是否进行比列缩放
    public void setScaleChildView(boolean isScale) {
        mLayoutManager.setScaleChildView(isScale);
    }

    public void setOnNoMoreListener(OnNoMoreListener listener) {
        mLayoutManager.setOnNoMoreListener(listener);
    }

    /**
     * Stops and drops the loading animation when the view leaves the window. showLoading will
     * create a new one if called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mLoadAnim != null) {
            mLoadAnim.stop();
            mLoadAnim = null;
        }
        super.onDetachedFromWindow();
    }

    public LoadStatus getLoadStatus() {
        return mLoadStatus;
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
        mContentRcv.addOnScrollListener(scrollListener);
    }
}
