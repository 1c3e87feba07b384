/*
 * Loads one home-page tab's list page by page: ListPresenterHandler tracks the current page index
 * and loading state, and startRequest sends a network request for this tab and that index.
 * Responses and errors both go through onListDataResult. It drops results whose index no longer
 * matches the handler's. For a current page, it tags ad items with view types on a background
 * thread, then hands the data to the fragment on the main thread. Every path through
 * onListDataResult calls afterRequest on the handler, so the handler's loading state is always
 * released.
 */
package com.dallevex.nftv.home.main.list;

import com.duowan.HUYA.NFTVAdItem;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ad.AdHelper;
import com.dallevex.nftv.ad.api.IAdModule;
import com.dallevex.nftv.base.BasePresenter;
import com.dallevex.nftv.protocol.GetNFTVMainTabThemeRsp;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.ui.list.ListPresenterHandler;
import com.dallevex.nftv.ui.list.SingleListDataController;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.List;

public class DynamicListPagePresenter extends BasePresenter implements SingleListDataController, ListPresenterHandler.ListDataRequestListener {

    private static final String TAG = "DynamicListPagePresenter";

    private final HomePageDynamicListFragment mHost;

    private final String mTabId;

    private final ListPresenterHandler mHandler;

    public DynamicListPagePresenter(HomePageDynamicListFragment host, String tabId) {
        mHost = host;
        mTabId = tabId;
        // The handler receives this presenter as its ListDataRequestListener, which this class
        // implements through startRequest.
        mHandler = new ListPresenterHandler(this, tabId);
    }

    @Override
    public synchronized void refreshData() {
        mHandler.refreshData();
    }

    @Override
    public void startRequest(int index) {
        queryNewData(index);
    }



    private void queryNewData(final int index) {

        // Device info from the ad module is sent with every request, together with the tab id and
        // page index, and the request is executed with CacheType.NetFirst.
        new NFTVUiWupFunction.GetNFTVHomePageList(mTabId, index, ServiceCenter.getService(IAdModule.class).deviceInfo()) {

            @Override
            public void onResponse(GetNFTVMainTabThemeRsp rsp, boolean fromCache) {
                super.onResponse(rsp, fromCache);

                KLog.info(TAG, "==>tabId is:%s, the data size:%s", mTabId, FP.size(rsp.vTheme));
                KLog.debug(TAG, "==>tabId is:%s, the data:%s", mTabId, rsp.vTheme);

                // Only an iHasMore value of exactly 1 counts as more pages; any other value ends
                // paging.
                onListDataResult(true, index, rsp.iHasMore == 1, rsp.vTheme);
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);

                KLog.error(TAG, "==>tabId is:%s, happen error:%s", mTabId, error);
                // Errors pass hasMore as true and null data, but failures return in
                // onListDataResult before either is used.
                onListDataResult(false, index, true, null);
            }
        }.execute(CacheType.NetFirst);
    }

    @Override
    public synchronized void resetData() {
        mHandler.resetData();
    }

    @Override
    public int getCurrentIndex() {
        return mHandler.getCurrentIndex();
    }

    @Override
    public synchronized void loadMore() {
        mHandler.loadMore();
    }

    @Override
    public boolean hasMoreData() {
        return mHandler.hasMoreData();
    }

    @Override
    public boolean isLoading() {
        return mHandler.isLoading();
    }

    private void onListDataResult(boolean isSuccess, final int thisIndex, boolean hasMore, final List<NFTVListThemeV2> data) {

        // A result whose index differs from the handler's current index is stale, e.g. a response
        // for index 2 arriving when the current index is 0. It is dropped, but the request is
        // still released.
        if (getCurrentIndex() != thisIndex) {
            mHandler.afterRequest();
            return;
        }

        if (!isSuccess) {
            mHandler.afterRequest();
            mHost.onLoadError(thisIndex);
            return;
        }

        // Ad parsing runs off the main thread. The index is checked again on the main thread
        // because it can change while buildData runs.
        KHandlerThread.runAsync(() -> {

            AdHelper.clearAdLandingQueryCache();

            buildData(data);

            KHandlerThread.runOnMainThread(() -> {
                if (getCurrentIndex() != thisIndex) {
                    mHandler.afterRequest();
                    return;
                }
                mHandler.afterRequest(thisIndex, hasMore);
                // Index 0 is the first page, which the fragment uses to replace the rows rather
                // than append to them.
                mHost.refreshUI(data, thisIndex == 0);
            });

        });

    }



    /**
     * 根据广告类型为广告条目（及其所在主题）设置对应的视图类型
     */
    private void buildData(List<NFTVListThemeV2> data) {

        if (FP.empty(data)) {
            return;
        }

        // Items and themes are changed in place, so the same objects reach refreshUI with their
        // view types already set.
        for (NFTVListThemeV2 theme : data) {
            if (FP.empty(theme.vItem)) {
                continue;
            }

            for (NFTVListItem it : theme.vItem) {

                if (!ServiceCenter.getService(IAdModule.class).checkIsAdData(it)) {
                    continue;
                }

                // The ad payload is decoded from the item's extra bytes; items for which parseJce
                // returns null are skipped and keep their view type.
                NFTVAdItem adItem = WupHelper.parseJce(it.tExtra.vData, new NFTVAdItem());
                if (adItem == null) {
                    continue;
                }

                // Only ad types 5, 6 and 4 are mapped, and any other type leaves the item
                // unchanged. Type 5 also sets the theme's main view type, picking one of two
                // values depending on whether the ad module reports a video ad.
                if (adItem.iType == 5) {

                    if (ServiceCenter.getService(IAdModule.class).isVideoType(adItem)) {
                        theme.iMainViewType = 43;
                        it.iViewType = 43;
                    } else {
                        theme.iMainViewType = 42;
                        it.iViewType = 42;
                    }

                } else if (adItem.iType == 6) {
                    it.iViewType = 41;
                } else if (adItem.iType == 4) {
                    it.iViewType = 11;
                }
            }
        }

    }
}
