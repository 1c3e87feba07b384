/*
 * Keeps the current live room's recommended-live list and a presenter's program list as bindable
 * values, and records watch history after a delay. requestPresenterRecommendLiveList fetches the
 * recommended list, reorders it by how the room was entered (external source, history tab,
 * subscribe tab or match/category tab) and publishes it. Each successful response then queues
 * mRunnable on the startup handler to refresh ten minutes later, until clearLivingRoomData cancels
 * it and resets the state. Views attach through the bind/unbind pairs. addHistoryFeature posts a
 * delayed task that writes history only if the room's presenter has not changed by then.
 */
package com.dallevex.nftv.room.impl;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.db.entity.WatchHistoryEntity;
import com.dallevex.nftv.history.ILiveHistoryModule;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfo;
import com.dallevex.nftv.player.live.api.liveinfo.ILiveInfoModule;
import com.dallevex.nftv.protocol.GetNFTVLiveListRsp;
import com.dallevex.nftv.protocol.GetNFTVProgramListRsp;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListTheme;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.room.api.INFTVLiveModule;
import com.dallevex.nftv.room.api.entity.LiveProgramEntity;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.nftv.subscribe.api.SubscribeTabEntity;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.teenager.api.ITeenagerModule;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.util.lang.utils.TaskExecutor;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NFTVLiveModule extends AbsXService implements INFTVLiveModule {

    private static final String TAG = "NFTVLiveModule";
    /**
     * Null until the first usable response for the tracked uid. Reset on that uid's error or by
     * clearLivingRoomData, which sends binders back to null.
     */
    private DependencyProperty<List<NFTVListItem>> mLivingRoomRecommendList = new DependencyProperty<>(null);
    /**
     * Holds the program list with the pid it was fetched for; requestLiveProgramList uses that pid
     * to skip repeat requests.
     */
    private DependencyProperty<LiveProgramEntity> mLiveProgramList = new DependencyProperty<>(null);
    /**
     * A non-empty value makes isStartByExternal true, and that takes precedence over every
     * tab-based ordering in buildListData.
     */
    private String mExternalSource;
    /**
     * Base of the action string built for history items; channel, sub id, live uid and game id are
     * appended as query parameters.
     */
    private static final String ACTION_PREFIX = "http://m.dallevex.com/999999999?hyaction=live";
    /**
     * 10 * 60 * 1000 = 600000 ms, the refresh interval scheduled after each successful recommend
     * response.
     */
    private static final int TIME_DELAY = 10 * 60 * 1000;
    /**
     * Timed refresh. It removes any still-queued copy of itself before requesting, so at most one
     * refresh stays pending. It reuses the stored uid and sort flag and skips the teenager-mode
     * and cached-list checks of the public entry point.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            BaseApp.gStartupHandler.removeCallbacks(mRunnable);
            KLog.info(TAG, "=====requestPresenterRecommendLiveListAction:%s======", mRecommendLiveUid);
            requestPresenterRecommendLiveListAction(mRecommendLiveUid, mNeedSort);
        }
    };
    /**
     * Zero means no game filter, and buildMatchOrCategorySortList then keeps the source order.
     */
    private int mCurrentGameId = 0;
    /**
     * The uid whose responses are accepted. It is only adopted while zero, so after clear the
     * first requested uid sticks. A response or error for any other uid is ignored.
     */
    private long mRecommendLiveUid = 0L;
    /**
     * Last sort flag passed in, reused by the timed refresh.
     */
    private boolean mNeedSort = true;

    /**
     * One instance is reused: the notice is assigned just before posting, so a later
     * addHistoryFeature overwrites it.
     */
    private static class AddWatchHistoryTask implements Runnable {

        BeginLiveNotice mBeginLiveNotice;

        @Override
        public void run() {
            // Compares against the presenter playing when the task runs, so leaving the room
            // during the 8 s delay records no history.
            if (null != mBeginLiveNotice && mBeginLiveNotice.lPresenterUid ==
                    ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getPresenterUid()) {
                KLog.debug(TAG, "添加历史记录 notice " + mBeginLiveNotice.toString());
                ServiceCenter.getService(ILiveHistoryModule.class).addWatchHistory(mBeginLiveNotice);
                ServiceCenter.getService(ITabModule.class).recordTabPresenterCount();
            } else {
                KLog.error(TAG, "null == notice ");
            }
        }
    }

    /**
     * Keeping a single instance lets cancelWatchHistoryTask remove the pending post by identity.
     */
    private AddWatchHistoryTask mAddWatchHistoryTask = new AddWatchHistoryTask();

    @Override
    public void setCurrentGameId(int currentGameId) {
        mCurrentGameId = currentGameId;
    }

    @Override
    public void setExternalSource(String source) {
        mExternalSource = source;
    }

    @Override
    public String getExternalSource() {
        return mExternalSource;
    }

    @Override
    public boolean isStartByExternal() {
        return !FP.empty(mExternalSource);
    }

    @Override
    public void requestRecommendLiveList(final ListDataCallback dataCallback) {
        // In teenager mode the callback is never invoked, not even with a failure.
        if (ServiceCenter.getService(ITeenagerModule.class).isTeenagerMode()) {
            return;
        }
        NFTVUiWupFunction.GetNFTVLiveList requestLiveList = new NFTVUiWupFunction.GetNFTVLiveList(0) {
            @Override
            public void onResponse(GetNFTVLiveListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                KLog.info(TAG, "==requestRecommendLiveList success, dataCallback != null is:%b", dataCallback != null);
                if (dataCallback == null) {
                    return;
                }
                // Success means vTheme is present, not that it has entries; any non-zero isMore is
                // reported as more available.
                dataCallback.onRequestResult(response.vTheme != null, response.sMessage,
                        response.isMore != 0, response.vTheme);
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                KLog.info(TAG, "==requestRecommendLiveList error==");
                if (dataCallback == null) {
                    return;
                }
                // 失败时默认展示更多
                dataCallback.onRequestResult(false, "", true, null);
            }
        };
        // NetOnly always goes to the network for this list.
        requestLiveList.execute(CacheType.NetOnly);
    }

    @Override
    public void requestPresenterRecommendLiveList(final long uid, final boolean needSort) {
        // Skips when in teenager mode, or when the list already holds data for this same uid. An
        // empty list or a different uid goes on to request.
        if (ServiceCenter.getService(ITeenagerModule.class).isTeenagerMode()
                || (!FP.empty(mLivingRoomRecommendList.get()) && uid == mRecommendLiveUid)) {
            return;
        }
        mNeedSort = needSort;
        if (mRecommendLiveUid == 0) {
            mRecommendLiveUid = uid;
        }
        // Cancels the pending refresh so the ten-minute cycle restarts from this request's
        // response.
        BaseApp.gStartupHandler.removeCallbacks(mRunnable);
        KLog.info(TAG, "=====requestPresenterRecommendLiveList:%s, %s======", uid, needSort);
        requestPresenterRecommendLiveListAction(uid, needSort);
    }

    private void requestPresenterRecommendLiveListAction(final long uid, boolean needSort) {
        NFTVUiWupFunction.GetNFTVRecommendLiveList recommendLiveList =
                new NFTVUiWupFunction.GetNFTVRecommendLiveList(uid) {
                    @Override
                    public void onResponse(GetNFTVLiveListRsp response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        // Drops responses for a uid that is no longer tracked, e.g. one requested
                        // while another uid was held.
                        if (mRecommendLiveUid != uid) {
                            return;
                        }
                        if (null != response && null != response.vTheme && response.vTheme.size() > 0) {
                            // Only the first theme's items are used; later themes are ignored.
                            final NFTVListTheme theme = ListEx.get(response.vTheme, 0, null);
                            if (theme != null) {
                                List<NFTVListItem> data = buildListData(theme.vItems, needSort);
                                // The first result is set directly. Later results replace the
                                // contents of the same list object and reNotify, so binders see
                                // new contents on an unchanged reference.
                                if (mLivingRoomRecommendList.get() == null) {
                                    mLivingRoomRecommendList.set(data);
                                } else {
                                    ListEx.clear(mLivingRoomRecommendList.get());
                                    ListEx.addAll(mLivingRoomRecommendList.get(), data);
                                    mLivingRoomRecommendList.reNotify();
                                }
                            }
                        }
                        // Reschedules even when the response had no themes. An error never
                        // reschedules, so the refresh cycle ends there.
                        BaseApp.gStartupHandler.postDelayed(mRunnable, TIME_DELAY);
                    }

                    @Override
                    public void onError(DataException e, boolean fromCache) {
                        super.onError(e, fromCache);
                        KLog.info(TAG, "==requestRecommendLiveList error:%s==", e);
                        // Clearing the uid on its own error lets the next request adopt any uid.
                        if (uid == mRecommendLiveUid) {
                            mRecommendLiveUid = 0L;
                            mLivingRoomRecommendList.reset();
                        }
                    }

                    @Override
                    protected boolean needPrintEntity() {
                        // Entity printing is only enabled in debuggable builds.
                        return ArkValue.debuggable();
                    }
                };
        recommendLiveList.execute(CacheType.NetOnly);
    }

    private List<NFTVListItem> buildListData(List<NFTVListItem> list, boolean needSort) {
        // A null source gives a new empty list. The unsorted and unmatched-tab cases return
        // the source list itself, not a copy.
        if (list == null) {
            return new ArrayList<>();
        }
        if (!needSort) {
            return list;
        }
        List<NFTVListItem> data = new ArrayList<>();
        // Branch order sets precedence: external start first, then history, subscribe, and
        // match/category. Any other tab keeps the source order.
        if (isStartByExternal()) {
            buildExternalSortList(data, list);
        } else if (ServiceCenter.getService(ITabModule.class).currentTabIsHistory()) {
            buildHistorySortList(data, list);
        } else if (ServiceCenter.getService(ITabModule.class).currentTabIsSubscribe()) {
            buildSubscribeSortList(data, list);
        } else if (ServiceCenter.getService(ITabModule.class).currentTabIsMatchOrCategory()) {
            buildMatchOrCategorySortList(data, list);
        } else {
            return list;
        }
        return data;
    }

    /**
     * Copies the source, then moves the first item whose uid is the current presenter to the
     * front. Example: [A,B,P,C] with presenter P gives [P,A,B,C]. When P is already first or
     * absent, the order is unchanged.
     */
    private void buildExternalSortList(List<NFTVListItem> dstData, List<NFTVListItem> srcData) {
        long presenterUid = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getPresenterUid();
        ListEx.addAll(dstData, srcData);
        int index = 0;
        for (NFTVListItem item : srcData) {
            if (item.lUid == presenterUid && index != 0) {
                NFTVListItem targetItem = ListEx.get(dstData, index, null);
                if (targetItem != null) {
                    ListEx.remove(dstData, index);
                    ListEx.add(dstData, 0, targetItem);
                }
                break;
            }
            index++;
        }
    }

    /**
     * Puts every history entry first, in history order, as new items built from history data, then
     * the source items that matched no entry. Example: source [A,B,C] and history [B,X] give
     * [B',X',A,C], where B' comes from history and not the source. The LinkedList copy keeps
     * removals off the source list.
     */
    private void buildHistorySortList(List<NFTVListItem> dstData, List<NFTVListItem> srcData) {
        List<WatchHistoryEntity> historyList = ServiceCenter.getService(ILiveHistoryModule.class).getWatchHistoryList();
        if (FP.empty(historyList)) {
            ListEx.addAll(dstData, srcData);
            return;
        }
        List<NFTVListItem> dstTemp = new LinkedList<>();
        for (NFTVListItem item : srcData) {
            ListEx.add(dstTemp, item);
        }
        for (WatchHistoryEntity entity : historyList) {
            NFTVListItem item = new NFTVListItem();
            item.vStreamInfo = entity.streamList;
            item.lUid = entity.uid;
            item.sCoverUrl = entity.historyData.sScreenshot;
            item.sNick = entity.historyData.sPnick;
            item.sTitle = entity.historyData.sLiveIntro;
            item.iGameId = entity.historyData.iGameId;
            String action = ACTION_PREFIX + "&channelid=" + entity.historyData.lTid + "&subid="
                    + entity.historyData.lSid + "&liveuid=" + entity.uid + "&gameid=" + entity.historyData.iGameId;
            item.sAction = action;
            ListEx.add(dstData, item);
            for (NFTVListItem temp : dstTemp) {
                // Only the first source item with the entry's uid is dropped, so a duplicate uid
                // in the source survives once.
                if (entity.uid.longValue() == temp.lUid) {
                    ListEx.remove(dstTemp, temp);
                    break;
                }
            }
        }
        ListEx.addAll(dstData, dstTemp);
    }

    /**
     * Same pattern as the history sort: each living subscribed item is converted and placed first,
     * then unmatched source items follow. A null entity or an empty living list leaves the source
     * order.
     */
    private void buildSubscribeSortList(List<NFTVListItem> dstData, List<NFTVListItem> srcData) {
        SubscribeTabEntity subscribeEntity = ServiceCenter.getService(ISubscribeModule.class).getSubscribeList();
        if (subscribeEntity == null) {
            ListEx.addAll(dstData, srcData);
            return;
        }
        List<NFTVListItem> temp = new LinkedList<>();
        for (NFTVListItem item : srcData) {
            ListEx.add(temp, item);
        }
        List<TVListItem> list = subscribeEntity.livingList;
        if (!FP.empty(list)) {
            for (TVListItem item : list) {
                NFTVListItem nftvListItem = new NFTVListItem();
                nftvListItem.vStreamInfo = item.vStreamInfo;
                nftvListItem.lUid = item.lUid;
                nftvListItem.sCoverUrl = item.sCoverUrl;
                nftvListItem.sNick = item.sNick;
                nftvListItem.sTitle = item.sTitle;
                nftvListItem.iGameId = 0;
                nftvListItem.sAction = item.sAction;
                ListEx.add(dstData, nftvListItem);
                for (NFTVListItem listItem : temp) {
                    if (item.lUid == listItem.lUid) {
                        ListEx.remove(temp, listItem);
                        break;
                    }
                }
            }
        }
        ListEx.addAll(dstData, temp);
    }

    /**
     * Stable partition: items whose game id equals mCurrentGameId come first, the rest follow,
     * each group in source order. Example: game 5 with [a(5),b(3),c(5)] gives [a,c,b]. Matches are
     * removed from srcData itself through its iterator.
     */
    private void buildMatchOrCategorySortList(List<NFTVListItem> dstData, List<NFTVListItem> srcData) {
        if (mCurrentGameId == 0) {
            ListEx.addAll(dstData, srcData);
            return;
        }
        Iterator iterator = ListEx.iterator(srcData);
        while (iterator.hasNext()) {
            NFTVListItem item = (NFTVListItem) iterator.next();
            if (mCurrentGameId == item.iGameId) {
                ListEx.add(dstData, item);
                iterator.remove();
            }
        }
        ListEx.addAll(dstData, srcData);
    }

    @Override
    public void clearLivingRoomData() {
        mLivingRoomRecommendList.reset();
        mRecommendLiveUid = 0;
        BaseApp.gStartupHandler.removeCallbacks(mRunnable);
        setCurrentGameId(0);
        mLiveProgramList.reset();
        KLog.info(TAG, "==clearLivingRoomData==");
    }

    @Override
    public void deletePresenterFromRecommendLiveList(long pid) {
        List<NFTVListItem> data = mLivingRoomRecommendList.get();
        if (data != null) {
            NFTVListItem removeItem = null;
            Iterator<NFTVListItem> iterator = data.iterator();
            while (iterator.hasNext()) {
                NFTVListItem item = iterator.next();
                if (item.lUid == pid) {
                    removeItem = item;
                    break;
                }
            }
            if (removeItem != null) {
                data.remove(removeItem);
                mLivingRoomRecommendList.reNotify();
            }
        }
    }

    @Override
    public NFTVListItem getNextPlayLive(long pid) {
        NFTVListItem nextItem = null;
        List<NFTVListItem> list = mLivingRoomRecommendList.get();
        if (FP.size(list) > 0) {
            NFTVListItem firstItem = ListEx.get(list, 0, null);
            boolean isHold = FP.size(list) > 1 && (firstItem == null || firstItem.lUid == pid);
            if (isHold) {
                for (int index = 1; index < FP.size(list); index ++ ) {
                    NFTVListItem item = ListEx.get(list, index, null);
                    if (item.lUid != pid) {
                        return item;
                    }
                }
            }
            // no other presenter found: fall back to the first item
            nextItem = firstItem;
        }
        return nextItem;
    }

    @Override
    public void requestLiveProgramList(long pid) {
        LiveProgramEntity entity = mLiveProgramList.get();
        if (entity != null && entity.pid == pid) {
            return;
        }
        mLiveProgramList.reset();
        NFTVUiWupFunction.GetNFTVLiveProgramList request = new NFTVUiWupFunction.GetNFTVLiveProgramList(pid) {

            @Override
            public void onResponse(GetNFTVProgramListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // Stores the result only if pid is still the playing presenter. Errors are just
                // logged and leave the value null.
                if (pid == ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo().getPresenterUid() &&
                        null != response) {
                    KLog.info(TAG, "requestLiveProgramList pid=%s, size=%s, request finish", pid,
                            FP.size(response.vItem));
                    mLiveProgramList.set(new LiveProgramEntity(pid, response.vItem));
                }
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                KLog.error(TAG, "requestLiveProgramList error pid=%s, mRecommendLiveUid=%s, happen error:%s", pid,
                        mRecommendLiveUid, e);
            }
        };
        // NetFirst prefers the network and may fall back to cached data.
        request.execute(CacheType.NetFirst);
    }

    @Override
    public <V> void bindPresenterRecommendLiveList(V object, ViewBinder<V, List<NFTVListItem>> binder) {
        BindUtil.bindingView(object, mLivingRoomRecommendList, binder);
    }

    @Override
    public <V> void bindLiveProgramList(V object, ViewBinder<V, LiveProgramEntity> binder) {
        BindUtil.bindingView(object, mLiveProgramList, binder);
    }

    @Override
    public <V> void unbindPresenterRecommendLiveList(V object) {
        BindUtil.unbinding(object, mLivingRoomRecommendList);
    }

    @Override
    public <V> void unbindLiveProgramList(V object) {
        BindUtil.unbinding(object, mLiveProgramList);
    }

    @Override
    public void addHistoryFeature() {
        cancelWatchHistoryTask();
        ILiveInfo liveInfo = ServiceCenter.getService(ILiveInfoModule.class).getLiveInfo();
        if (null != liveInfo && liveInfo.isBeginLiving()) {
            if (null != liveInfo.getTNotice() && liveInfo.getTNotice().getLPresenterUid() != 0) {
                mAddWatchHistoryTask.mBeginLiveNotice = liveInfo.getTNotice();
                TaskExecutor.postDelayed(mAddWatchHistoryTask, 8 * 1000);
            }
        }
    }

    @Override
    public void cancelWatchHistoryTask() {
        TaskExecutor.removeCallbacks(mAddWatchHistoryTask);
    }
}
