/*
 * Shows the home page as a single-column list of a banner header followed by category rows, with
 * pull-to-refresh and a loading or error screen in front of it. Data is requested through
 * WupService in onStart, on pull-to-refresh or on an error retry. It arrives asynchronously as an
 * EventBus event, and each arrival installs a new MainPageAdapter. Network errors arrive as a
 * sticky event and replace the list with an error view that has a retry click. Other events turn
 * list scrolling and refresh on or off together, or open a live room or a web page.
 */
package com.dallevex.android.pad.mainpage;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.duowan.HUYA.MGetHomePageDataRsp;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseSubscribeFragment;
import com.dallevex.android.common.activity.WebActivity;
import com.dallevex.android.common.view.DataLoadingView;
import com.dallevex.android.common.view.ScrollableGridLayoutManager;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;
import com.dallevex.android.pad.live.LiveActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseSubscribeFragment {

    @BindView(R.id.root_layout)
    FrameLayout mRootLayout;

    @BindView(R.id.loading)
    DataLoadingView mLoading;

    @BindView(R.id.swipe_layout)
    SwipeToLoadLayout mSwipeLayout;

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    private ScrollableGridLayoutManager mScrollableGridLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRecyclerView and mSwipeLayout are used right below, so this call has to bind them
        // before anything else touches them.
        View v = onCreateView(inflater, container, R.layout.fragment_main);
        // A span count of 1 gives one full-width row per item; the field is kept so onEnableSwipe
        // can switch its scrolling.
        mScrollableGridLayoutManager = new ScrollableGridLayoutManager(getContext(), 1);
        mRecyclerView.setLayoutManager(mScrollableGridLayoutManager);
        // Draws a divider above every category row after the first one
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Height of each divider in pixels: getItemOffsets reserves it above a row, and onDraw
            // paints into that gap.
            private int mOffset = getResources().getDimensionPixelSize(R.dimen.h7_5);
            private Drawable mDrawable = getResources().getDrawable(R.color.color_e5f5f5f5);

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // Adapter position 0 is the banner and 1 is the first category, so only
                    // positions 2 and up get a divider; a child being removed reports NO_POSITION
                    // (-1) and is skipped too.
                    if (parent.getChildAdapterPosition(child) > 1) {
                        // Paints into the gap that getItemOffsets left above the child: with a
                        // child top of 300 and mOffset 15, the strip covers 285 to 300.
                        final int top = child.getTop() - mOffset;
                        mDrawable.setBounds(parent.getLeft(), top, parent.getRight(), top + mOffset);
                        mDrawable.draw(c);
                    }
                }
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) > 1) {
                    // Adds to the top rather than setting it, so any offset from the base call is
                    // kept.
                    outRect.top += mOffset;
                }
            }
        });
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The answer comes back through onGetHomePageData, which also stops the refresh
                // spinner.
                WupService.getInstance().getHomePageData();
            }
        });
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null adapter means no data has arrived yet, so returning to a fragment that already
        // shows data does not fetch again.
        if (mRecyclerView.getAdapter() == null) {
            WupService.getInstance().getHomePageData();
            showLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetHomePageData(MGetHomePageDataRsp response) {
        showResult();
        mSwipeLayout.setRefreshing(false);
        // Each response replaces the adapter with a new one built over the whole response; the old
        // adapter is not updated.
        mRecyclerView.setAdapter(new MainPageAdapter(getContext(), response));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNetworkError(BusEvent.NetworkError event) {
        // Because the event is sticky, an error posted before this fragment subscribed is still
        // delivered; removing it shows it once and stops it being replayed on the next
        // subscription.
        EventBus.getDefault().removeStickyEvent(event);
        showError(this.getString(R.string.get_error_click_refresh));
    }

    private void showLoading() {
        mLoading.showLoading();
        mSwipeLayout.setVisibility(View.INVISIBLE);
    }

    private void showError(String error) {
        // Retry requests the data again and switches back to the loading view; success then
        // arrives through onGetHomePageData.
        mLoading.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WupService.getInstance().getHomePageData();
                showLoading();
            }
        });
        mSwipeLayout.setVisibility(View.INVISIBLE);
    }

    private void showResult() {
        mLoading.hide();
        mSwipeLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnableSwipe(BusEvent.EnableSwipe event) {
        // A single flag turns list scrolling and pull-to-refresh on or off together.
        mScrollableGridLayoutManager.setScrollable(event.mEnable);
        mSwipeLayout.setRefreshEnabled(event.mEnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoLive(BusEvent.GoLive event) {
        LiveActivity.startActivity(this.getContext(), event.mPresenterId, event.mChannelId, event.mSubChannelId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowWeb(BusEvent.ShowWeb event) {
        WebActivity.startActivity(getContext(), event.mUrl, event.mTitle);
    }
}
