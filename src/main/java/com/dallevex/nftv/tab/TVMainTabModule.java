/*
 * Holds the main tab list as a bindable DependencyProperty and publishes the fixed tabs first,
 * then the server tabs. On start it fetches server tabs network-only and removes "game-all", which
 * the fixed set already has. Server tabs that come after the video tab are sorted by stored view
 * counts. If the network is down or the fetch fails, a checker retries after 3 s whenever only the
 * fixed tabs are present and no request is in flight; network-available events also trigger it.
 * Current tab state is set by callers, and a one-shot sort request is handed out through
 * checkNeedSortTab.
 */
package com.dallevex.nftv.tab;

import android.support.v4.util.ArraySet;
import android.support.v4.util.Pair;

import com.duowan.ark.ArkProperties;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.protocol.GetNFTVMainTabItemRsp;
import com.dallevex.nftv.protocol.NFTVMainTabItem;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.hyex.collections.ListEx;
import com.hyex.collections.SetEx;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class TVMainTabModule extends AbsXService implements ITabModule {

    private static final String TAG = "TVMainTabModule";

    /**
     * Equals the number of fixed tabs, currently 4. A published list of that size or smaller means
     * server tabs have not loaded.
     */
    private static final int MIN_TAB_COUNT = FP.size(StaticTabConfig.getStaticTabs());

    /**
     * Matches "game-" followed only by digits, so "game-42" matches but "game-video" does not.
     */
    private static final Pattern sPattern = Pattern.compile(TAB_ID_PREFIX + "\\d+");

    /**
     * Tab IDs that are never counted by recordTabPresenterCount and never pinned by
     * tabTopByGameId.
     */
    private static final Set<String> FILTER_TAB_ID = new ArraySet<>();

    static {
        FILTER_TAB_ID.add(StaticTabConfig.STATIC_TAB_ID_RECOMMEND);
        FILTER_TAB_ID.add(StaticTabConfig.STATIC_TAB_ID_CATEGORY);
        FILTER_TAB_ID.add(StaticTabConfig.STATIC_TAB_ID_HISTORY);
        FILTER_TAB_ID.add(StaticTabConfig.STATIC_TAB_ID_ALL);
        FILTER_TAB_ID.add(ITabModule.TAB_TV_STATION);
        FILTER_TAB_ID.add(ITabModule.TAB_MATCH);
        FILTER_TAB_ID.add(ITabModule.TAB_VIDEO);
    }

    private final DependencyProperty<List<NFTVMainTabItem>> mMainTabItems = new DependencyProperty<>();
    private String mCurrentTabId = "";
    private String mCurrentTabName = "";
    private String mSortTabId = null;

    /**
     * 不包含固定分栏
     */
    private List<NFTVMainTabItem> mTabItems = null;

    private boolean mNeedSortTab = false;

    /**
     * Set before each fetch and cleared in both response paths. checkTabItems reads it so that a
     * retry does not start a second fetch in parallel.
     */
    private volatile boolean mRequesting = false;

    public TVMainTabModule() {
        // `mTabItemsChecker` is final and declared later, so it has to be assigned here. The same
        // instance is what gets posted and removed on the main handler.
        mTabItemsChecker = () -> checkTabItems();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fixed tabs are published at once, so bound views have content before any response.
        mMainTabItems.set(new ArrayList<>(StaticTabConfig.getStaticTabs()));

        if (PUtil.isNetworkAvailable()) {
            updateTabList(false);
        } else {
            // Removing before posting keeps at most one pending check on the handler.
            BaseApp.gMainHandler.removeCallbacks(mTabItemsChecker);
            BaseApp.gMainHandler.postDelayed(mTabItemsChecker, 3000);
        }
        ArkUtils.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ArkUtils.unregister(this);
        BaseApp.gMainHandler.removeCallbacks(mTabItemsChecker);
    }

    @Subscribe
    public void onNetworkChange(ArkProperties.NetworkAvailableSet<Boolean> p) {
        int size = FP.size(mMainTabItems.get());
        KLog.info(TAG, "=====onNetworkChange:%s, %s=====", p.newValue, size);
        // Only a change to available triggers a check; losing the network does nothing.
        if (p.newValue) {
            checkTabItems();
        }
    }

    @Override
    public <V> void bindTabList(V v, ViewBinder<V, List<NFTVMainTabItem>> viewBinder) {
        BindUtil.bindingView(v, mMainTabItems, viewBinder);
    }

    @Override
    public <V> void unbindTabList(V v) {
        BindUtil.unbinding(v, mMainTabItems);
    }

    @Override
    public void requestTabList() {
        // A refetch happens only while the current tab ID starts with TAB_MATCH_NEW. It is flagged
        // so that the response sets a sort target.
        if (currentTabIsNewMatchConfig()) {
            updateTabList(true);
        }
    }

    private boolean currentTabIsNewMatchConfig() {
        return mCurrentTabId != null && mCurrentTabId.startsWith(TAB_MATCH_NEW);
    }

    private void updateTabList(final boolean fromMatchConfig) {
        KLog.info(TAG, "=====updateTabList:%s=====", fromMatchConfig);
        mRequesting = true;
        new NFTVUiWupFunction.GetNFTVMainTabItem() {
            @Override
            public void onResponse(GetNFTVMainTabItemRsp response, boolean isCache) {
                super.onResponse(response, isCache);
                KLog.debug(TAG, "===onResponse:%s", response);
                if (fromMatchConfig) {
                    // The sort target is the first server tab whose ID starts with TAB_MATCH_NEW.
                    // If none matches and no target is already pending, recommend is used instead.
                    if (response.vTabItem != null) {
                        for (NFTVMainTabItem item : response.vTabItem) {
                            if (item.sTabId != null && item.sTabId.startsWith(TAB_MATCH_NEW)) {
                                mSortTabId = item.sTabId;
                                break;
                            }
                        }
                    }
                    if (FP.empty(mSortTabId)) {
                        mSortTabId = StaticTabConfig.STATIC_TAB_ID_RECOMMEND;
                    }
                }
                // A plain fetch sets this to false, which drops any sort request still pending
                // from tabTopByGameId.
                mNeedSortTab = fromMatchConfig;
                // Only the first "game-all" entry is removed; the method returns right after it.
                deleteGameAllTab(response.vTabItem);
                mTabItems = response.vTabItem;
                // Runs after mTabItems is replaced, because doSortTabAction sorts and republishes
                // from that field.
                doSortTabAction();
                mRequesting = false;
            }

            @Override
            public void onError(DataException e, boolean isCache) {
                super.onError(e, isCache);
                mRequesting = false;
                KLog.info(TAG, "===onError:%s", e);
                // A failed fetch schedules the same 3 s retry used when starting offline.
                BaseApp.gMainHandler.removeCallbacks(mTabItemsChecker);
                BaseApp.gMainHandler.postDelayed(mTabItemsChecker, 3000);
            }

            @Override
            protected boolean needPrintEntity() {
                return true;
            }
        }.execute(CacheType.NetOnly);
    }

    private void deleteGameAllTab(List<NFTVMainTabItem> list) {
        if (null != list) {
            Iterator<NFTVMainTabItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                NFTVMainTabItem item = iterator.next();
                if (StaticTabConfig.STATIC_TAB_ID_ALL.equals(item.sTabId)) {
                    list.remove(item);
                    return;
                }
            }
        }
    }

    @Override
    public void setCurrentTab(String tabId, String tabName) {
        mCurrentTabId = tabId;
        mCurrentTabName = tabName;
    }

    @Override
    public boolean currentTabIsHistory() {
        return StaticTabConfig.STATIC_TAB_ID_HISTORY.equals(mCurrentTabId);
    }

    @Override
    public boolean currentTabIsSubscribe() {
        return StaticTabConfig.STATIC_TAB_ID_SUBSCRIBE.equals(mCurrentTabId);
    }

    @Override
    public boolean currentTabIsRecommend() {
        return StaticTabConfig.STATIC_TAB_ID_RECOMMEND.equals(mCurrentTabId);
    }

    @Override
    public boolean currentTabIsVideo() {
        return TAB_VIDEO.equals(mCurrentTabId);
    }

    @Override
    public boolean currentTabIsTvStation() {
        return TAB_TV_STATION.equals(mCurrentTabId);
    }

    @Override
    public String currentTabId() {
        return mCurrentTabId;
    }

    @Override
    public String currentTabName() {
        return mCurrentTabName;
    }

    @Override
    public boolean currentTabIsMatchOrCategory() {
        // Examples: "conf_match_1" is true by prefix, "game-match" is true by equality, "game-42"
        // is true by pattern, and "game-video" is false.
        if (FP.empty(mCurrentTabId)) {
            return false;
        } else {
            return mCurrentTabId.startsWith(TAB_MATCH_NEW) || TAB_MATCH.equals(mCurrentTabId) || sPattern.matcher(mCurrentTabId).matches();
        }
    }

    @Override
    public void recordTabPresenterCount() {
        if (isNeedFilterTabId(mCurrentTabId)) {
            return;
        }
        // The ID is captured before the async write, so a later setCurrentTab does not change
        // which tab is counted.
        final String tabId = mCurrentTabId;
        KHandlerThread.runAsync(() -> {
            PreferenceUtils.increaseTabPresenterCount(tabId, 1, true);
        });
    }

    @Override
    public void tabTopByGameId(int gameId) {
        String tabId = "game-" + gameId;
        if (isNeedFilterTabId(tabId)) {
            return;
        }
        // Does nothing until server tabs have loaded.
        if (FP.empty(mTabItems)) {
            return;
        }
        KHandlerThread.runAsync(() -> {
            increaseTabPresenterCount(tabId);
        });
    }

    @Override
    public boolean checkTabExistByGameId(int gameId) {
        if (FP.empty(mTabItems)) {
            return false;
        }
        boolean isExist = false;
        String tabId = "game-" + gameId;
        // Only server tabs are searched, so fixed tab IDs are never found here.
        for (NFTVMainTabItem nftvMainTabItem : mTabItems) {
            if (tabId.equals(nftvMainTabItem.sTabId)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Runs on a background thread. It passes the highest stored count plus 10, e.g. counts {3, 7}
     * give 17, then marks the tab as the sort target and republishes the list on the main thread.
     */
    private void increaseTabPresenterCount(String tabId) {
        int maxCount = 0;
        JSONObject tabPresenterCountObj = PreferenceUtils.getTabPresenterCount();
        if (tabPresenterCountObj != null) {
            Iterator<String> keys = tabPresenterCountObj.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String key = keys.next();
                    int value = tabPresenterCountObj.optInt(key);
                    if (value > maxCount) {
                        maxCount = value;
                    }
                }
            }
        }
        maxCount += 10;
        PreferenceUtils.increaseTabPresenterCount(tabId, maxCount, false);
        BaseApp.gMainHandler.post(() -> {
            mNeedSortTab = true;
            mSortTabId = tabId;
            doSortTabAction();
        });

        KLog.info(TAG, "===increaseTabPresenterCount:%s",tabId);
    }

    @Override
    public Pair<Boolean, String> checkNeedSortTab() {
        // Reading resets both values, so an immediate second call returns (false, "").
        boolean needSort = mNeedSortTab;
        mNeedSortTab = false;
        String sortTabId = mSortTabId;
        mSortTabId = "";
        return new Pair<Boolean, String>(needSort, sortTabId);
    }

    @Override
    public boolean checkWhetherHasTab(String tabId) {
        boolean has = false;
        // The field is read once into a local, so the loop keeps using one list even if a response
        // replaces mTabItems meanwhile.
        List<NFTVMainTabItem> tabItems = mTabItems;
        if (tabId != null && tabItems != null) {
            for (NFTVMainTabItem item : tabItems) {
                if (tabId.equals(item.sTabId)) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    private void checkTabItems() {
        int size = FP.size(mMainTabItems.get());
        // With 4 fixed tabs, a list of size 4 triggers a fetch and a list of size 10 does not.
        if (size <= MIN_TAB_COUNT && !mRequesting) {
            KLog.info(TAG, "===checkTabItems:updateTabList====");
            updateTabList(false);
        }
    }

    private void doSortTabAction() {
        //固定分栏
        ArrayList<NFTVMainTabItem> list = new ArrayList<>(StaticTabConfig.getStaticTabs());
        List<NFTVMainTabItem> sortList = mTabItems;
        // Sorting happens in place, so the stored mTabItems keeps the new order too.
        sortTab(sortList);
        if (!FP.empty(sortList)) {
            ListEx.addAll(list, sortList);
        }
        mMainTabItems.set(list);
    }

    private final Runnable mTabItemsChecker;

    private boolean isNeedFilterTabId(String tabId) {
        return SetEx.contains(FILTER_TAB_ID, tabId, false);
    }

    private void sortTab(List<NFTVMainTabItem> list) {
        if (FP.empty(list)) {
            return;
        }
        sortByCount(list);
    }

    private void sortByCount(List<NFTVMainTabItem> list) {
        final int size = list.size();
        // Splits the list just after the first video tab. For example, [a, game-video, game-1,
        // game-2] gives index 2: [a, game-video] stays fixed and [game-1, game-2] gets sorted.
        int index = findVideoIndex(list);
        // Without a video tab the index equals the size, and the list is left in server order.
        if (index == size) {
            return;
        }
        ArrayList<NFTVMainTabItem> videoTabs = ListEx.subListCopy(list, 0, index, null);
        ArrayList<NFTVMainTabItem> gameTabs = ListEx.subListCopy(list, index, size, null);

        if (FP.empty(videoTabs)) {
            return;
        }
        // If the video tab is last there is nothing to sort.
        if (FP.empty(gameTabs)) {
            return;
        }
        JSONObject tabPresenterCountObj = PreferenceUtils.getTabPresenterCount();
        if (tabPresenterCountObj != null) {
            // Higher stored counts come first, missing counts are treated as 0, and nulls go last.
            // With counts {game-1: 3, game-2: 7} the order becomes game-2, game-1.
            // Collections.sort is stable, so equal counts keep server order.
            Collections.sort(gameTabs, (o1, o2) -> {
                if (o1 == null && o2 == null) {
                    return 0;
                }
                if (o1 == null) {
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }
                return tabPresenterCountObj.optInt(o2.sTabId, 0) - tabPresenterCountObj.optInt(o1.sTabId, 0);
            });
        }
        ListEx.clear(list);
        ListEx.addAll(list, videoTabs);
        ListEx.addAll(list, gameTabs);
    }

    /**
     * Returns the position just past the first video tab, or list size if there is none.
     */
    private int findVideoIndex(List<NFTVMainTabItem> list) {
        int index = 0;
        for (NFTVMainTabItem tabItem : list) {
            if (TAB_VIDEO.equals(tabItem.sTabId)) {
                ++index;
                break;
            }
            ++index;
        }
        return index;
    }
}
