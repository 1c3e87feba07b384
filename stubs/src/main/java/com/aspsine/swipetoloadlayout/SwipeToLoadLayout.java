// Small replacement of Aspsine's SwipeToLoadLayout (no registry serves it). It holds a target view (the list), an
// optional refresh header (a SwipeRefreshTrigger) and an optional load-more footer (a SwipeLoadMoreTrigger).
// Pulling the target down from its top past the header's height refreshes; pulling it up from its bottom loads
// more. setRefreshing(true) and setLoadingMore(true) start the same work from code.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private View mHeaderView;
    private View mFooterView;
    private View mTargetView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    /** How far the target is moved: above 0 pulled down (header shown), below 0 pulled up (footer shown). */
    private int mOffset;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshTrigger) {
                mHeaderView = child;
            } else if (child instanceof SwipeLoadMoreTrigger) {
                mFooterView = child;
            } else if (mTargetView == null) {
                mTargetView = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing == mRefreshing || (refreshing && (!mRefreshEnabled || mLoadingMore))) {
            return;
        }
        mRefreshing = refreshing;
        if (refreshing) {
            moveTo(mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight(), false, true);
            if (mHeaderView instanceof SwipeRefreshTrigger) {
                ((SwipeRefreshTrigger) mHeaderView).onRefresh();
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
        } else {
            finish(mHeaderView);
        }
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore == mLoadingMore || (loadingMore && (!mLoadMoreEnabled || mRefreshing))) {
            return;
        }
        mLoadingMore = loadingMore;
        if (loadingMore) {
            moveTo(mFooterView == null ? 0 : -mFooterView.getMeasuredHeight(), false, true);
            if (mFooterView instanceof SwipeLoadMoreTrigger) {
                ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
            }
            if (mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore();
            }
        } else {
            finish(mFooterView);
        }
    }

    private void finish(View trigger) {
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onComplete();
        }
        moveTo(0, true, true);
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onReset();
        }
    }

    private void moveTo(int offset, boolean complete, boolean automatic) {
        mOffset = offset;
        View trigger = offset >= 0 ? mHeaderView : mFooterView;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onMove(Math.abs(offset), complete, automatic);
        }
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mRefreshing && !mLoadingMore && mTargetView != null && Math.abs(dy) > mTouchSlop) {
                    mDragging = (dy > 0 && mRefreshEnabled && !mTargetView.canScrollVertically(-1))
                            || (dy < 0 && mLoadMoreEnabled && !mTargetView.canScrollVertically(1));
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    int offset = (int) ((ev.getY() - mDownY) / 2);
                    if (offset > 0 && mHeaderView instanceof SwipeTrigger && mOffset <= 0) {
                        ((SwipeTrigger) mHeaderView).onPrepare();
                    } else if (offset < 0 && mFooterView instanceof SwipeTrigger && mOffset >= 0) {
                        ((SwipeTrigger) mFooterView).onPrepare();
                    }
                    moveTo(offset, false, false);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** The pull is let go: far enough starts the work, else the target springs back. */
    private void release() {
        int header = mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
        int footer = mFooterView == null ? 0 : mFooterView.getMeasuredHeight();
        View trigger = mOffset > 0 ? mHeaderView : mFooterView;
        if (trigger instanceof SwipeTrigger) {
            ((SwipeTrigger) trigger).onRelease();
        }
        if (mOffset > 0 && mOffset >= Math.max(header, mTouchSlop)) {
            setRefreshing(true);
        } else if (mOffset < 0 && -mOffset >= Math.max(footer, mTouchSlop)) {
            setLoadingMore(true);
        } else {
            moveTo(0, false, false);
            if (trigger instanceof SwipeTrigger) {
                ((SwipeTrigger) trigger).onReset();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mTargetView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mTargetView != null) {
            mTargetView.layout(left, top + mOffset, left + mTargetView.getMeasuredWidth(),
                    top + mOffset + mTargetView.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int bottom = top + Math.max(mOffset, 0);
            mHeaderView.layout(left, bottom - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), bottom);
        }
        if (mFooterView != null) {
            int footerTop = b - t - getPaddingBottom() + Math.min(mOffset, 0);
            mFooterView.layout(left, footerTop, left + mFooterView.getMeasuredWidth(),
                    footerTop + mFooterView.getMeasuredHeight());
        }
    }
}
