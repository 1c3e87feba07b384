/*
 * Loads the TV station page: request() fetches a theme list, caches each theme's items as a paged
 * sub-list keyed by theme id, and hands the themes plus one focused tab to the view. getSubList
 * makes a tab current and returns its cached list, and requestSubListMore then pages that tab,
 * appending each page to the cache and pushing it to the view only while the tab is still current.
 * Alongside, it tracks subscription state per uid, querying it in checkSubscribeStatus and
 * toggling it in subscribe. While visible, it listens on the event bus for subscribe and
 * unsubscribe results to keep that state current.
 */
package com.dallevex.nftv.tvstation;

import android.support.v4.util.ArrayMap;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.protocol.GetNFTVMainTabThemeRsp;
import com.dallevex.nftv.protocol.GetNFTVTVStationListRsp;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.nftv.tvstation.entity.TvStationSubListEntity;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.util.module.AsyncCallBack;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TvStationPresenter implements ITvStationContract.ITvStationPresenter {
    private static final String TAG = "TvStationPresenter";

    private ITvStationContract.ITvStationView mHostView;
    /**
     * Uid whose subscription state the view shows; while it is 0, subscribe() does nothing and the
     * recheck in onVisibleToUser is skipped.
     */
    private long mCurrentUid = 0;
    /**
     * Last known subscription state per uid, filled by status queries and by successful subscribe
     * or unsubscribe events; subscribe() treats a missing entry as not subscribed.
     */
    private ArrayMap<Long, Boolean> mSubscribeArray = new ArrayMap<>();

    /**
     * Paging state and accumulated items per tab, keyed by theme id; emptied at the start of every
     * request().
     */
    private Map<String, TvStationSubListEntity> mSubListCache = new ConcurrentHashMap<>();
    /**
     * Set before the tab request and cleared in both of its callbacks, so a request() made while
     * one is in flight is dropped.
     */
    private volatile boolean mTabRequesting = false;
    /**
     * Tab that paging requests target; sub-list responses for any other tab update the cache but
     * not the view.
     */
    private String mCurrentMainSelectId = "";

    public TvStationPresenter(ITvStationContract.ITvStationView view) {
        mHostView = view;
    }

    @Override
    public void request() {
        if (mTabRequesting) {
            return;
        }
        String tabId = "game-tvstation";
        // Old paging state goes before the new response arrives, so a late sub-list response for a
        // tab with no entry is dropped in checkSubRequestResponse.
        MapEx.clear(mSubListCache);

        ///开始请求标题列表
        mTabRequesting = true;
        mHostView.showContentLoading();
        new NFTVUiWupFunction.GetNFTVHomePageList(tabId, 0, "") {
            @Override
            public void onResponse(GetNFTVMainTabThemeRsp rsp, boolean fromCache) {
                super.onResponse(rsp, fromCache);
                KLog.info(TAG, "==>tabId is:%s, the data size:%s", tabId, FP.size(rsp.vTheme));
                KLog.debug(TAG, "==>tabId is:%s, the data:%s", tabId, rsp.vTheme);
                // The result is handled before the flag is cleared, so a request() made from the
                // view during handling is still ignored.
                onListDataResult(true, rsp);

                mTabRequesting = false;
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                KLog.error(TAG, "==>tabId is:%s, happen error:%s", tabId, e);
                onListDataResult(false, null);

                mTabRequesting = false;
            }
        }.execute(CacheType.NetFirst);
    }

    /**
     * A failure, a null response or an empty theme list ends in onRequestError; otherwise each
     * theme's first items are cached and a focus tab is chosen.
     */
    private void onListDataResult(boolean isSuccess, GetNFTVMainTabThemeRsp rspData) {
        if (!isSuccess || rspData == null) {
            mHostView.onRequestError();
            return;
        }

        ///数据处理
        if (FP.empty(rspData.vTheme)) {
            mHostView.onRequestError();
            KLog.error(TAG, "onListDataResult empty");
            return;
        }
        ///将第一次请求的数据按tab进行分类
        {
            // Each theme gets a fresh entity; if two themes share an sId, the later one replaces
            // the earlier one.
            for (NFTVListThemeV2 item : rspData.vTheme) {
                TvStationSubListEntity subListEntity = new TvStationSubListEntity();
                ListEx.addAll(subListEntity.list, item.vItem);
                MapEx.put(mSubListCache, item.sId, subListEntity);
            }
        }
        {
            //iFocus指向的tab无效时，改用第一个或第二个tab
            NFTVListThemeV2 focusHeadItem = ListEx.get(rspData.vTheme, rspData.iFocus, null);
            // Example: if iFocus is 2 and the third theme has an sId, the focus stays at 2. If the
            // focused theme is out of range or has an empty sId, iFocus 0 falls back to 1 and any
            // other iFocus falls back to 0. If the fallback is also invalid, the view gets an
            // error.
            int focusPosition = rspData.iFocus;
            if (focusHeadItem == null || FP.empty(focusHeadItem.sId)) {
                // An invalid iFocus of 0 with fewer than two themes leaves no second tab to fall
                // back to.
                if (rspData.iFocus == 0 && FP.size(rspData.vTheme) < 2) {
                    mHostView.onRequestError();
                    return;
                }
                if (rspData.iFocus == 0) {
                    //iFocus为0时，改用第二个
                    focusPosition = 1;
                } else {
                    focusPosition = 0;
                }
                focusHeadItem = ListEx.get(rspData.vTheme, focusPosition, null);
                if (focusHeadItem == null || FP.empty(focusHeadItem.sId)) {
                    mHostView.onRequestError();
                    return;
                }
            }

            mCurrentMainSelectId = focusHeadItem.sId;
            mHostView.setListViewData(rspData.vTheme, focusHeadItem, focusPosition);
        }

    }

    @Override
    public List<NFTVListItem> getSubList(String tabId) {
        // The returned list is the cached list itself, so pages appended later by
        // checkSubRequestResponse appear in it. A tab id that is not cached gets an empty entity,
        // so paging has state to work with.
        mCurrentMainSelectId = tabId;
        TvStationSubListEntity entity = MapEx.get(mSubListCache, tabId, null);
        if (entity == null) {
            entity = new TvStationSubListEntity();
            MapEx.put(mSubListCache, tabId, entity);
        }
        return entity.list;
    }

    @Override
    public void requestSubListMore() {
        String tabId = mCurrentMainSelectId;
        TvStationSubListEntity entity = MapEx.get(mSubListCache, tabId, null);
        // Allows at most one page request per tab at a time, and none after the server reports the
        // last page.
        if (entity != null && !entity.isRequesting && !entity.hasLoadedAll) {
            KLog.info(TAG, "requestSubListMore:%s, %s", tabId, entity.requestPageIndex);
            entity.isRequesting = true;
            requestSubList(tabId, entity.requestPageIndex);
        }
    }

    /**
     * The tab id and page index are captured, so each response is recorded against the tab that
     * was asked for, even if the selection has changed since.
     */
    private void requestSubList(String tabId, int requestPageIndex) {
        new NFTVUiWupFunction.GetNFTVStationSubList(tabId, requestPageIndex) {
            @Override
            public void onResponse(GetNFTVTVStationListRsp rspData, boolean fromCache) {
                super.onResponse(rspData, fromCache);
                KLog.info(TAG, "==>tabId is=%s, index=%s, request finish", tabId, requestPageIndex);
                checkSubRequestResponse(rspData, tabId, requestPageIndex);
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                KLog.error(TAG, "==>tabId is=%s, index=%s, happen error:%s", tabId, requestPageIndex, e);
                checkSubRequestResponse(null, tabId, requestPageIndex);
            }
        }.execute(CacheType.NetFirst);
    }

    /**
     * On success the page index advances and the items are appended. On failure the index stays,
     * so the next requestSubListMore retries the same page. isRequesting is cleared in both cases.
     */
    private void checkSubRequestResponse(GetNFTVTVStationListRsp rspData, String tabId, int requestPageIndex) {
        TvStationSubListEntity itemEntity = MapEx.get(mSubListCache, tabId, null);
        if (itemEntity == null) {
            return;
        }
        if (rspData == null) {
            //请求失败
            itemEntity.hasLoadedAll = false;
        } else {
            itemEntity.requestPageIndex = requestPageIndex + 1;
            // An iHasMore of 0 marks this page as the last one.
            if (rspData.iHasMore == 0) {
                itemEntity.hasLoadedAll = true;
            } else {
                itemEntity.hasLoadedAll = false;
            }
            ListEx.addAll(itemEntity.list, rspData.vItem);
        }

        itemEntity.isRequesting = false;
        if (mCurrentMainSelectId != null && mCurrentMainSelectId.equals(tabId)) {
            // On failure the view receives null instead of a page.
            mHostView.appendSubListViewData(rspData != null ? rspData.vItem : null);
        }
    }

    @Override
    public void subscribe() {
        if (mCurrentUid <= 0) {
            return;
        }
        Boolean subscribeStatue = mSubscribeArray.get(mCurrentUid);
        // Known as subscribed means unsubscribe; false or unknown means subscribe. The outcome
        // arrives later as a bus event handled below.
        if (subscribeStatue != null && subscribeStatue) {
            ServiceCenter.getService(ISubscribeModule.class).unSubscribeTo(mCurrentUid, null);
            Report.event("usr/click/tvstation/subscription", "label", "取消订阅");
        } else {
            ServiceCenter.getService(ISubscribeModule.class).subscribeTo(mCurrentUid, null);
            Report.event("usr/click/tvstation/subscription", "label", "订阅");
        }
    }

    @Override
    public void checkSubscribeStatus(long uid) {
        if (uid <= 0) {
            return;
        }

        // The uid is made current before the query, so a pending answer for an earlier uid is
        // still cached but does not update the view.
        mCurrentUid = uid;
        ServiceCenter.getService(ISubscribeModule.class).getSubscribeState(uid, false, new AsyncCallBack<ISubscribeModule.SubscribeInfoEvent>() {
            @Override
            public void onResponse(ISubscribeModule.SubscribeInfoEvent response, Object extra) {
                // An unsuccessful response counts as not subscribed, just like onError.
                boolean subscribed = response.mIsSuccess ? response.mSubscribed : false;
                mSubscribeArray.put(uid, subscribed);
                handleCheckStatusResult(uid, subscribed);
            }

            @Override
            public void onError(int id, String message, boolean isCache) {
                mSubscribeArray.put(uid, false);
                handleCheckStatusResult(uid, false);
            }
        });
    }

    private void handleCheckStatusResult(long uid, boolean isSubscribe) {
        if (uid == mCurrentUid) {
            mHostView.setSubscribeStatus(isSubscribe);
        }
    }

    @Override
    public void onVisibleToUser() {
        // Registers first, then rechecks, so a state change made while the page was hidden is
        // picked up on return.
        ArkUtils.register(this);
        checkSubscribeStatus(mCurrentUid);
    }

    @Override
    public void onInVisibleToUser() {
        ArkUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSubscribeEvent(final IUserInfoModule.SubscribeEvent event) {
        // The result is always shown, but the cached state changes only on success, and it changes
        // for the event's uid even if that uid is not the current one.
        mHostView.showSubscribeResult(event);
        if (event.isSuccess) {
            mSubscribeArray.put(event.mUid, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUnSubscribeEvent(final IUserInfoModule.UnSubscribeEvent event) {
        mHostView.showUnSubscribeResult(event);
        if (event.isSuccess) {
            mSubscribeArray.put(event.mUid, false);
        }
    }
}
