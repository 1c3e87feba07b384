/*
 * Shows game categories as tabs, each over a page listing that category's games. onStart requests
 * all categories when no pages exist yet. The response arrives on a background thread, where
 * categories are filtered and renamed and each game is resolved first from a per-fragment cache,
 * then from the response's game table. The built lists are posted to the main thread, which swaps
 * them in, removes the old page fragments and builds a fresh adapter. A network error shows a
 * retry view that repeats the request, and the selected tab index survives recreation through the
 * saved state.
 */
package com.dallevex.android.pad.category;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.duowan.HUYA.CategoryInfo;
import com.duowan.HUYA.GameChangeInfo;
import com.duowan.HUYA.GameFixInfo;
import com.duowan.HUYA.GetMyAllCategoryGameRsp;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.activity.BaseSubscribeFragment;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.view.DataLoadingView;
import com.dallevex.android.common.wup.WupService;
import com.dallevex.android.pad.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends BaseSubscribeFragment {

    private static final String KEY_CURRENT_INDEX = "CurrentIndex";

    /**
     * Replaced on every category response. During a restore it is created early only to collect
     * the tags of page fragments the fragment manager brought back.
     */
    private CategoryFragmentPagerAdapter mAdapter;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.result_layout)
    LinearLayout mResultLayout;
    /**
     * Shows loading or error and hides mResultLayout; showResult reverses that.
     */
    @BindView(R.id.loading)
    DataLoadingView mLoading;

    /**
     * 分类到游戏列表的map。
     */
    private LinkedHashMap<CategoryEntry, LinkedList<GameEntry>> mCategoryToGamesMap;

    /**
     * 当前选中的标签索引。
     */
    private int mCurrentIndex = 0;

    /**
     * 游戏id到游戏基本信息的缓存表。
     */
    private HashMap<Integer, GameEntry> mGameIdToEntryMap = new HashMap<>();

    /**
     * 全部分类列表。
     */
    private ArrayList<CategoryEntry> mCategoryEntries = new ArrayList<>();

    /**
     * 主线程Handler。
     */
    private Handler mUIHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, R.layout.fragment_category);

        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX);

            // 从上级Activity重建下级Fragment。
            if (mAdapter == null) {
                // The adapter uses the activity's fragment manager, so its page fragments belong
                // to the activity. Here it only reloads their tags, since it gets no data until
                // the next response.
                mAdapter = new CategoryFragmentPagerAdapter(getActivity().getSupportFragmentManager());
            }
            mAdapter.onRestoreInstanceState(savedInstanceState);
        }

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the index current so onSaveInstanceState and the next rebuild reselect
                // this tab.
                mCurrentIndex = mTabLayout.getSelectedTabPosition();

                // Skips reporting for a position past the current list, e.g. tab 3 when only two
                // categories are loaded.
                if (mCurrentIndex < mCategoryEntries.size()) {
                    StatsService.getInstance().reportTimesEvent("Click/CategoryPage", mCategoryEntries.get(mCurrentIndex).mCategoryName);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Requests data only when no pages exist, so returning to a loaded screen does not reload
        // it. The answer comes back as a GetMyAllCategoryGameRsp event.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            WupService.getInstance().getAllCategoryGame();
            showLoading();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_INDEX, mCurrentIndex);

        if (mAdapter != null) {
            mAdapter.onSaveInstanceState(outState);
        }
    }

    /**
     * ASYNC runs on a background thread; the lists are built here and handed to the main thread
     * together with the view work.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onGetMyAllCategoryGame(GetMyAllCategoryGameRsp rsp) {

        // The results are built in local collections and published in one step on the main thread,
        // so views never see half-filled lists.
        final ArrayList<CategoryEntry> categoryEntries = new ArrayList<>();
        final LinkedHashMap<CategoryEntry, LinkedList<GameEntry>> categoryToGamesMap = new LinkedHashMap<>();

        for (CategoryInfo categoryInfo : rsp.vCategoryInfo) {
            // 跳过“常用”分类名称。
            if (categoryInfo.sCategoryName.equals("常用")) {
                continue;
            }

            // “其它”->“全部”。
            if (categoryInfo.sCategoryName.equals("其它")) {
                // The rename changes the response object itself, not only the entry built from it.
                categoryInfo.sCategoryName = "全部";
            }

            // A new CategoryEntry is made each time, so entries from earlier responses never match
            // these map keys.
            CategoryEntry categoryEntry = new CategoryEntry(categoryInfo.iCategoryId, categoryInfo.sCategoryName);
            LinkedList<GameEntry> gameList = new LinkedList<>();

            // 获取分类的游戏列表。
            for (GameChangeInfo gameChangeInfo : categoryInfo.vCategoryGameList) {
                int gameId = gameChangeInfo.iGameId;
                GameEntry gameEntry = getGameFromCache(gameId);
                if (gameEntry == null) {
                    // 缓存不存在，从响应的游戏信息表中查找。
                    GameFixInfo gameFixInfo = rsp.tAllGameMd5Info.tMapGameFixInfo.mGameFixInfo.get(gameId);
                    if (gameFixInfo != null) {
                        gameEntry = new GameEntry(gameId, gameFixInfo.sGameFullName, gameFixInfo.sImageUrl);

                        // 缓存游戏基本信息。
                        mGameIdToEntryMap.put(gameId, gameEntry);
                    }
                }

                if (gameEntry != null) {
                    gameList.add(gameEntry);
                }
            }

            categoryEntries.add(categoryEntry);
            categoryToGamesMap.put(categoryEntry, gameList);
        }

        // Fields and views are touched only on the main thread, in the order the responses were
        // handled.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                mCategoryEntries = categoryEntries;
                mCategoryToGamesMap = categoryToGamesMap;
                // A null mLoading skips all view work; only the new lists are stored.
                if (mLoading != null) {
                    showResult();
                    if (mAdapter != null) {
                        // Old page fragments are removed right away with commitNow, before the new
                        // adapter creates fresh ones in the same fragment manager.
                        mAdapter.removeAllFragments(true);
                    }
                    mAdapter = new CategoryFragmentPagerAdapter(getActivity().getSupportFragmentManager());
                    mAdapter.setData(mCategoryToGamesMap);
                    // The index is copied first because the tab listener rewrites mCurrentIndex
                    // whenever a tab becomes selected, which the adapter change can trigger.
                    int currentIndex = mCurrentIndex;
                    mViewPager.setAdapter(mAdapter);
                    // The page is chosen before setupWithViewPager so the tabs are built with the
                    // saved one, e.g. index 2, already selected.
                    mViewPager.setCurrentItem(currentIndex);
                    mTabLayout.setupWithViewPager(mViewPager);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkError(BusEvent.NetworkError event) {
        // Taking it out of EventBus's sticky cache stops it from being delivered again to a
        // subscriber that registers later.
        EventBus.getDefault().removeStickyEvent(event);

        showError(getString(R.string.get_error_click_refresh));
    }

    /**
     * 获取游戏基本信息。
     *
     * @param gameId 游戏id。
     *
     * @return 游戏基本信息entry。
     * @see GameEntry
     */
    private GameEntry getGameFromCache(int gameId) {
        // Returns null for an unknown ID; only non-null entries are ever put in the cache.
        return mGameIdToEntryMap.containsKey(gameId) ? mGameIdToEntryMap.get(gameId) : null;
    }

    private void showLoading() {
        mLoading.showLoading();
        mResultLayout.setVisibility(View.INVISIBLE);
    }

    private void showError(String error) {
        // The retry button repeats the same request and goes back to the loading view.
        mLoading.showError(error, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WupService.getInstance().getAllCategoryGame();
                showLoading();
            }
        });
        mResultLayout.setVisibility(View.INVISIBLE);
    }

    private void showResult() {
        mLoading.hide();
        mResultLayout.setVisibility(View.VISIBLE);
    }

}
