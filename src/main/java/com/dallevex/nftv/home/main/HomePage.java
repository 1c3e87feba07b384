/*
 * Main TV home activity where a horizontal tab grid drives a ViewPager of per-tab fragments, with
 * HomePageHelper handling auth, key input, reporting and lifecycle work. init builds the views,
 * wires the tab adapter and pager, and subscribes to the tab list from ITabModule. When a list
 * arrives, initSelectTab picks a default index, loads the tabs and hands off to
 * checkDefaultSelectTab, which can override that index from intent extras. Every path that changes
 * tabs ends in selectTab(int), which keeps the grid selection, the adapter selection, ITabModule's
 * current tab and the pager page in step. Moving focus along the tabs does not switch pages at
 * once: the switch goes through mChangeTabTask, reposted 100 ms later on the main handler.
 */
package com.dallevex.nftv.home.main;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.GlobalVariable;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.event.Events;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.opensecond.LiveSecondHelper;
import com.dallevex.nftv.protocol.NFTVMainTabItem;
import com.dallevex.nftv.report.api.uploadlog.IQueryIsNeedUploadLog;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.nftv.room.api.live.ILivePlayOnCurrentActivity;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.tab.StaticTabConfig;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.ui.tv.decoration.LinearItemDecoration;
import com.dallevex.nftv.ui.tv.focus.DirectionFocusHorizontalGridView;
import com.dallevex.nftv.upgrade.api.INewUpgradeModule;
import com.dallevex.nftv.upgrade.api.UpgradeProperties;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.video.VideoCategoryActivity;
import com.dallevex.nftv.video.adapter.MainPagerAdapter2;
import com.dallevex.nftv.video.adapter.MainTabAdapter;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.view.DefaultTopLayoutController;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.List;

/**
 * 主页面
 *
 */
public class HomePage extends BaseActivity implements IHomePageActivity, ILivePlayOnCurrentActivity {

    public static final String TAG = "HomePage";
    public static final String LAUNCH_NORMAL = "launch_normal";

    /**
     * Intent extra key naming the tab id to select; checkDefaultSelectTab reads it on the first
     * tab bind and after onNewIntent.
     */
    public static final String TARGET_TAG_ID = "target_tag_id";

    /**
     * tab栏切换动画持续时间
     */
    private static final long TAB_ANIM_DURATION = 200;

    /**
     * While true, dispatchKeyEvent consumes every key without passing it to the helper or the
     * framework.
     */
    boolean mIsAnimRunning = false;

    private DefaultTopLayoutController mTopLayoutController;

    public DirectionFocusHorizontalGridView mMainTabGv;
    private ViewGroup mActivityLayout;
    private ViewPager mViewPager;

    private MainTabAdapter mMainTabAdapter;
    /**
     * Makes the upgrade check and the log-upload query run only on the first onStart of this
     * instance.
     */
    private boolean mFirstVisible = true;
    /**
     * Set from the "externalsource" intent extra in checkDefaultSelectTab and passed with every
     * tab-selection report; getStringExtra yields null when the extra is absent.
     */
    private String mExternalSource = "";

    private final HomePageHelper mHelper = new HomePageHelper(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the helper reports that the app is not initialised, onCreate stops after
        // super.onCreate and the helper's own onCreate is skipped.
        if (!mHelper.checkIfHasInitApp()) {
            return;
        }
        KLog.info(TAG, "[onCreate]");
        mHelper.onCreate();
    }

    /**
     * Does not call super, so the framework's saved view hierarchy state is not restored here.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void init() {
        mHelper.checkAuth();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(PUtil.isNotVehicle() ? R.layout.huya_new_main_activity : R.layout.huya_new_main_activity_vehicle);
        mMainTabGv = (DirectionFocusHorizontalGridView) findViewById(R.id.tab_gv);
        mActivityLayout = (ViewGroup) findViewById(R.id.activity_layout);
        mViewPager = (ViewPager) findViewById(R.id.content_fragment_vp);
        // Keeps one page on each side of the current page alive in the pager.
        mViewPager.setOffscreenPageLimit(1);
        mTopLayoutController = new DefaultTopLayoutController(this);
        mTopLayoutController.start();
        // Tabs and pager are bound before checkData runs.
        bindTab();
        mHelper.checkData();
    }

    private void bindTab() {
        mMainTabAdapter = new MainTabAdapter(this, mMainTabGv, mHelper.getSkinHelper());
        mMainTabGv.addItemDecoration(new LinearItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.dpw22)));

        mMainTabAdapter.setOnItemClick((position, item) -> {
            // Clicks on tabs are ignored while a live stream is playing in a fragment of this
            // activity.
            if (LiveSecondHelper.hasPlayingFragmentAtThisActivity(this)) {
                KLog.error(TAG, "======live is playing, ignore it click======");
                return;
            }
            // Clicking the tab that is already selected while the current tab is the video tab
            // also opens VideoCategoryActivity; changeTabAction still runs afterwards and
            // refreshes the page.
            if (mMainTabAdapter.getSelectedPosition() == position &&
                    ServiceCenter.getService(ITabModule.class).currentTabIsVideo()) {
                Intent intent = new Intent(HomePage.this, VideoCategoryActivity.class);
                startActivity(intent);

            }
            // Drops any pending focus-driven switch so the clicked position wins over a stale one.
            BaseApp.gMainHandler.removeCallbacks(mChangeTabTask);
            changeTabAction(position);
        });

        mMainTabAdapter.setOnFocusChangeListener((itemView, hasFocus) -> {
            if (hasFocus) {
                // Runs each time a tab gains focus, so moving quickly across tabs only reschedules
                // the delayed switch.
                syncPageAndTab();
            }
        });

        mMainTabGv.setAdapter(mMainTabAdapter);
        mMainTabGv.setItemSpacing(getResources().getDimensionPixelOffset(R.dimen.dpw5));

        // The pager adapter is created here, before the tab list arrives, so initSelectTab can
        // call notifyDataSetChanged on it.
        initFragmentPager();

        // Subscribes to tab-list updates from ITabModule; onDestroy removes the subscription.
        ServiceCenter.getService(ITabModule.class).bindTabList(this, new ViewBinder<HomePage, List<NFTVMainTabItem>>() {
            @Override
            public boolean bindView(HomePage viewHolder, List<NFTVMainTabItem> value) {
                initSelectTab(value);
                return true;
            }
        });

        requestMainTabFocus();
    }

    /**
     * Picks the tab to select after a list arrives. In sort mode (pair.first true and pair.second
     * non-empty) the index is the position of pair.second in the list: for tabs [a, b, c] and "b"
     * it is 1; with no match it ends at 3, which selectTab(int) rejects as out of range. Otherwise
     * it looks for the grid's currently selected tab (or the static "fix-recommend" tab) by id,
     * and falls back to the "fix-recommend" index seen before the match, or -1 if none.
     */
    private void initSelectTab(List<NFTVMainTabItem> tabList) {
        Pair<Boolean, String> pair = ServiceCenter.getService(ITabModule.class).checkNeedSortTab();
        boolean needSortTab = pair.first != null && pair.first && !FP.empty(pair.second);
        int defaultSelectIndex = -1;
        if (needSortTab) {
            defaultSelectIndex = 0;
            for (NFTVMainTabItem item : tabList) {
                if (TextUtils.equals(pair.second, item.getSTabId())) {
                    break;
                }
                defaultSelectIndex++;
            }
        } else {
            NFTVMainTabItem curSelectTab = mMainTabAdapter.getItem(mMainTabGv.getSelectedPosition());
            if (curSelectTab == null) {
                curSelectTab = StaticTabConfig.getTabById("fix-recommend");
            }
            if (curSelectTab != null) {
                int recommendIndex = -1;
                for (int i = 0, size = tabList.size(); i < size; i++) {
                    // Null entries are skipped and do not stop the search.
                    NFTVMainTabItem tab = ListEx.get(tabList, i, null);
                    if (tab == null) {
                        continue;
                    }
                    if (TextUtils.equals(tab.getSTabId(), curSelectTab.getSTabId())) {
                        defaultSelectIndex = i;
                        break;
                    }
                    if (TextUtils.equals(tab.getSTabId(), "fix-recommend")) {
                        recommendIndex = i;
                    }
                }
                // When the current tab is gone from the new list, selection falls back to the
                // "fix-recommend" tab.
                if (defaultSelectIndex == -1) {
                    defaultSelectIndex = recommendIndex;
                }
            }
        }
        // The grid is hidden while its items and the pager are replaced; if anything in the try
        // block throws, VISIBLE is never set.
        mMainTabGv.setVisibility(View.INVISIBLE);
        try {
            mMainTabAdapter.setItems(tabList);
            // In sort mode the pager adapter is replaced by a new one built from the reordered
            // tabs; otherwise the existing adapter is told the data changed.
            if (needSortTab) {
                initFragmentPager();
            } else {
                mPagerAdapter.notifyDataSetChanged();
            }
            mMainTabGv.setVisibility(View.VISIBLE);
            checkDefaultSelectTab(defaultSelectIndex, needSortTab);
        } catch (Exception ex) {
            KLog.error(TAG, "===bindTabList:%s======", needSortTab);
        }
        // The privacy check runs whether or not loading the tabs succeeded.
        mHelper.checkPrivacyAuthority();
    }

    /**
     * Chooses between an intent-requested tab and the computed default. With a target tag id or in
     * sort mode, selectTab(String, int) looks the id up and falls back to defaultSelectIndex.
     * Otherwise the default is applied only if it differs from the grid's current selection, or in
     * sort mode. Called from onNewIntent with the current position and false, it changes the tab
     * only when the new intent carries a target tag id.
     */
    private void checkDefaultSelectTab(int defaultSelectIndex, boolean needSort) {
        final Intent intent = getIntent();
        if (intent != null) {
            String targetTagId = intent.getStringExtra(TARGET_TAG_ID);
            mExternalSource = intent.getStringExtra("externalsource");
            KLog.info(TAG, "===checkDefaultSelectTab:%s, %s======", targetTagId, mExternalSource);
            if (!TextUtils.isEmpty(targetTagId) || needSort) {
                selectTab(targetTagId, defaultSelectIndex);
                return;
            }
        }
        if (defaultSelectIndex != mMainTabGv.getSelectedPosition() || needSort) {
            mMainTabGv.setSelectedPosition(defaultSelectIndex);
            selectTab(defaultSelectIndex);
        }
    }

    /**
     * Debounced switch: if the grid still has focus 100 ms after the last tab focus change and the
     * pager shows a different index than the grid, the pager catches up. For example, moving focus
     * from tab 0 to tab 3 quickly reposts the task each time, and only index 3 is applied.
     */
    private final Runnable mChangeTabTask = new Runnable() {
        @Override
        public void run() {
            int curSelectPagerIndex = mViewPager.getCurrentItem();
            int curSelectTabIndex = mMainTabGv.getSelectedPosition();
            if (mMainTabGv.hasFocus() && curSelectPagerIndex != curSelectTabIndex) {
                changeTabAction(curSelectTabIndex);
            }
        }
    };

    /**
     * Resets the current page's header, then restarts the 100 ms delay so only the last focus
     * change within that window takes effect.
     */
    private synchronized void syncPageAndTab() {
        showHead();
        BaseApp.gMainHandler.removeCallbacks(mChangeTabTask);
        BaseApp.gMainHandler.postDelayed(mChangeTabTask, 100);
    }

    @Override
    public void displayUI() {
        // Only acts while the layout is still hidden; the reveal is posted to the main handler.
        if (mActivityLayout != null && mActivityLayout.getVisibility() != View.VISIBLE) {
            BaseApp.gMainHandler.post(() -> {
                KLog.info(TAG, "==displayUI:%s, %s", ArkValue.versionCode(), ArkValue.hotfixVersion());
                mTopLayoutController.setSearchViewVisible();
                mActivityLayout.setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public void doChangeTab(Events.ChangeTab event) {
        // Selects the first tab whose id matches the event; does nothing when no tab matches or
        // that tab is already selected.
        int count = mMainTabAdapter.getItemCount();
        for (int index = 0; index < count; index++) {
            NFTVMainTabItem item = mMainTabAdapter.getItem(index);
            if (item != null && event.tabId.equals(item.getSTabId()) && mMainTabGv.getSelectedPosition() != index) {
                changeTabAction(index);
                break;
            }
        }
    }

    @Override
    public void changeTabColor() {
        if (null != mMainTabAdapter) {
            mMainTabAdapter.changeTabColor();
        }
    }

    /**
     * 切换到指定tab并刷新对应页面
     */
    private void changeTabAction(int index) {
        // Selects the tab, then refreshes its fragment if that fragment implements IRefreshAble.
        selectTab(index);

        Fragment fragment = mPagerAdapter.getFragmentByIndex(index);
        if (fragment instanceof IRefreshAble) {
            ((IRefreshAble) fragment).refresh();
        }
    }

    @Override
    public void onLoginSuccess() {
        requestMainTabFocus();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.info(TAG, "[onNewIntent]");
        // Replaces the stored intent so checkDefaultSelectTab reads the new extras.
        setIntent(intent);

        if (mMainTabGv != null) {
            // Passing the current position with no sort means only a target tag id in the new
            // intent can move the selection.
            checkDefaultSelectTab(mMainTabGv.getSelectedPosition(), false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        KLog.info(TAG, "[onStart]");

        if (mFirstVisible) {
            mFirstVisible = false;

            ServiceCenter.getService(INewUpgradeModule.class).checkUpgradeInfo(true);
            ServiceCenter.getService(IQueryIsNeedUploadLog.class).checkLog();
        }

    }

    @Override
    protected void onResume() {
        // DLNA mode is cleared before super.onResume, and both external-source values are reset to
        // empty on every resume.
        GlobalVariable.setDLNAMode(false);
        super.onResume();
        ServiceCenter.getService(IUserInfoModule.class).queryUserInfo();
        KLog.info(TAG, "[onResume]");
        UpgradeProperties.checkUpdate(this);
        ServiceCenter.getService(IVideoModule.class).setExternalSource("");
        ServiceCenter.getService(INFTVLiveModule.class).setExternalSource("");
        mHelper.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        KLog.info(TAG, "[onPause]");

        // Sets the animations for the transition away from this activity each time it pauses.
        overridePendingTransition(R.anim.anim_other_activity_enter, R.anim.anim_main_activity_exit);
        mHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
        KLog.info(TAG, "[onStop]");
    }


    @Override
    protected void onDestroy() {

        KLog.info(TAG, "[onDestroy]");

        if (mTopLayoutController != null) {
            mTopLayoutController.end();
        }
        mHelper.onDestroy();

        // Failures here are only logged, so super.onDestroy still runs.
        try {
            BaseApp.gMainHandler.removeCallbacks(mChangeTabTask);
            ServiceCenter.getService(ITabModule.class).unbindTabList(this);
        } catch (Exception ex) {
            KLog.error(TAG, "[onDestroy1] error happen %s", ex);
        }
        try {
            super.onDestroy();
        } catch (Exception ex) {
            KLog.error(TAG, "[onDestroy2] error happen %s", ex);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //拦截所有按键直到动画播放结束
        if (mIsAnimRunning) {
            return true;
        }

        // Key-down events, when no live stream plays in a fragment, go to the helper first;
        // key-ups and events during live playback go straight to the framework.
        boolean handleByThis = true;

        //按下且没有直播在播放时先交给helper处理，helper未处理则交给父类
        if (event.getAction() != KeyEvent.ACTION_DOWN || LiveSecondHelper.isLivePlayingInFragment()) {
            handleByThis = false;
        } else {
            if (!mHelper.onKeyDown(event.getKeyCode())) {
                handleByThis = false;
            }
        }

        // super.dispatchKeyEvent is called only when this activity did not consume the event.
        return handleByThis || super.dispatchKeyEvent(event);
    }


    @Override
    public void onBackPressed() {
        // With the tabs focused, back on the "fix-recommend" tab goes to the helper, and on any
        // other tab switches to "fix-recommend". With focus elsewhere, back resets the page header
        // and returns focus to the tabs.
        if (mMainTabGv != null && mMainTabGv.hasFocus()) {
            if (ServiceCenter.getService(ITabModule.class).currentTabIsRecommend()) {
                mHelper.onBackPressed();
            } else {
                doChangeTab(new Events.ChangeTab("fix-recommend"));
            }
        } else {
            showHead();
            requestMainTabFocus();
            KLog.debug(TAG, "maintab request focus");
        }
    }

    /**
     * Always returns true; resets the current page's header and asks it to request focus.
     */
    public boolean showHead() {
        return showHeadReal(true, true);
    }

    public void showHeadFromList() {
        // Resets the page header without requesting focus in the page, then makes the tab grid
        // focusable again.
        showHeadReal(false, true);
        mMainTabGv.setFocusable(true);
    }

    public boolean isMainTabHasFocus() {
        return mMainTabGv.hasFocus();
    }

    /**
     * needFocus is only forwarded to the page; the result is always true.
     */
    private boolean showHeadReal(boolean needFocus, boolean changeCurPage) {
        if (changeCurPage) {
            resetCurrentPage(needFocus);
        }
        return true;
    }

    private void requestMainTabFocus() {
        mMainTabGv.setFocusable(true);
        mMainTabGv.requestFocus();
        KLog.debug(TAG, "requestMainTabFocus");
    }

    private MainPagerAdapter2 mPagerAdapter;

    /**
     * Builds a new pager adapter over the tab adapter's items; the pager itself is made
     * non-focusable.
     */
    private void initFragmentPager() {
        mPagerAdapter = new MainPagerAdapter2(getSupportFragmentManager(), mMainTabAdapter);
        mViewPager.setFocusable(false);
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * Scans tabs for tabId and stops at the first null item; a match overrides defaultSelectIndex.
     * A negative index (no match and no default) selects nothing.
     */
    private void selectTab(String tabId, int defaultSelectIndex) {
        int count = mMainTabAdapter.getItemCount();
        for (int index = 0; index < count; index++) {
            NFTVMainTabItem item = mMainTabAdapter.getItem(index);
            if (item == null) {
                break;
            }
            if (TextUtils.equals(item.getSTabId(), tabId)) {
                defaultSelectIndex = index;
                break;
            }
        }
        if (defaultSelectIndex >= 0) {
            selectTab(defaultSelectIndex);
        }
    }

    /**
     * Ignores positions outside the adapter and skips everything once the activity is destroyed or
     * finishing. The grid, ITabModule, the adapter and the pager are updated before the page is
     * reset, so the reset applies to the new page.
     */
    private void selectTab(int position) {
        if (position >= 0 && position < mMainTabAdapter.getItemCount()) {
            if (isActivityDestroyed() || isFinishing()) {
                return;
            }
            showHeadReal(true, false);
            mMainTabGv.setSelectedPosition(position);
            NFTVMainTabItem item = mMainTabAdapter.getItem(position);
            if (item != null) {
                ServiceCenter.getService(ITabModule.class).setCurrentTab(item.getSTabId(), item.getSTabName());
                // The unselected event is sent for every selection of a tab other than
                // "fix-recommend", even when the previous tab was not "fix-recommend" either.
                if (!"fix-recommend".equals(item.getSTabId())) {
                    ArkUtils.send(new Events.RecommendTabUnSelectedEvent());
                }
            }
            mMainTabAdapter.setSelectedPosition(position);

            // 切换tab，如果跨度只有1的时候直接滚动，不走setCurrentItem原有的跨了很多值直接瞬间切过去的机制
            if (mViewPager.getCurrentItem() + 1 == position ||
                    mViewPager.getCurrentItem() - 1 == position) {
                mViewPager.setCurrentItem(position);
            } else {
                mViewPager.setCurrentItem(position, false);
            }
            resetCurrentPage(false);
            if (item != null) {
                // Each successful selection is reported with the stored external source, then
                // passed to the helper.
                mHelper.reportSelectTab(item.sTabId, position, mExternalSource);
                mHelper.changeTab(item.getSTabId());
            }
        }
    }

    /**
     * Only fragments implementing ContentViewHolder are reset; other pages and a null fragment are
     * left alone.
     */
    private void resetCurrentPage(boolean needRequestFocus) {
        Fragment fragment = getCurrentFragment();
        if (fragment instanceof ContentViewHolder) {
            ((ContentViewHolder) fragment).resetHeadState(needRequestFocus);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mHelper.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Does not call super, so the framework saves no view or fragment state for this activity.
        KLog.info(TAG, "====onSaveInstanceState======");
    }

    /**
     * Pages implement this so the activity can reset their header state, optionally requesting
     * focus.
     */
    public static interface ContentViewHolder {
        void resetHeadState(boolean needFocus);
    }

    /***
     * 直播悬浮窗所在的容器id
     */
    @Override
    public int getPlayerContainerId() {
        return R.id.activity_layout;
    }

    @Override
    protected Rect getPaddingRect() {
        // Keeps only the top and bottom content padding, with zero left and right; returns null
        // when PUtil gives no padding.
        Rect padding = PUtil.getContentPadding();
        if (padding != null) {
            return new Rect(0, padding.top, 0, padding.bottom);
        }
        return null;
    }

    @Override
    protected boolean useFullScreen() {
        // Full screen is used only when PUtil.isNotVehicle is true, the same test that chooses the
        // layout in init.
        return PUtil.isNotVehicle();
    }

    /**
     * Resolves the fragment through the tab item at the pager's current index; returns null when
     * no item exists at that index.
     */
    private Fragment getCurrentFragment() {
        int curIndex = mViewPager.getCurrentItem();
        NFTVMainTabItem tabItem = mMainTabAdapter.getItem(curIndex);
        if (tabItem == null) {
            return null;
        }
        return mPagerAdapter.getFragment(tabItem);
    }

    @Override
    public boolean enableFocusBorder() {
        return false;
    }

    @Override
    public HomePage getActivity() {
        return this;
    }

    @Override
    protected int getMessageLifeCycle() {
        return 5;
    }


}
