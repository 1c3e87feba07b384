/*
 * Shows video categories as a tab list next to a content fragment. The presenter is built from
 * intent extras, loads the tab list and reports back through setCategoryMenuListView. That method
 * fills the adapter and calls selectTab, which shows loading in the fragment and asks the
 * presenter for content; the presenter returns it through setCategoryContentView or an error view.
 * The visibility of the tab container records whether the tab list failed, and onErrorButtonClick
 * reads it to choose what to retry.
 */
package com.dallevex.nftv.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.base.BaseScreensaverActivity;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.protocol.NFTVVideoTabItem;
import com.dallevex.nftv.ui.widget.v17.GridLayoutManager;
import com.dallevex.nftv.ui.widget.v17.VerticalGridView;
import com.dallevex.nftv.video.adapter.VideoCategoryAdapter;
import com.dallevex.nftv.video.api.IVideoEntryBridge;
import com.dallevex.nftv.video.contract.IVideoCategoryContract;
import com.dallevex.nftv.video.contract.VideoCategoryPresenter;
import com.dallevex.nftv.video.fragment.VideoDynamicListFragment;

import java.util.ArrayList;

import kotlin.Pair;

public class VideoCategoryActivity extends BaseScreensaverActivity implements
        IVideoCategoryContract.IVideoCategoryActivityView,
        IVideoCategoryContract.IVideoActivityFragmentBridge, IVideoEntryBridge {

    /**
     * Used when the intent has no categoryId or an empty one.
     */
    private static final String DEFAULT_CATEGORY_ID = "video-all";

    private IVideoCategoryContract.IVideoCategoryPresenter mPresenter;

    private ViewGroup mCategoryContainer;

    private VerticalGridView mCategoryListView;

    private VideoCategoryAdapter mCategoryAdapter;

    private IVideoCategoryContract.IVideoCategoryFragmentView mContentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_category);
        // The presenter must exist before initData, and the views must exist before the presenter
        // reports results into them.
        initPresenter();
        initView();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCategoryAdapter != null) {
            mCategoryAdapter.clearChangeTab();
        }
    }

    private void initPresenter() {
        String categoryId = null;
        String externalSource = null;
        Intent intent = getIntent();
        if (intent != null) {
            categoryId = intent.getStringExtra("categoryId");
            externalSource = intent.getStringExtra("externalsource");
        }

        // A missing intent leaves categoryId null, which also reaches this check and gets the
        // default.
        if (FP.empty(categoryId)) {
            categoryId = DEFAULT_CATEGORY_ID;
        }
        mPresenter = new VideoCategoryPresenter(this, categoryId, externalSource);
    }

    private void initView() {
        initCategoryView();
        initContentView();
    }

    private void initCategoryView() {
        mCategoryContainer = (ViewGroup) findViewById(R.id.rl_category_list);
        mCategoryListView = (VerticalGridView) findViewById(R.id.category_main_tab_gv);
        // selectTab is passed in as the adapter's callback, so the adapter can start the same
        // loading path that the first selection uses.
        mCategoryAdapter = new VideoCategoryAdapter(this, mCategoryListView, this::selectTab);
        GridLayoutManager manager = (GridLayoutManager) mCategoryListView.getLayoutManager();
        if (manager == null) {
            manager = new GridLayoutManager(mCategoryListView);
        }
        manager.setGravity(Gravity.CENTER_VERTICAL);
        manager.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dpw50));
        manager.setFocusOutAllowed(false, true, true, false);
        mCategoryListView.setAdapter(mCategoryAdapter);
    }

    private void initContentView() {
        VideoDynamicListFragment fragment = new VideoDynamicListFragment();
        mContentFragment = fragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.category_main_fl, fragment);
            // commitAllowingStateLoss does not throw if the activity state was already saved; the
            // transaction runs asynchronously, not within this call.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The fragment shows loading until the presenter answers with setCategoryContentView or
     * showCategoryErrorView.
     */
    private void selectTab(int position) {
        mContentFragment.showLoading();
        mPresenter.loadCategoryContentStart(position);
    }

    private void initData() {
        mPresenter.loadCategoryMenuList();
    }

    @Override
    public void setCategoryMenuListView(ArrayList<NFTVVideoTabItem> items, int selectedIndex) {
        mCategoryContainer.setVisibility(View.VISIBLE);
        mCategoryAdapter.setItems(items);
        // The presenter's index drives both the highlighted tab and the content that is loaded, so
        // the two match at start.
        mCategoryAdapter.setSelectedPosition(selectedIndex);
        selectTab(selectedIndex);
    }

    @Override
    public void setCategoryContentView(ArrayList<NFTVListThemeV2> items, boolean hasMore) {
        mContentFragment.setCategoryContentView(items, hasMore);
    }

    @Override
    public void showCategoryErrorView(boolean isTabError) {
        // With isTabError false the tab list itself failed, so the container is hidden;
        // onErrorButtonClick later treats that hidden state as the cue to reload the tab list.
        if (!isTabError) {
            mCategoryContainer.setVisibility(View.GONE);
        }
        mContentFragment.showCategoryErrorView();
    }

    @Override
    public void loadCategoryContentMore() {
        mPresenter.loadCategoryContentMore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen and is not passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onErrorButtonClick() {
        // Example: if the tab list failed, the container is GONE and the list reloads; if the list
        // is shown and the fragment is in error, content reloads for the adapter's selected index;
        // otherwise the click does nothing.
        if (mCategoryContainer.getVisibility() != View.VISIBLE) {
            mContentFragment.showLoading();
            mPresenter.loadCategoryMenuList();
        } else if (mContentFragment.currentIsErrorState()) {
            mContentFragment.showLoading();
            int index = mCategoryAdapter != null ? mCategoryAdapter.getSelectedIndex() : 0;
            mPresenter.loadCategoryContentStart(index);
        }
    }

    @Override
    public boolean isAllTab() {
        int index = mCategoryAdapter != null ? mCategoryAdapter.getSelectedIndex() : 0;
        // Index 0 counts as the all tab; with no adapter the index also falls back to 0.
        return index == 0;
    }

    @Override
    public Pair<String, String> currentTabItem() {
        return mPresenter.currentTabItem();
    }

}
