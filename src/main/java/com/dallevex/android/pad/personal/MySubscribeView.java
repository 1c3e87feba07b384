/*
 * Shows the logged-in user's subscribed presenters in a two-column grid, with a DataLoadingView
 * covering the grid while loading, on errors and when the list is empty. Data moves over the event
 * bus. Requests go out through WupService.getSubscribeList on attach when logged in, on login, on
 * pull-to-refresh, on retry and on list-changed events. The SubscribeToPresenterListResp handler
 * stores the list and creates or refreshes the adapter. A SubscribeResp for an accepted cancel
 * removes the matching presenter locally, and showUnsubscribeDialog is the static entry the item
 * holder uses to start that cancel. The view is registered on the bus only while attached to a
 * window.
 */
package com.dallevex.android.pad.personal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.duowan.HUYA.PresenterActivity;
import com.duowan.HUYA.SubscribeResp;
import com.duowan.HUYA.SubscribeToPresenterListResp;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.HuyaDialog;
import com.dallevex.android.common.user.LoginService;
import com.dallevex.android.common.view.DataLoadingView;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MySubscribeView extends AutoLinearLayout {
    /**
     * Number of grid columns. It also marks the first row, since adapter positions below it have
     * no row above them.
     */
    private static final int        GRID_SPAN_COUNT = 2;

    @BindView(R.id.swipe_target)
    RecyclerView            mRecyclerView;
    @BindView(R.id.swipe_layout)
    SwipeToLoadLayout       mSwipeLayout;
    @BindView(R.id.loading)
    DataLoadingView         mLoading;

    private SubscribeAdapter                    mAdapter;
    /**
     * Taken by reference from the last list response and read directly by the adapter. It stays
     * null until the first response arrives.
     */
    private ArrayList<PresenterActivity>         mData;


    public MySubscribeView(Context context) {
        super(context);
    }

    public MySubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySubscribeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // Pull-to-refresh only sends the request. The spinner is stopped in onGetSubscribeList
        // when a non-empty list arrives.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                WupService.getInstance().getSubscribeList();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registers before requesting, so the response event reaches this view.
        EventBus.getDefault().register(this);

        // When logged out, the prompt has no retry action. onLoginSuccess starts the load later.
        if (LoginService.getInstance().isLogined()) {
            showLoading();
            WupService.getInstance().getSubscribeList();
        } else {
            showError(getResources().getString(R.string.not_login_login_to_get_subscribe), null);
        }

        // Attach can happen several times. The layout manager and decoration are set up once,
        // because a repeated addItemDecoration would stack the offsets again on every attach.
        if (mRecyclerView.getLayoutManager() != null) {
            return;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), GRID_SPAN_COUNT);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // mOffset is the gap above every row after the first. The separator is a thin colour
            // strip drawn inside that gap.
            private int mOffset     = getResources().getDimensionPixelSize(R.dimen.subscribe_item_vertical_margin);
            private int mSeparatorHeight    = getResources().getDimensionPixelSize(R.dimen.subscribe_item_separator_height);
            private Drawable    mDrawable = getResources().getDrawable(R.color.color_e6e6e6);

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);

                int size = parent.getChildCount();

                // 横向第一行看不到，所以这里从adapter position 2开始画
                for(int i = 0; i < size; i++){
                    View view = parent.getChildAt(i);
                    // Positions 0 and 1 are the first row, which gets neither a gap nor a
                    // separator.
                    if (parent.getChildAdapterPosition(view) < GRID_SPAN_COUNT) {
                        continue;
                    }
                    // Centres the separator in the gap above the item. With mOffset 20, the strip
                    // starts 10 px above the item's top.
                    int top = view.getTop() - mOffset / 2;
                    mDrawable.setBounds(view.getLeft(), top, view.getRight(), top + mSeparatorHeight);
                    mDrawable.draw(c);
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                // Must use the same first-row rule as onDraw, so that each separator lands in a
                // gap that really exists.
                if (position >= GRID_SPAN_COUNT) {
                    outRect.top += mOffset;
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {

        EventBus.getDefault().unregister(this);

        super.onDetachedFromWindow();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(BusEvent.LoginSuccess event) {
        showLoading();
        WupService.getInstance().getSubscribeList();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSubscribeList(SubscribeToPresenterListResp rsp) {
        // Replaces the list by reference. The adapter reads mData, so a following notify shows the
        // new contents.
        mData = rsp.vKeys;

        if (mData.isEmpty()) {
            showError(getResources().getString(R.string.no_subscribe_tip), null);
        } else {
            // The first non-empty response creates and sets the adapter, and setting it triggers
            // the first bind, so no notify is needed. Later responses only notify.
            if (mAdapter == null) {
                mAdapter = new SubscribeAdapter();
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }

            if (mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }

            showResult();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscribeResult(SubscribeResp rsp) {
        // Ignores results that arrive before any list has been loaded.
        if (mData == null) {
            return;
        }

        // action 2: cancel; flag 0 or 910: cancel accepted
        if (rsp.iAction == 2) {
            if(rsp.iFlag == 0 || rsp.iFlag == 910) {
                // The key is parsed as the presenter uid, and a non-numeric key throws
                // NumberFormatException.
                long lCanceledUid = Long.valueOf(rsp.tTo.sKey);
                // Removes only the first matching presenter. The break also stops the loop from
                // skipping the item that shifts into index i.
                for (int i = 0; i < mData.size(); i++) {
                    PresenterActivity presenterActivity = mData.get(i);
                    if (presenterActivity.lUid == lCanceledUid) {
                        mData.remove(i);
                        break;
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        // Runs for every SubscribeResp, not just cancels, so an emptied list switches to the
        // no-subscription tip.
        if (mData.isEmpty()) {
            showError(getResources().getString(R.string.no_subscribe_tip), null);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(BusEvent.NetworkError event) {
        // Removes the sticky copy so the same error is not redelivered the next time the view
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
        // Unlike the empty and logged-out states, this error carries a retry click that shows
        // loading and requests again.
        showError(getResources().getString(R.string.get_error_click_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                WupService.getInstance().getSubscribeList();
            }
        });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(BusEvent.Logout event) {
        showError(getResources().getString(R.string.not_login_login_to_get_subscribe), null);
    }
    @SuppressWarnings("unused")
    @Subscribe
    public void onSubscribeListChanged(BusEvent.SubscibeListChanged event) {
        WupService.getInstance().getSubscribeList();
    }

    /**
     * The three show methods switch between the loading view and the swipe layout. The grid is
     * visible only in showResult.
     */
    private void showLoading() {
        mLoading.showLoading();
        mSwipeLayout.setVisibility(INVISIBLE);
    }

    private void showError(String error, OnClickListener onClickListener) {
        mLoading.showError(error, onClickListener);
        mSwipeLayout.setVisibility(INVISIBLE);
    }

    private void showResult() {
        mLoading.hide();
        mSwipeLayout.setVisibility(VISIBLE);
    }

    /**
     * Static so the item holder can call it with just a context. Confirming only sends the
     * request, and the grid updates when the SubscribeResp arrives.
     */
    public static void showUnsubscribeDialog(Context context, final long presenterUid) {
        HuyaDialog dialog = new HuyaDialog.Builder(context)
                .title(R.string.cancel_subscribe).content(R.string.cancel_subscribe_tip)
                .button0(true, R.string.cancel_subscribe, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WupService.getInstance().subscribe(presenterUid, false);

                        // Each button's tag is read as the dialog that owns it, so the dialog can
                        // hide itself.
                        HuyaDialog dialog = (HuyaDialog) v.getTag();
                        dialog.hide();
                    }
                })
                .button1(false, R.string.no, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HuyaDialog dialog = (HuyaDialog) v.getTag();
                        dialog.hide();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Reads mData from the enclosing view. It is created only after mData holds a non-empty list.
     */
    private class SubscribeAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_subscribe_item, parent, false);
            return new MySubscribeItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MySubscribeItemViewHolder viewHolder = (MySubscribeItemViewHolder) holder;
            PresenterActivity presenterActivity = mData.get(position);
            viewHolder.setData(presenterActivity);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    }
}
