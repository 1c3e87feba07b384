/*
 * Declares the main-screen tab service. It tracks the current tab ID and name, answers which kind
 * of tab is current, records per-tab view counts, and supports pinning a game tab. It also offers
 * bindable access to the full tab list. Tab IDs for game categories are built from TAB_ID_PREFIX.
 */
package com.dallevex.nftv.tab;

import android.support.v4.util.Pair;

import com.duowan.ark.bind.ViewBinder;
import com.dallevex.nftv.protocol.NFTVMainTabItem;

import java.util.List;

public interface ITabModule {

    /**
     * The same prefix followed by a numeric game ID, such as "game-42", forms the IDs used by
     * tabTopByGameId and checkTabExistByGameId.
     */
    String TAB_ID_PREFIX = "game-";

    /**
     * 赛事
     */
    String TAB_MATCH = TAB_ID_PREFIX + "match";

    /**
     * 电台
     */
    String TAB_TV_STATION = TAB_ID_PREFIX + "tvstation";

    /**
     * 视频
     */
    String TAB_VIDEO = TAB_ID_PREFIX + "video";

    //新赛事配置的TABID前缀
    String TAB_MATCH_NEW = "conf_match";

    String currentTabId();

    String currentTabName();

    boolean currentTabIsHistory();

    boolean currentTabIsSubscribe();

    boolean currentTabIsTvStation();

    void recordTabPresenterCount();

    void setCurrentTab(String tabId, String tabName);

    boolean currentTabIsRecommend();

    boolean currentTabIsVideo();

    /**
     * 当前 Tab 是否属于赛事Tab
     */
    boolean currentTabIsMatchOrCategory();

    void tabTopByGameId(int gameId);

    boolean checkTabExistByGameId(int gameId);

    Pair<Boolean, String> checkNeedSortTab();

    boolean checkWhetherHasTab(String tabId);

    /*-------------------------- TV 分栏相关开始 --------------------------*/

    void requestTabList();

    <V> void bindTabList(V view, ViewBinder<V, List<NFTVMainTabItem>> binder);

    <V> void unbindTabList(V view);

    /*-------------------------- TV 分栏相关结束 --------------------------*/
}
