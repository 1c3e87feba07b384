package com.dallevex.nftv.dlna.menu.data;

import com.duowan.HUYA.GetMomentListByUidRsp;
import com.duowan.HUYA.MomentInfo;
import com.duowan.HUYA.SubScribeListUserRecItemRsp;
import com.duowan.HUYA.Subscriber;
import com.duowan.HUYA.SubscribeToListReq;
import com.duowan.HUYA.UserRecItem;
import com.duowan.HUYA.UserRecListReq;
import com.duowan.HUYA.UserRecListRsp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.nftv.wup.huyauserui.KiwiUserUiWupFunction;
import com.dallevex.nftv.wup.mobileui.MobileUiWupFunction;
import com.dallevex.nftv.wup.moment.MomentUiWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lists of the cast pages' menus: live rooms of the cast's game, videos of its presenter (both
 * paged) and the user's subscriptions. The menus bind to them; each change hands a new MenuDataList.
 */
public class MenuRepository {
    private static final String TAG = "MenuRepository";
    private static final MenuRepository sInstance = new MenuRepository();

    /**
     * allList is the whole list so far; currentList is the page just appended to it, or null when
     * allList replaces what was shown.
     */
    public static class MenuDataList<T> {
        public final List<T> allList;
        public final List<T> currentList;

        MenuDataList(List<T> allList, List<T> currentList) {
            this.allList = allList;
            this.currentList = currentList;
        }
    }

    /**
     * Paging of one list: the last page asked for (0 before the first), whether more pages follow,
     * and whether a request is on its way.
     */
    private static class Paging {
        int page;
        boolean hasMore = true;
        boolean loading;
        int generation;

        void reset() {
            page = 0;
            hasMore = true;
            loading = false;
            generation++;
        }
    }

    private final DependencyProperty<MenuDataList<UserRecItem>> mLiveList = new DependencyProperty<>(empty());
    private final DependencyProperty<MenuDataList<MomentInfo>> mVideoList = new DependencyProperty<>(empty());
    private final DependencyProperty<MenuDataList<UserRecItem>> mSubscribeList = new DependencyProperty<>(empty());
    private final Paging mLivePaging = new Paging();
    private final Paging mVideoPaging = new Paging();
    private int mCurrentGameId;
    private long mCurrentPresenterId;

    public static MenuRepository getInstance() {
        return sInstance;
    }

    private static <T> MenuDataList<T> empty() {
        return new MenuDataList<>(Collections.<T>emptyList(), null);
    }

    /**
     * Another game starts the live list anew.
     */
    public synchronized void setCurrentGameId(int gameId) {
        if (gameId != mCurrentGameId) {
            mCurrentGameId = gameId;
            mLivePaging.reset();
            mLiveList.set(MenuRepository.<UserRecItem>empty());
        }
    }

    /**
     * Another presenter starts the video list anew.
     */
    public synchronized void setCurrentPresenterId(long presenterId) {
        if (presenterId != mCurrentPresenterId) {
            mCurrentPresenterId = presenterId;
            mVideoPaging.reset();
            mVideoList.set(MenuRepository.<MomentInfo>empty());
        }
    }

    public void onCreate() {
        KLog.info(TAG, "onCreate, game:%s, presenter:%s", mCurrentGameId, mCurrentPresenterId);
    }

    /**
     * The menu is gone: the next one asks for its lists again.
     */
    public synchronized void onDestroy() {
        mLivePaging.reset();
        mVideoPaging.reset();
        mLiveList.set(MenuRepository.<UserRecItem>empty());
        mVideoList.set(MenuRepository.<MomentInfo>empty());
    }

    /**
     * Asks for the first page of each list that has none yet.
     */
    public void initRequest() {
        if (!liveListHasData()) {
            requestLiveList(false);
        }
        if (mVideoList.get().allList.isEmpty()) {
            requestVideoList(false);
        }
    }

    public boolean liveListHasData() {
        return !mLiveList.get().allList.isEmpty();
    }

    public boolean liveRequestEnd() {
        return !mLivePaging.hasMore;
    }

    public boolean videoRequestEnd() {
        return !mVideoPaging.hasMore;
    }

    /**
     * The next page (loadMore) or the first page of the live rooms of the current game.
     */
    public synchronized void requestLiveList(boolean loadMore) {
        if (mLivePaging.loading || (loadMore && !mLivePaging.hasMore)) {
            return;
        }
        final int page = loadMore ? mLivePaging.page + 1 : 1;
        final int generation = mLivePaging.generation;
        mLivePaging.loading = true;
        UserRecListReq req = new UserRecListReq();
        req.tId = WupHelper.getUserId();
        req.iGameId = mCurrentGameId;
        req.iPageIndex = page;
        new MobileUiWupFunction.GetRecListByGame(req) {
            @Override
            public void onResponse(UserRecListRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                onPage(mLivePaging, mLiveList, generation, page, response.vItems, response.iHasMore != 0);
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                onPageError(mLivePaging, generation);
            }
        }.execute(CacheType.NetOnly);
    }

    /**
     * The next page (loadMore) or the first page of the videos of the current presenter.
     */
    public synchronized void requestVideoList(boolean loadMore) {
        if (mCurrentPresenterId <= 0 || mVideoPaging.loading || (loadMore && !mVideoPaging.hasMore)) {
            return;
        }
        final int page = loadMore ? mVideoPaging.page + 1 : 1;
        final int generation = mVideoPaging.generation;
        mVideoPaging.loading = true;
        new MomentUiWupFunction.GetMomentListByUid(mCurrentPresenterId, page) {
            @Override
            public void onResponse(GetMomentListByUidRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                onPage(mVideoPaging, mVideoList, generation, page, response.vMoments, response.iHasMore != 0);
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                onPageError(mVideoPaging, generation);
            }
        }.execute(CacheType.NetOnly);
    }

    private synchronized <T> void onPage(Paging paging, DependencyProperty<MenuDataList<T>> list, int generation,
                                         int page, List<T> items, boolean hasMore) {
        if (generation != paging.generation) {
            return;
        }
        paging.loading = false;
        paging.page = page;
        paging.hasMore = hasMore;
        List<T> pageItems = items == null ? new ArrayList<T>() : items;
        if (page == 1) {
            list.set(new MenuDataList<>(pageItems, null));
        } else {
            List<T> all = new ArrayList<>(list.get().allList);
            all.addAll(pageItems);
            list.set(new MenuDataList<>(all, pageItems));
        }
    }

    private synchronized void onPageError(Paging paging, int generation) {
        if (generation == paging.generation) {
            paging.loading = false;
        }
    }

    /**
     * The logged-in user's subscriptions, whole.
     */
    public void requestSubscribeList() {
        ILoginModule login = ServiceCenter.getService(ILoginModule.class);
        if (!login.isLogin()) {
            return;
        }
        SubscribeToListReq req = new SubscribeToListReq();
        req.tId = WupHelper.getUserId();
        req.tFrom = new Subscriber();
        req.tFrom.iType = 1;
        req.tFrom.sKey = String.valueOf(login.getUid());
        new KiwiUserUiWupFunction.GetUserSubscribeLiveList(req) {
            @Override
            public void onResponse(SubScribeListUserRecItemRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                mSubscribeList.set(new MenuDataList<UserRecItem>(
                        response.vItems == null ? new ArrayList<UserRecItem>() : response.vItems, null));
            }
        }.execute(CacheType.NetOnly);
    }

    /**
     * A presenter just subscribed from a cast page goes first in the list.
     */
    public synchronized void addSubscribeItem(long presenterId, String nick, String avatar, String gameName) {
        List<UserRecItem> all = new ArrayList<>(mSubscribeList.get().allList);
        for (UserRecItem item : all) {
            if (item.lUid == presenterId) {
                return;
            }
        }
        UserRecItem item = new UserRecItem();
        item.lUid = presenterId;
        item.sNickName = nick;
        item.sAvatarUrl = avatar;
        item.sGameName = gameName;
        all.add(0, item);
        mSubscribeList.set(new MenuDataList<>(all, null));
    }

    public synchronized void removeSubscribeItem(long presenterId) {
        List<UserRecItem> all = new ArrayList<>(mSubscribeList.get().allList);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).lUid == presenterId) {
                all.remove(i);
            }
        }
        mSubscribeList.set(new MenuDataList<>(all, null));
    }

    public <V> void bindLiveList(V view, ViewBinder<V, MenuDataList<UserRecItem>> binder) {
        BindUtil.bindingView(view, mLiveList, binder);
    }

    public <V> void unbindLiveList(V view) {
        BindUtil.unbinding(view, mLiveList);
    }

    public <V> void bindVideoList(V view, ViewBinder<V, MenuDataList<MomentInfo>> binder) {
        BindUtil.bindingView(view, mVideoList, binder);
    }

    public <V> void unbindVideoList(V view) {
        BindUtil.unbinding(view, mVideoList);
    }

    public <V> void bindSubscribeList(V view, ViewBinder<V, MenuDataList<UserRecItem>> binder) {
        BindUtil.bindingView(view, mSubscribeList, binder);
    }

    public <V> void unbindSubscribeList(V view) {
        BindUtil.unbinding(view, mSubscribeList);
    }
}
