/*
 * Keeps track of which anchors the user subscribes to, and builds the subscription tab from that
 * data. When logged in, subscribe, unsubscribe and status calls go to the server. When logged out,
 * they only change a local uid-to-timestamp map. That map is loaded from and saved to a serialized
 * cache on background threads. Both list loaders publish their result as a UserSubscribeListEvent
 * and store it in mSubscribeData, which getSubscribeList and getSubscribeToUserList read later.
 * The local map also supplies subscribe times whenever the server gives none.
 */
package com.dallevex.nftv.subscribe;

import android.support.v4.util.LongSparseArray;

import com.duowan.HUYA.UserProfile;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.hyns.wup.WupError;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.Activity;
import com.dallevex.nftv.protocol.CornerMark;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidItem;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidReq;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidRsp;
import com.dallevex.nftv.protocol.GetNFTVSubscribeUserListRsp;
import com.dallevex.nftv.protocol.GetUserProfileBatchRsp;
import com.dallevex.nftv.protocol.GetUserProfileRsp;
import com.dallevex.nftv.protocol.ModRelationRsp;
import com.dallevex.nftv.protocol.NFTVSubscribeLiveItem;
import com.dallevex.nftv.protocol.NFTVSubscribeUserItem;
import com.dallevex.nftv.protocol.SubscribeStatusResp;
import com.dallevex.nftv.protocol.Subscriber;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.nftv.subscribe.api.SubscribeEvent;
import com.dallevex.nftv.subscribe.api.SubscribeTabEntity;
import com.dallevex.nftv.subscribe.api.SubscribedAnchorEntity;
import com.dallevex.nftv.subscribe.db.DBCacheUtils;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.util.AppUtils;
import com.dallevex.nftv.util.module.AsyncCallBack;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.nftv.wup.gamelive.GameLiveWupFunction;
import com.dallevex.nftv.wup.huyauserui.KiwiUserUiWupFunction;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registered as a service, so onStart runs before the local map is filled. Most public operations
 * check ILoginModule.isLogin() at call time to choose between the server and the local map.
 * Results reach callers in two ways: through the optional AsyncCallBack and through events posted
 * with ArkUtils.send.
 */
public class SubscribeModule extends AbsXService implements ISubscribeModule {

    private final static String TAG = "SubscribeModule";
    /**
     * Cache key for the serialized List of LocalSubEntity. initLocalSub reads it and may overwrite
     * it once during migration, and fleshLocalSubsToDB rewrites it after each local change.
     */
    private final static String KEY_LOCAL_SUBSCRIBE_CACHE = "key_local_subscribe_cache";

    /**
     * Local subscriptions keyed by anchor uid, so each uid appears at most once and a second put
     * replaces the first. Most readers and writers lock on this object. LongSparseArray keeps its
     * keys sorted, so valueAt walks entries in ascending uid order.
     */
    private final LongSparseArray<LocalSubEntity> mSubs = new LongSparseArray<>();
    /**
     * Holds the last tab built by either loader, or null after any failure. A null here means
     * there is no usable list.
     */
    private DependencyProperty<SubscribeTabEntity> mSubscribeData = new DependencyProperty<SubscribeTabEntity>(null);

    @Override
    protected void onStart() {
        super.onStart();
        // The load is asynchronous, so calls made right after start may find mSubs still empty.
        initLocalSub();
    }

    private void initLocalSub() {
        // The lock is held for the whole load, so synchronized readers wait until the cached
        // entries are in mSubs.
        KHandlerThread.runAsync(() -> {
            synchronized (mSubs) {
                List<LocalSubEntity> localSubEntities = null;

                try {
                    // Migration step: uids kept in preferences become LocalSubEntity entries, all
                    // stamped with the current time. They are saved under the cache key, then the
                    // preference copy is cleared so the migration runs only once.
                    List<Long> uidList = PreferenceUtils.getLocalSubscribeUids();
                    if(uidList.size() > 0) {
                        List<LocalSubEntity> load = new ArrayList<>(uidList.size());
                        for (Long uid : uidList) {
                            ListEx.add(load, new LocalSubEntity(uid, System.currentTimeMillis()));
                        }
                        DBCacheUtils.saveSerializable(KEY_LOCAL_SUBSCRIBE_CACHE, load);
                        PreferenceUtils.cleanAllLocalSubscribe();
                    }
                    // Any exception in this block, whether from migration, reading or the cast, is
                    // swallowed by the empty catch. In that case localSubEntities stays null.
                    localSubEntities = (List<LocalSubEntity>) DBCacheUtils.getSerializable(KEY_LOCAL_SUBSCRIBE_CACHE);
                } catch (Throwable e) {
                }

                // A null list, meaning nothing cached or a swallowed error, leaves mSubs
                // unchanged. If the list holds the same uid twice, the later entry wins.
                if (localSubEntities != null) {
                    for (LocalSubEntity localSubEn : localSubEntities) {
                        mSubs.put(localSubEn.uid, localSubEn);
                    }
                }
            }
        });
    }

    /**
     * Stores the uid with the current wall-clock time in milliseconds. Subscribing again to the
     * same uid resets its time. Persistence is then scheduled asynchronously.
     */
    private void localSubscribeTo(long uid) {
        synchronized (mSubs){
            mSubs.put(uid, new LocalSubEntity(uid, System.currentTimeMillis()));
            fleshLocalSubsToDB();
        }
    }

    /**
     * Removing a uid that is not present changes nothing, but a DB write is still scheduled.
     */
    private void localUnSubscribeTo(long uid) {
        synchronized (mSubs) {
            mSubs.remove(uid);
            fleshLocalSubsToDB();
        }
    }

    /**
     * Returns a new list of the map's entry objects in ascending uid order. Later puts or removes
     * do not change the returned list, but the LocalSubEntity objects are the same instances held
     * in mSubs.
     */
    public List<LocalSubEntity> getLocalSubList(){
        List<LocalSubEntity> result = new LinkedList<>();
        synchronized (mSubs) {
            for (int i = 0; i < mSubs.size(); i++) {
                ListEx.add(result, mSubs.valueAt(i));
            }
        }

        return result;
    }

    /**
     * Saves the whole map, not a change, and reads it when the task runs rather than when it was
     * scheduled, so a run of quick changes still ends with the latest state stored. Calling
     * getLocalSubList inside the synchronized block works because Java monitors are reentrant.
     */
    private void fleshLocalSubsToDB() {
        KHandlerThread.runAsync(new Runnable() {
            @Override
            public void run() {
                synchronized (mSubs) {
                    DBCacheUtils.saveSerializable(KEY_LOCAL_SUBSCRIBE_CACHE, getLocalSubList());
                }
            }
        });
    }

    /**
     * When logged in, only the server is asked and mSubs is not touched. When logged out, only
     * mSubs changes and success is reported at once with fromCache false. Success is sent on the
     * bus and to the callback with an empty message.
     */
    @Override
    public void subscribeTo(final long uid, final AsyncCallBack<IUserInfoModule.SubscribeEvent> callBack) {
        KLog.info(TAG, "subscribe " + uid);
        ILoginModule loginModule = ServiceCenter.getService(ILoginModule.class);
        if (loginModule.isLogin()) {
            new KiwiUserUiWupFunction.addSubscribe(uid) {
                @Override
                public void onResponse(ModRelationRsp rsp, boolean fromCache) {
                    super.onResponse(rsp, fromCache);
                    Report.event("success/subscription", "已登录订阅");
                    IUserInfoModule.SubscribeEvent event = new IUserInfoModule.SubscribeEvent(uid, true, "");
                    ArkUtils.send(event);
                    if (callBack != null) {
                        callBack.onResponse(event, fromCache);
                    }
                }

                @Override
                public void onError(DataException e, boolean fromCache) {
                    super.onError(e, fromCache);
                    WupError wupError = AppUtils.getWupError(e);
                    // On error, the raw response body is decoded as a ModRelationRsp. If that
                    // gives nothing, a failure with an empty message goes to both the bus and the
                    // callback. If it gives a response, only the callback receives a failure
                    // carrying the server message, and no bus event is sent.
                    ModRelationRsp modRelationRsp = checkErrorAndGetRsp(wupError);
                    if (modRelationRsp == null) {
                        KLog.warn(TAG, "subscribe-onError rsp is null");
                        IUserInfoModule.SubscribeEvent event = new IUserInfoModule.SubscribeEvent(uid, false, "");
                        ArkUtils.send(event);
                        if (callBack != null) {
                            callBack.onResponse(event, fromCache);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onResponse(getErrorSubscribeEvent(modRelationRsp), fromCache);
                        }
                    }
                }

                // If the server message starts with a fixed prefix, it is replaced by a fixed
                // longer text. Any other message is passed through unchanged.
                private IUserInfoModule.SubscribeEvent getErrorSubscribeEvent(ModRelationRsp modRelationRsp){
                    if(modRelationRsp.sMessage.startsWith("您的订阅数量已满，请提升用户等级")){
                        return new IUserInfoModule.SubscribeEvent(uid, false, "您的订阅数量已满，请提升用户等级才可继续订阅");
                    }

                    return new IUserInfoModule.SubscribeEvent(uid, false, modRelationRsp.sMessage);
                }
            }.execute();
        } else {
            localSubscribeTo(uid);
            IUserInfoModule.SubscribeEvent event = new IUserInfoModule.SubscribeEvent(uid, true, "");
            ArkUtils.send(event);
            if (callBack != null) {
                callBack.onResponse(event, false);
            }
        }
    }

    /**
     * When logged in, the local entry for the uid is removed afterwards whether the server call
     * succeeds or fails, so a logged-in attempt always clears the local record. On failure, the
     * callback receives onError with code 1 and an empty message, and the bus event carries false.
     */
    @Override
    public void unSubscribeTo(final long uid, final AsyncCallBack<IUserInfoModule.UnSubscribeEvent> callBack) {
        KLog.debug(TAG, "unSubscribe " + uid);
        ILoginModule loginModule = ServiceCenter.getService(ILoginModule.class);
        if (loginModule.isLogin()) {
            new KiwiUserUiWupFunction.delSubscribe(uid) {
                @Override
                public void onResponse(ModRelationRsp rsp, boolean fromCache) {
                    super.onResponse(rsp, fromCache);
                    IUserInfoModule.UnSubscribeEvent event = new IUserInfoModule.UnSubscribeEvent(uid, true);

                    ArkUtils.send(event);
                    if (callBack != null) {
                        callBack.onResponse(event, fromCache);
                    }

                    // Runs after the callback, so the callback still sees the uid in mSubs if it
                    // was there.
                    checkLocalIfExistAndUnSubscribe(uid);
                }

                @Override
                public void onError(DataException e, boolean fromCache) {
                    super.onError(e, fromCache);
                    ArkUtils.send(new IUserInfoModule.UnSubscribeEvent(uid, false));
                    if (callBack != null) {
                        callBack.onError(1, "", fromCache);
                    }

                    checkLocalIfExistAndUnSubscribe(uid);
                }
            }.execute();
        } else {
            // When logged out, success is reported even if the uid was never in the local map.
            localUnSubscribeAction(uid);
            IUserInfoModule.UnSubscribeEvent event = new IUserInfoModule.UnSubscribeEvent(uid, true);
            ArkUtils.send(event);
            if (callBack != null) {
                callBack.onResponse(event, false);
            }
        }
    }

    /**
     * Removes the entry, and schedules a DB write, only when the uid is present in mSubs.
     */
    private void checkLocalIfExistAndUnSubscribe(final long uid) {
        if (mSubs.indexOfKey(uid) >= 0) {
            localUnSubscribeAction(uid);
        }
    }

    private void localUnSubscribeAction(long uid) {
        localUnSubscribeTo(uid);
    }

    /**
     * Returns null when there is no error or no response body. Otherwise the raw body bytes are
     * decoded into a new ModRelationRsp with WupHelper.parseJce.
     */
    private ModRelationRsp checkErrorAndGetRsp(final WupError e) {
        if (e == null || e.mResponse == null) {
            KLog.warn(TAG, "checkErrorAndGetRsp error invalid: %s", e);
            return null;
        }

        return WupHelper.parseJce(e.mResponse.toByteArray(), new ModRelationRsp());
    }

    /**
     * Returns nothing directly. The result arrives later as a UserSubscribeListEvent and is also
     * stored in mSubscribeData.
     */
    @Override
    public void getUserSubscribeToList() {
        ILoginModule loginModule = ServiceCenter.getService(ILoginModule.class);
        if (loginModule.isLogin()) {
            requestUserSubscribeList();
        } else {
            getLocalUserSubscribeToList();
        }
    }

    /**
     * Returns the stored tab without making a request. It may be null before any load or after a
     * failed load.
     */
    @Override
    public SubscribeTabEntity getSubscribeList(){
        return mSubscribeData.get();
    }

    /**
     * Sends the uids of local subscriptions together with the logged-in uid in one server request.
     */
    private void requestUserSubscribeList() {
        final List<LocalSubEntity> localSubList = getLocalSubList();
        ArrayList<Long> uids = new ArrayList<>(localSubList.size());
        for (LocalSubEntity localSubEntity : localSubList) {
            ListEx.add(uids, localSubEntity.uid);
        }

        new NFTVUiWupFunction.GetSubscribeList(uids, ServiceCenter.getService(ILoginModule.class).getUid()) {
            @Override
            public void onResponse(GetNFTVSubscribeUserListRsp rsp, boolean fromCache) {
                super.onResponse(rsp, fromCache);
                // The whole build is wrapped so that any exception sends a failure event and sets
                // mSubscribeData to null, in place of a partial list.
                try {
                    SubscribeTabEntity entity = new SubscribeTabEntity();
                    entity.mPageTips = rsp.sPageTips;
                    entity.isLocal = false;

                    List<TVListItem> liveTvItems = new ArrayList<>();
                    List<SubscribedAnchorEntity> unLiveTvItems = new ArrayList<>();

                    if (!FP.empty(rsp.vLive)) {
                        for (NFTVSubscribeLiveItem tvLiveItem : rsp.vLive) {
                            if (tvLiveItem != null && tvLiveItem.tLive != null) {
                                // Items with a null entry, a null tLive, or that ItemParser cannot
                                // convert are skipped.
                                TVListItem item = ItemParser.getTVListItemFromGameLiveInfo(tvLiveItem.tLive, tvLiveItem.vStreamInfo);
                                if (item == null) {
                                    continue;
                                }

                                // Each live card gets two corner marks: the nickname at position
                                // code 7 and the game name at position code 2. Assigning a new
                                // list replaces any marks the parser may have set.
                                CornerMark anchorNameMark = new CornerMark();
                                anchorNameMark.sText = tvLiveItem.tLive.sNick;
                                anchorNameMark.iPos = 7;

                                CornerMark gameNameMark = new CornerMark();
                                gameNameMark.sText = tvLiveItem.tLive.sGameName;
                                gameNameMark.iPos = 2;

                                item.vCornerMarks = new ArrayList<>();
                                ListEx.add(item.vCornerMarks, anchorNameMark);
                                ListEx.add(item.vCornerMarks, gameNameMark);

                                ListEx.add(liveTvItems, item);
                            }
                        }
                    }


                    if (!FP.empty(rsp.vUser)) {
                        for (NFTVSubscribeUserItem userItem : rsp.vUser) {
                            if (userItem != null && userItem.tUserProfile != null) {
                                // A server time of 0 falls back to the local record's time,
                                // converted from milliseconds to seconds by integer division. For
                                // example, 90,500 ms becomes 90. With no local entry, the value
                                // stays 0.
                                long subscribeTime = userItem.tRelation.iSubscribeToTime;
                                if (subscribeTime == 0){
                                    LocalSubEntity localSubEntity = mSubs.get(userItem.tUserProfile.tUserBase.lUid);
                                    if (localSubEntity != null){
                                        subscribeTime = localSubEntity.subTime / 1000;
                                    }
                                }
                                // Every profile in vUser goes to the not-live list with isLiving
                                // false. Live anchors come only from vLive.
                                buildSubscribedAnchorEntityList(unLiveTvItems, userItem.tUserProfile, subscribeTime, false);
                            }
                        }
                    }

                    ListEx.addAll(entity.livingList, liveTvItems);
                    ListEx.addAll(entity.unLiveList, unLiveTvItems);
                    // Keeps the raw vLive items, including those skipped above, because
                    // getSubscribeToUserList builds its entries from them when isLocal is false.
                    ListEx.addAll(entity.livingOriginalList, rsp.vLive);

                    SubscribeEvent.UserSubscribeListEvent event = new SubscribeEvent.UserSubscribeListEvent(true, entity);
                    ArkUtils.send(event);
                    KLog.info(TAG, "requestUserSubscribeList:%s, %s", FP.size(rsp.vLive), FP.size(rsp.vUser));

                    mSubscribeData.set(entity);
                } catch (Throwable e) {
                    ArkUtils.send(new SubscribeEvent.UserSubscribeListEvent(false, null));
                    KLog.debug(TAG, "UserSubscribeListEvent send 3");
                    mSubscribeData.set(null);
                }
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                ArkUtils.send(new SubscribeEvent.UserSubscribeListEvent(false, null));
                mSubscribeData.set(null);
            }
        }.execute();
    }

    /**
     * Builds one entity from a profile, passes the profile's subscribed count to parseCount, and
     * appends the entity to the given list.
     */
    private void buildSubscribedAnchorEntityList(List<SubscribedAnchorEntity> entityList, UserProfile userProfile, long subscribeTime, boolean isLiving){
        SubscribedAnchorEntity entity = new SubscribedAnchorEntity();
        entity.avatar = userProfile.tUserBase.sAvatarUrl;
        entity.isLiving = isLiving;
        entity.subscribeTime = subscribeTime;
        entity.uid = userProfile.tUserBase.lUid;
        entity.nickname = userProfile.tUserBase.sNickName;
        entity.parseCount(userProfile.tUserBase.iSubscribedCount);

        ListEx.add(entityList, entity);
    }

    /**
     * Runs on a background thread. It sends two requests in parallel, one for live status and one
     * for profiles, and combines them once both have answered.
     */
    private void getLocalUserSubscribeToList() {
        KHandlerThread.runAsync(new Runnable() {
            @Override
            public void run() {
                final SubscribeTabEntity entity = new SubscribeTabEntity();
                entity.isLocal = true;
                final List<Long> uids;
                final List<LocalSubEntity> localSubList = getLocalSubList();
                uids = new ArrayList<>(localSubList.size());
                for (LocalSubEntity localSubEntity : localSubList) {
                    ListEx.add(uids, localSubEntity.uid);
                }
                KLog.debug(TAG, "getLocalUserSubscribeToList size %d", localSubList.size());
                // With no local uids, a successful empty result is sent without making any
                // request, and mSubscribeData is set to that empty result.
                if (uids.size() == 0){
                    SubscribeEvent.UserSubscribeListEvent event = new SubscribeEvent.UserSubscribeListEvent(true, entity);
                    ArkUtils.send(event);
                    mSubscribeData.set(entity);
                    return;
                }
                // Each callback decrements the counter once. The first to finish takes it from 2
                // to 1 and returns. The second takes it from 1 to 0 and runs action on its own
                // thread.
                final AtomicInteger pendingTasks = new AtomicInteger(2); //will have two async task, one is getLiveInfoListsByUids, the other is  getUserProfileBatch
                // Holds both responses and a success flag that either request can set to false.
                final LocalSubscribeResult result = new LocalSubscribeResult();
                final Runnable action = () -> {
                    KLog.debug(TAG, "getLocalUserSubscribeToList action runnable ");
                    // Fails if either request reported failure or either response is missing.
                    if (!result.isSuccess()) {
                        ArkUtils.send(new SubscribeEvent.UserSubscribeListEvent(false, null));
                        KLog.debug(TAG, "UserSubscribeListEvent send 1");
                        mSubscribeData.set(null);
                        return;
                    }

                    try {
                        ArrayList<UserProfile> userProfiles = result.userProfileRsp.vUserProfile;
                        ArrayList<GetNFTVLiveInfoByUidItem> liveInfoItems = result.liveInfoRsp.vItem;
                        LongSparseArray<TVListItem> liveRoomArray = new LongSparseArray<>();

                        List<SubscribedAnchorEntity> unLiveLists = new ArrayList<>(uids.size());

                        // Builds live cards keyed by anchor uid. Cards with uid 0 are dropped, and
                        // a later card with the same uid replaces the earlier one, because append
                        // falls back to put for keys that are not larger than existing ones.
                        if (liveInfoItems != null) {
                            for (GetNFTVLiveInfoByUidItem item : liveInfoItems) {
                                TVListItem tvListItem = ItemParser.getTVListItemFromGameLiveInfo(item.tLive, item.vStreamInfo);

                                if (tvListItem == null) {
                                    continue;
                                }

                                CornerMark anchorNameMark = new CornerMark();
                                anchorNameMark.sText = item.tLive.sNick;
                                anchorNameMark.iPos = 7;

                                CornerMark gameNameMark = new CornerMark();
                                gameNameMark.sText = item.tLive.sGameName;
                                gameNameMark.iPos = 2;

                                tvListItem.vCornerMarks = new ArrayList<>();
                                ListEx.add(tvListItem.vCornerMarks, anchorNameMark);
                                ListEx.add(tvListItem.vCornerMarks, gameNameMark);

                                if (tvListItem.lUid != 0) {
                                    liveRoomArray.append(tvListItem.lUid, tvListItem);
                                }
                            }
                        }
                        LocalSubEntity localSubEntity;
                        // Profiles with no live card are kept only if both presenter flags equal 1
                        // and the uid is still in mSubs. Their time comes from the local record in
                        // seconds. A uid removed locally while the requests were running is
                        // dropped.
                        for (UserProfile userProfile : userProfiles) {
                            if (liveRoomArray.indexOfKey(userProfile.tUserBase.lUid) < 0) {
                                if (userProfile.getTPresenterBase().iIsPresenter == 1 && userProfile.getTPresenterBase().iCertified == 1) { //未开播主播
                                    localSubEntity = mSubs.get(userProfile.tUserBase.lUid);
                                    if (localSubEntity != null) {
                                        buildSubscribedAnchorEntityList(unLiveLists, userProfile, localSubEntity.subTime / 1000, false);
                                    }
                                }
                            }
                        }

                        // Live cards come out in ascending uid order because liveRoomArray is
                        // sorted. Not-live entries follow the order of the profile response.
                        for (int i = 0; i < liveRoomArray.size(); i++) {
                            ListEx.add(entity.livingList, liveRoomArray.valueAt(i));
                        }
                        ListEx.addAll(entity.unLiveList, unLiveLists);

                        SubscribeEvent.UserSubscribeListEvent event = new SubscribeEvent.UserSubscribeListEvent(true, entity);
                        ArkUtils.send(event);
                        KLog.debug(TAG, "UserSubscribeListEvent send 2");
                        mSubscribeData.set(entity);
                    } catch (Throwable throwable) {
                        ArkUtils.send(new SubscribeEvent.UserSubscribeListEvent(false, null));
                        KLog.debug(TAG, "UserSubscribeListEvent send 3");
                        mSubscribeData.set(null);
                    }
                };

                // The request gets its own copy of uids, so the list later read by action is not
                // shared with the request object.
                GetNFTVLiveInfoByUidReq req = new GetNFTVLiveInfoByUidReq();
                req.tId = WupHelper.getUserId();
                req.vUids = new ArrayList<>(uids);
                new NFTVUiWupFunction.GetLiveInfoListsByUids(req) {
                    @Override
                    public void onResponse(GetNFTVLiveInfoByUidRsp response, boolean fromCache) {
                        super.onResponse(response, fromCache);
                        result.liveInfoRsp = response;
                        if (response == null || response.vItem == null) {
                            result.updateSuccessState(false);
                        }
                        KLog.debug(TAG, "getLiveInfoListsByUids response size %d ", response == null ? 0 : FP.size(response.vItem));
                        checkAsyncTaskAndRun(pendingTasks, action);
                    }

                    @Override
                    public void onError(DataException e, boolean fromCache) {
                        super.onError(e, fromCache);
                        result.updateSuccessState(false);
                        checkAsyncTaskAndRun(pendingTasks, action);
                        KLog.debug(TAG, "getLiveInfoListsByUids error ");
                    }
                }.execute(CacheType.NetFirst);

                // Asks for the same uid list as the live-info request. The two responses are
                // matched by uid only inside action.
                new NFTVUiWupFunction.GetUserProfileBatch(uids) {
                    @Override
                    public void onResponse(GetUserProfileBatchRsp rsp, boolean fromCache) {
                        super.onResponse(rsp, fromCache);
                        result.userProfileRsp = rsp;
                        if (rsp == null || rsp.vUserProfile == null) {
                            result.updateSuccessState(false);
                        }
                        KLog.debug(TAG, "getUserProfileBatch response profile size %d ",
                                (rsp == null || rsp.vUserProfile == null) ? 0 : rsp.vUserProfile.size());
                        checkAsyncTaskAndRun(pendingTasks, action);
                    }

                    @Override
                    public void onError(DataException e, boolean fromCache) {
                        super.onError(e, fromCache);
                        result.updateSuccessState(false);
                        KLog.debug(TAG, "getUserProfileBatch error ");
                        checkAsyncTaskAndRun(pendingTasks, action);
                    }
                }.execute(CacheType.NetFirst);
            }
        });
    }

    /**
     * 计数器减一，所有异步任务都完成后执行 action
     *
     * @param pendingTasks 剩余异步任务计数器
     * @param action  所有异步任务完成后执行
     */
    private synchronized <T> void checkAsyncTaskAndRun(AtomicInteger pendingTasks, Runnable action) {
        // The method is synchronized on the module, so two callbacks cannot both see the count
        // reach 0. Only the call that brings it to 0 runs action.
        if (pendingTasks.decrementAndGet() > 0) {
            return;
        }

        action.run();
    }

    @Override
    public ArrayList<Long> getLocalSubscribeUidList(int count) {
        ArrayList<Long> uids;
        if (mSubs.size() == 0) {
            uids = new ArrayList<>(0);
        } else {
            count = Math.min(count, mSubs.size());
            uids = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                LocalSubEntity localSubEntity = mSubs.valueAt(i);
                if (localSubEntity != null) {
                    ListEx.add(uids, localSubEntity.uid);
                }
            }
        }

        return uids;
    }

    @Override
    public void getSubscribeToUserList() {
        SubscribeTabEntity subscribeTabEntity = mSubscribeData.get();
        if (subscribeTabEntity == null){
            return;
        }

        ArrayList<SubscribedAnchorEntity> entityList = new ArrayList<>(subscribeTabEntity.livingList.size() + subscribeTabEntity.unLiveList.size());
        // The branch follows entity.isLocal, not the current login state. The local loader never
        // fills livingOriginalList.
        if (!subscribeTabEntity.isLocal){
            // Server branch: builds from the raw items and uses the attendee count. The subscribe
            // time falls back to the local record, in seconds, when the server sends 0.
            for (NFTVSubscribeLiveItem liveItem :  subscribeTabEntity.livingOriginalList){
                if (liveItem == null || liveItem.tLive == null) {
                    continue;
                }
                SubscribedAnchorEntity entity = new SubscribedAnchorEntity();
                entity.uid = liveItem.tLive.lUid;
                entity.avatar = liveItem.tLive.sAvatarUrl;
                entity.isLiving = true;

                long subscribeTime = liveItem.tRelation.iSubscribeToTime;
                if (subscribeTime == 0){
                    LocalSubEntity localSubEntity = mSubs.get(entity.uid);
                    if (localSubEntity != null) {
                        subscribeTime = localSubEntity.subTime / 1000;
                    }
                }
                entity.subscribeTime = subscribeTime;
                entity.nickname = liveItem.tLive.sNick;
                entity.parseCount(liveItem.tLive.iAttendeeCount);

                ListEx.add(entityList, entity);
            }
        } else {
            // Local branch: builds from the converted cards. The subscribe time stays at its
            // default when the uid has no local record.
            for (TVListItem tvListItem : subscribeTabEntity.livingList){
                SubscribedAnchorEntity entity = new SubscribedAnchorEntity();
                entity.uid = tvListItem.lUid;
                entity.avatar = tvListItem.sActorUrl;
                entity.isLiving = true;

                LocalSubEntity localSubEntity = mSubs.get(entity.uid);
                if (localSubEntity != null) {
                    entity.subscribeTime = localSubEntity.subTime / 1000;
                }
                entity.nickname = tvListItem.sNick;
                entity.parseCount(tvListItem.iAttendeeCount);

                ListEx.add(entityList, entity);
            }
        }

        ListEx.addAll(entityList,subscribeTabEntity.unLiveList);
        ArkUtils.send(new SubscribeEvent.UserSubscribeListExpEvent(true, entityList));
    }

    @Override
    public void getSubscribeState(final long presenterId, boolean isRefresh, final AsyncCallBack<SubscribeInfoEvent> back) {
        ILoginModule loginModule = ServiceCenter.getService(ILoginModule.class);
        if (!loginModule.isLogin() || (!isRefresh && mSubs.get(presenterId) != null)){
            updateLocalSubscribeState(presenterId, back);
        } else {
            updateSubscribeState(presenterId, back);
        }
    }

    /**
     * 更新本地订阅状态
     */
    private void updateLocalSubscribeState (final long presenterId, final AsyncCallBack<SubscribeInfoEvent> callBack){
        KLog.debug(TAG, "updateLocalSubscribeState " + presenterId);
        new NFTVUiWupFunction.GetUserProFile(presenterId) {
            @Override
            public void onResponse(GetUserProfileRsp rsp, boolean fromCache) {
                super.onResponse(rsp, fromCache);
                boolean isSubscribed = mSubs.get(presenterId) != null;

                if (callBack != null) {
                    callBack.onResponse(new SubscribeInfoEvent(presenterId, isSubscribed, true, rsp.tUserProfile.tUserBase.iSubscribedCount), fromCache);
                }
                ArkUtils.send(new IUserInfoModule.SubscribeStateEvent(presenterId, true, isSubscribed));
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                if (callBack != null) {
                    callBack.onError(0, e.toString(), fromCache);
                }
                ArkUtils.send(new IUserInfoModule.SubscribeStateEvent(presenterId, false, true));
            }
        }.execute();
    }

    private void updateSubscribeState(final long presenterId, final AsyncCallBack<SubscribeInfoEvent> callBack) {
        KLog.debug(TAG, "updateSubscribeState " + presenterId);
        // The subscriber is typed 1 and keyed by the logged-in uid. The activity is typed 2 and
        // keyed by the presenter id. Both the callback and the bus event treat iStatus 1 as
        // subscribed.
        Subscriber subscriber = new Subscriber();
        subscriber.iType = 1;
        subscriber.sKey = String.valueOf(ServiceCenter.getService(ILoginModule.class).getUid());

        Activity activity = new Activity();
        activity.iType = 2;
        activity.sKey = String.valueOf(presenterId);

        new GameLiveWupFunction.getSubscribeStatus(subscriber, activity) {
            @Override
            public void onResponse(SubscribeStatusResp rsp, boolean fromCache) {
                super.onResponse(rsp, fromCache);
                if (callBack != null) {
                    SubscribeInfoEvent event = new SubscribeInfoEvent(presenterId, rsp.iStatus == 1, true, rsp.iSubscribedCount);
                    callBack.onResponse(event, fromCache);
                }
                ArkUtils.send(new IUserInfoModule.SubscribeStateEvent(presenterId, true, rsp.iStatus == 1));
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                super.onError(e, fromCache);
                if (callBack != null) {
                    callBack.onError(0, e.toString(), fromCache);
                }
                ArkUtils.send(new IUserInfoModule.SubscribeStateEvent(presenterId, false, false));
            }
        }.execute(CacheType.NetOnly);
    }

    /**
     * Joins the two requests of the local loader. Each callback stores its response and may clear
     * the success flag.
     */
    private static class LocalSubscribeResult {
        private boolean isSuccess = true;
        GetNFTVLiveInfoByUidRsp liveInfoRsp;
        GetUserProfileBatchRsp userProfileRsp;

        /**
         * The flag latches: once false it stays false, and a later call with true cannot reset it.
         * For example, if live info fails and profiles succeed, the result still fails.
         */
        synchronized void updateSuccessState(boolean success) {
            if (!isSuccess)
                return;
            isSuccess = success;
        }

        public boolean isSuccess() {
            // Success also needs both responses stored, so a request that never answered counts as
            // a failure.
            return isSuccess && liveInfoRsp != null && userProfileRsp != null;
        }
    }
}
