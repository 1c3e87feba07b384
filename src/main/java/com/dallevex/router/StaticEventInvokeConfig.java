/*
 * Builds a fixed table in the static initializer that maps six string keys to lists of classes for
 * the router to register statically. Each list holds one class, and four keys share
 * ActivityNavigation. getStaticInvokeClass hands out a HashMap clone, so a caller can add or
 * remove entries without touching this table. The lists inside are shared, not copied.
 */
package com.dallevex.router;

import com.dallevex.nftv.startup.StartupHelper;
import com.dallevex.nftv.utils.ActivityNavigation;
import com.dallevex.nftv.utils.SpringBoard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StaticEventInvokeConfig {

    private static HashMap sRouteConfig = new HashMap<String,List<Class<?>>>();
    static
    {
        List startupList = new ArrayList<Class<?>>();
        startupList.add(StartupHelper.class);
        sRouteConfig.put("dlna2start", startupList);
        List springBoardList = new ArrayList<Class<?>>();
        springBoardList.add(SpringBoard.class);
        sRouteConfig.put("/d+", springBoardList);
        List videoCategoryList = new ArrayList<Class<?>>();
        videoCategoryList.add(ActivityNavigation.class);
        sRouteConfig.put("video-category", videoCategoryList);
        List videoList = new ArrayList<Class<?>>();
        videoList.add(ActivityNavigation.class);
        sRouteConfig.put("video", videoList);
        List liveList = new ArrayList<Class<?>>();
        liveList.add(ActivityNavigation.class);
        sRouteConfig.put("live", liveList);
        List homeList = new ArrayList<Class<?>>();
        homeList.add(ActivityNavigation.class);
        sRouteConfig.put("home", homeList);
    }

    public StaticEventInvokeConfig() {
    }

    static Map getStaticInvokeClass()
    {
        // HashMap.clone is shallow: it copies the key-to-list mapping but gives back the same list
        // objects.
        return (Map)sRouteConfig.clone();
    }
}
