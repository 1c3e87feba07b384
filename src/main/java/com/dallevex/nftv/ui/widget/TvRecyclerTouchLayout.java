/*
 * A FrameLayout that stacks a RecyclerView under a status panel and switches between them by
 * watching the adapter's item count: with no items it shows the panel with empty, failure,
 * no-network or loading text, and with items it shows the list. Paging runs as a loop: scrolling
 * near the end, or tapping the refresh button, sets the load status to LOADING and calls
 * OnLoadDataListener. The caller then reports back through finishLoad, which sets the next load
 * status and stores the response status that picks the panel shown when the list is empty.
 * updateConfig can swap the list for a new RecyclerView when the column count changes.
 */
package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.ui.R;
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration;
import com.dallevex.nftv.ui.util.ImageUtils;

public class TvRecyclerTouchLayout extends FrameLayout {

    public interface OnLoadDataListener {
        void onLoadData(TvRecyclerTouchLayout layout, boolean refresh);
    }

    public interface OnItemClickListener<T> {
        void onItemClick(TvRecyclerTouchLayout layout, int viewType, int position, T data, TvRecyclerAdapter.ViewHolder holder);
    }

    /**
     * True while the adapter reports zero items. showNetNull, showFail and showLoading only change
     * the panel while this is set; showEmpty does not check it.
     */
    private boolean isEmpty = true;

    private Context mContext;

    private RecyclerView mContentRcv;

    /**
     * Gates paging: the scroll listener only requests more data in LOAD_PENDING, so it makes at
     * most one request until finishLoad resets this, and none after LOADED_ALL.
     */
    private TvRecyclerLayout.LoadStatus mLoadStatus = TvRecyclerLayout.LoadStatus.LOAD_PENDING;

    /**
     * Created on first use by showLoading, and set to null by finishLoad and onDetachedFromWindow
     * so the next showLoading builds a new one.
     */
    private AnimationDrawable mLoadAnim;

    private LinearLayoutManager mLayoutManager = null;// 网格管理器

    private LinearItemDecoration mHorizontalItemDecoration = null;

    private LinearItemDecoration mVerticalItemDecoration = null;

    /**
     * Tells updateConfig whether the list must be rebuilt: 1 means a LinearLayoutManager, anything
     * else a GridLayoutManager.
     */
    private int mNumColumns = 1;

    /**
     * The last status passed to finishLoad. The data observer reads it to choose between the
     * no-network, failure and empty panels.
     */
    private TvRecyclerLayout.ResponseStatus mResponseStatus = TvRecyclerLayout.ResponseStatus.SUCESS;

    private CharSequence mFailText = "暂时获取不到数据";

    private CharSequence mEmptyText = "没有相关数据哦";

    private View mLoadStatusLayout;// 状态布局

    private ImageView mLoadIconIv;// 加载图片

    private TextView mLoadTipsTitleTv;// 加载提示

    private TextView mLoadTipsContentTv;// 加载提示

    private TextView mLoadRefreshTv;// 重新刷新

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // GridLayoutManager extends LinearLayoutManager, so these queries work with either
            // manager that initListView installs.
            int visibleItemCount = mLayoutManager.getChildCount();// 获取可见的view个数
            int totalItemCount = mLayoutManager.getItemCount();// 获取总的view个数
            int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();// 获取第一个可见view位置
            KLog.debug("TvRecyclerTouchLayout", "vtc:%s, tic:%s, fvtp:%s", visibleItemCount, totalItemCount, firstVisibleItem);
            // Loads more once the last visible item is within two of the end. Example: 10 visible,
            // first at 38, total 50 gives 48 >= 48, so it fires. A negative first position means
            // no items are laid out, and that case is skipped.
            if ((visibleItemCount + firstVisibleItem) >= totalItemCount - 2 && firstVisibleItem >= 0 && mLoadStatus == TvRecyclerLayout.LoadStatus.LOAD_PENDING) {
                setLoadStatus(TvRecyclerLayout.LoadStatus.LOADING);
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadData(TvRecyclerTouchLayout.this, false);
                }
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null && mAdapter != null) {
                // Maps the clicked child view back to its adapter position. The casts below expect
                // the adapter to be a TvRecyclerAdapter, which is the only kind that setAdapter
                // wires to this listener.
                int position = mContentRcv.getChildAdapterPosition(view);
                int viewType = mAdapter.getItemViewType(position);
                TvRecyclerAdapter.ViewHolder viewHolder = (TvRecyclerAdapter.ViewHolder) mContentRcv.findViewHolderForAdapterPosition(position);
                Object object = ((TvRecyclerAdapter) mAdapter).getItem(position);
                // A null item is not reported, so listeners always get data.
                if (object != null) {
                    mOnItemClickListener.onItemClick(TvRecyclerTouchLayout.this, viewType, position, object, viewHolder);
                }
            }
        }
    };

    /**
     * Every change event funnels into onChanged, so the panel and list visibility always follow
     * the current item count, whatever kind of change it was.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mAdapter.getItemCount() == 0) {
                mLoadStatusLayout.setVisibility(View.VISIBLE);
                // The list and the panel fill the same frame, so only one of them is visible at a
                // time.
                if (mContentRcv.getVisibility() != View.GONE) {
                    mContentRcv.setVisibility(View.GONE);
                }
                isEmpty = true;
                // The panel text depends on the last finishLoad status: NET_NULL and FAIL get
                // their own panels, and every other status shows the empty text.
                if (mResponseStatus == TvRecyclerLayout.ResponseStatus.NET_NULL) {
                    showNetNull();
                } else if (mResponseStatus == TvRecyclerLayout.ResponseStatus.FAIL) {
                    showFail();
                } else {
                    showEmpty();
                }
            } else {
                mLoadStatusLayout.setVisibility(View.GONE);
                if (mContentRcv.getVisibility() != View.VISIBLE) {
                    mContentRcv.setVisibility(View.VISIBLE);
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

    private View.OnClickListener mOnRefreshClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Ignores repeat taps while a load is running. Unlike the scroll trigger, this is
            // allowed from LOADED_ALL and asks for a refresh (true).
            if (mLoadStatus != TvRecyclerLayout.LoadStatus.LOADING) {
                setLoadStatus(TvRecyclerLayout.LoadStatus.LOADING);
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.onLoadData(TvRecyclerTouchLayout.this, true);
                }
            }
        }
    };

    private RecyclerView.Adapter mAdapter;

    private OnLoadDataListener mOnLoadDataListener;

    private OnItemClickListener mOnItemClickListener;

    public TvRecyclerTouchLayout(Context context) {
        super(context);
        init(context, null);
    }

    public TvRecyclerTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TvRecyclerTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads the text, padding, scale and spacing attributes, builds the list, then adds the status
     * panel last so it draws above the list.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        float loadScale = 1f;
        int loadPaddingLeft = 0;
        int loadPaddingRight = 0;
        int loadPaddingTop = 0;
        int loadPaddingBottom = 0;
        int verticalSpacing = 0;
        int horizontalSpacing = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TvRecyclerLayout);
            CharSequence failText = ta.getString(R.styleable.TvRecyclerLayout_failText);
            // An empty or missing attribute keeps the default text.
            mFailText = TextUtils.isEmpty(failText) ? mFailText : failText;
            CharSequence emptyText = ta.getString(R.styleable.TvRecyclerLayout_emptyText);
            mEmptyText = TextUtils.isEmpty(emptyText) ? mEmptyText : emptyText;
            loadScale = ta.getFloat(R.styleable.TvRecyclerLayout_loadScale, 1f);
            loadPaddingLeft = ta.getDimensionPixelSize(R.styleable.TvRecyclerLayout_loadPaddingLeft, 0);
            loadPaddingRight = ta.getDimensionPixelSize(R.styleable.TvRecyclerLayout_loadPaddingRight, 0);
            loadPaddingTop = ta.getDimensionPixelSize(R.styleable.TvRecyclerLayout_loadPaddingTop, 0);
            loadPaddingBottom = ta.getDimensionPixelSize(R.styleable.TvRecyclerLayout_loadPaddingBottom, 0);
            ta.recycle();
            ta = context.obtainStyledAttributes(attrs, R.styleable.lbBaseGridView);
            verticalSpacing = ta.getDimensionPixelSize(R.styleable.lbBaseGridView_android_verticalSpacing, 0);
            horizontalSpacing = ta.getDimensionPixelSize(R.styleable.lbBaseGridView_android_horizontalSpacing, 0);
            ta.recycle();
        }

        // Always starts with one column. Only updateConfig can change that.
        initListView(1, verticalSpacing, horizontalSpacing);

        // 加载状态界面
        mLoadStatusLayout = LayoutInflater.from(context).inflate(R.layout.huya_load_status_layout, null);
        // Being clickable, the panel takes touches so they do not reach whatever lies beneath it.
        mLoadStatusLayout.setClickable(true);
        mLoadStatusLayout.setPadding(loadPaddingLeft, loadPaddingTop, loadPaddingRight, loadPaddingBottom);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLoadStatusLayout, layoutParams);

        mLoadIconIv = mLoadStatusLayout.findViewById(R.id.load_status_iv);
        mLoadIconIv.setImageResource(R.drawable.huya_load_error_icon);
        mLoadTipsTitleTv = mLoadStatusLayout.findViewById(R.id.load_tips_title_tv);
        mLoadTipsContentTv = mLoadStatusLayout.findViewById(R.id.load_tips_content_tv);
        mLoadRefreshTv = mLoadStatusLayout.findViewById(R.id.load_refresh_tv);
        mLoadRefreshTv.setOnClickListener(mOnRefreshClickListener);
        // Starts with the empty panel, since no adapter or data exists yet.
        showEmpty();
        // Scaling only happens for a positive value other than 1. Example: if the dpw10 dimension
        // resolves to 20px and loadScale is 0.5, dpw is 10, so the icon becomes 240px square and
        // the refresh button 280px wide.
        if (loadScale > 0 && loadScale != 1) {
            Resources resources = context.getResources();
            float dpw = resources.getDimension(R.dimen.dpw10) * loadScale;
            float dph = resources.getDimension(R.dimen.dph10) * loadScale;
            float status_tips_tv_font_size = resources.getDimension(R.dimen.sp40) * loadScale;
            float status_tips_and_btn_tv_font_size = resources.getDimension(R.dimen.sp32) * loadScale;
            // These casts expect the panel's child views to sit in a LinearLayout.
            LinearLayout.LayoutParams statusIvParams1 = (LinearLayout.LayoutParams) mLoadIconIv.getLayoutParams();
            statusIvParams1.width = (int) (dpw * 24);
            statusIvParams1.height = statusIvParams1.width;
            mLoadIconIv.setLayoutParams(statusIvParams1);

            LinearLayout.LayoutParams statusTvParams1 = (LinearLayout.LayoutParams) mLoadTipsTitleTv.getLayoutParams();
            statusTvParams1.topMargin = (int) (2.5 * dph);
            mLoadTipsTitleTv.setLayoutParams(statusTvParams1);

            LinearLayout.LayoutParams statusTvParams2 = (LinearLayout.LayoutParams) mLoadTipsContentTv.getLayoutParams();
            statusTvParams2.topMargin = (int) dph;
            mLoadTipsContentTv.setLayoutParams(statusTvParams2);

            LinearLayout.LayoutParams statusBtnParams = (LinearLayout.LayoutParams) mLoadRefreshTv.getLayoutParams();
            statusBtnParams.width = (int) (28 * dpw);
            statusBtnParams.height = (int) (8 * dph);
            statusBtnParams.topMargin = (int) (2 * dph);
            mLoadRefreshTv.setLayoutParams(statusBtnParams);

            mLoadTipsTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, status_tips_tv_font_size);
            mLoadTipsContentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, status_tips_and_btn_tv_font_size);
            mLoadRefreshTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, status_tips_and_btn_tv_font_size);
        }
    }

    /**
     * Builds a new RecyclerView each time instead of reconfiguring the old one. The old one is
     * detached from its adapter and removed first, and its padding is carried over, so padding set
     * through setPadding survives a rebuild.
     */
    private void initListView(int numColumns, int verticalSpacing, int horizontalSpacing) {
        if (mContentRcv != null) {
            mContentRcv.setAdapter(null);
            removeView(mContentRcv);
        }
        mNumColumns = numColumns;
        RecyclerView oldRcv = mContentRcv;
        mContentRcv = new RecyclerView(mContext);
        if (oldRcv != null) {
            mContentRcv.setPadding(oldRcv.getPaddingLeft(), oldRcv.getPaddingTop(), oldRcv.getPaddingRight(), oldRcv.getPaddingBottom());
        }
        mContentRcv.setId(R.id.recycler_content_layout);
        // Without an item animator, change events apply at once.
        mContentRcv.setItemAnimator(null);
        mContentRcv.addOnScrollListener(mOnScrollListener);
        // Starts hidden. The data observer shows it once the adapter reports items.
        mContentRcv.setVisibility(GONE);
        // The vertical spacing attribute feeds the HORIZONTAL decoration and the horizontal
        // spacing feeds the VERTICAL one; updateConfig keeps the same pairing. A value of 0 or
        // less adds no decoration.
        if (verticalSpacing > 0) {
            mHorizontalItemDecoration = new LinearItemDecoration(RecyclerView.HORIZONTAL, verticalSpacing);
            mContentRcv.addItemDecoration(mHorizontalItemDecoration);
        }
        if (horizontalSpacing > 0) {
            mVerticalItemDecoration = new LinearItemDecoration(RecyclerView.VERTICAL, horizontalSpacing);
            mContentRcv.addItemDecoration(mVerticalItemDecoration);
        }
        if (numColumns == 1) {
            mLayoutManager = new LinearLayoutManager(mContext);
        } else {
            mLayoutManager = new GridLayoutManager(mContext, numColumns);
        }
        mContentRcv.setLayoutManager(mLayoutManager);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Inserting at index 0 puts the list under the status panel in drawing order, even after a
        // rebuild.
        addView(mContentRcv, 0, layoutParams);
    }

    /**
     * Any exception from the framework's state restore is logged and ignored, so a bad saved state
     * cannot crash the view.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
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
            // On failure, returns the empty saved state instead of propagating.
            return View.BaseSavedState.EMPTY_STATE;
        }
    }

    /**
     * Moves the data observer from the old adapter to the new one so only one adapter drives
     * visibility. The item click listener is only hooked up for TvRecyclerAdapter instances.
     */
    private <T> void setAdapter(RecyclerView.Adapter adapter, TvRecyclerTouchLayout.OnItemClickListener<T> itemClickListener) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        adapter.registerAdapterDataObserver(mDataObserver);
        mAdapter = adapter;
        if (itemClickListener != null) {
            mOnItemClickListener = itemClickListener;
            if (adapter instanceof TvRecyclerAdapter) {
                ((TvRecyclerAdapter) adapter).setOnItemClickListener(mOnClickListener);
            }
        }
        mContentRcv.setAdapter(adapter);
        // Fires the observer at once, so visibility matches the new adapter's count without
        // waiting for a real change.
        mAdapter.notifyDataSetChanged();
    }

    public <T> void setAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter, null);
    }

    public RecyclerView getRecyclerView() {
        return mContentRcv;
    }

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

    public void setEmptyText(CharSequence emptyText) {
        this.mEmptyText = emptyText;
    }

    public void setFailText(CharSequence failText) {
        this.mFailText = failText;
    }

    /**
     * Does nothing once the list has items. Any running animation is stopped before being
     * reattached and restarted.
     */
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

    public boolean isLoading() {
        // Reads the loading state from the visible title text, not from mLoadStatus: it is true
        // only while the title still shows the exact text that showLoading wrote.
        return mLoadTipsTitleTv.getVisibility() == VISIBLE && "加载中，请稍后...".equals(mLoadTipsTitleTv.getText().toString());
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.mOnLoadDataListener = onLoadDataListener;
    }

    private void setLoadStatus(TvRecyclerLayout.LoadStatus loadStatus) {
        this.mLoadStatus = loadStatus;
    }

    public void scrollToPosition(int position) {
        mContentRcv.scrollToPosition(position);
    }

    /**
     * SUCESS_LOAD_ALL sets LOADED_ALL, which ends scroll paging; every other status sets
     * LOAD_PENDING so the next scroll can request again. The status is stored before the panel is
     * updated, so later observer callbacks pick the same panel.
     */
    public void finishLoad(TvRecyclerLayout.ResponseStatus status) {
        if (status == TvRecyclerLayout.ResponseStatus.SUCESS_LOAD_ALL) {
            setLoadStatus(TvRecyclerLayout.LoadStatus.LOADED_ALL);
        } else {
            setLoadStatus(TvRecyclerLayout.LoadStatus.LOAD_PENDING);
        }
        if (mLoadAnim != null) {
            mLoadAnim.stop();
            mLoadAnim = null;
        }
        mResponseStatus = status;
        switch (status) {
            case SUCESS:
            case SUCESS_LOAD_ALL:
                // Both success statuses show the empty panel. It only stays visible if the adapter
                // still has no items.
                showEmpty();
                break;
            case NET_NULL:
                showNetNull();
                break;
            case FAIL:
                showFail();
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mLoadAnim != null) {
            mLoadAnim.stop();
            mLoadAnim = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * A different column count rebuilds the list and reattaches the current adapter, and the
     * reattach makes the new list visible if there are items. With the same count, a spacing of 0
     * removes the matching decoration, a positive spacing replaces it, and a negative one leaves
     * it unchanged.
     */
    public void updateConfig(int numColumns, int verticalSpacing, int horizontalSpacing) {
        if (mNumColumns != numColumns) {// 更换列表
            initListView(numColumns, verticalSpacing, horizontalSpacing);
            // This call does not pass an item click listener, but the stored listener and the
            // adapter's click hook from the earlier call stay in place.
            setAdapter(mAdapter);
        } else {
            if (verticalSpacing == 0 && mHorizontalItemDecoration != null) {
                mContentRcv.removeItemDecoration(mHorizontalItemDecoration);
                mHorizontalItemDecoration = null;
            } else if (verticalSpacing > 0) {
                if (mHorizontalItemDecoration != null) {
                    mContentRcv.removeItemDecoration(mHorizontalItemDecoration);
                }
                mHorizontalItemDecoration = new LinearItemDecoration(RecyclerView.HORIZONTAL, verticalSpacing);
                mContentRcv.addItemDecoration(mHorizontalItemDecoration);
            }
            if (horizontalSpacing == 0 && mVerticalItemDecoration != null) {
                mContentRcv.removeItemDecoration(mVerticalItemDecoration);
                mVerticalItemDecoration = null;
            } else if (horizontalSpacing > 0) {
                if (mVerticalItemDecoration != null) {
                    mContentRcv.removeItemDecoration(mVerticalItemDecoration);
                }
                mVerticalItemDecoration = new LinearItemDecoration(RecyclerView.VERTICAL, horizontalSpacing);
                mContentRcv.addItemDecoration(mVerticalItemDecoration);
            }
        }
    }

    /**
     * Padding goes to the inner RecyclerView instead of this frame, so the status panel still
     * fills the whole frame.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mContentRcv.setPadding(left, top, right, bottom);
    }
}
