/*
 * Builds the fixed tab items once, in a static block, and keeps them in a LinkedHashMap, so
 * getStaticTabs always returns them in insertion order: category, all, history, recommend. The
 * subscribe ID and name are defined but never put into the map.
 */
package com.dallevex.nftv.tab;

import com.dallevex.nftv.protocol.NFTVMainTabItem;
import com.hyex.collections.MapEx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * @description: 固定TAB的配置类
 **/
public class StaticTabConfig {

    public static final String STATIC_TAB_ID_SUBSCRIBE = "fix-subscribe";
    public static final String STATIC_TAB_ID_HISTORY = "fix-history";
    public static final String STATIC_TAB_ID_RECOMMEND = "fix-recommend";
    public static final String STATIC_TAB_ID_ALL = "game-all";
    public static final String STATIC_TAB_ID_CATEGORY = "fix-category";

    public static final String STATIC_TAB_NAME_SUBSCRIBE = "精选";
    public static final String STATIC_TAB_NAME_HISTORY = "历史";
    public static final String STATIC_TAB_NAME_RECOMMEND = "推荐";
    public static final String STATIC_TAB_NAME_ALL = "全部";
    public static final String STATIC_TAB_NAME_CATEGORY = "分类";

    /**
     * Insertion order here is the order the fixed tabs show before the server tabs.
     */
    private static final LinkedHashMap<String, NFTVMainTabItem> sTabs = new LinkedHashMap<>(6);

    static {
        NFTVMainTabItem category = new NFTVMainTabItem();
        category.sTabName = STATIC_TAB_NAME_CATEGORY;
        category.sTabId = STATIC_TAB_ID_CATEGORY;

        MapEx.put(sTabs, STATIC_TAB_ID_CATEGORY, category);


        NFTVMainTabItem all = new NFTVMainTabItem();
        all.sTabName = STATIC_TAB_NAME_ALL;
        all.sTabId = STATIC_TAB_ID_ALL;
        MapEx.put(sTabs, STATIC_TAB_ID_ALL, all);

        NFTVMainTabItem history = new NFTVMainTabItem();
        history.sTabName = STATIC_TAB_NAME_HISTORY;
        history.sTabId = STATIC_TAB_ID_HISTORY;
        MapEx.put(sTabs, STATIC_TAB_ID_HISTORY, history);

        NFTVMainTabItem reCommend = new NFTVMainTabItem();
        reCommend.sTabName = STATIC_TAB_NAME_RECOMMEND;
        reCommend.sTabId = STATIC_TAB_ID_RECOMMEND;

        MapEx.put(sTabs, STATIC_TAB_ID_RECOMMEND, reCommend);
    }

    /**
     * Returns null for any ID that is not one of the four mapped tabs, including
     * STATIC_TAB_ID_SUBSCRIBE.
     */
    public static NFTVMainTabItem getTabById(String id) {
        return MapEx.get(sTabs, id, null);
    }

    /**
     * Each call gives a new list that the caller may reorder or extend. The item objects inside
     * are the same shared instances, so changing a field on one affects every caller.
     */
    public static List<NFTVMainTabItem> getStaticTabs() {
        Collection<NFTVMainTabItem> values = MapEx.values(sTabs);
        return values == null ? new ArrayList<>() : new ArrayList<>(values);
    }
}
