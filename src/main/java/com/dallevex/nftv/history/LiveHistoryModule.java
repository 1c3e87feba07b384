package com.dallevex.nftv.history;

import com.duowan.HUYA.BeginLiveNotice;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.common.db.WatchHistoryDao;
import com.dallevex.nftv.common.db.entity.WatchHistoryEntity;
import com.dallevex.nftv.history.entity.DeleteWatchHistoryResponse;
import com.dallevex.nftv.history.entity.GetWatchHistoryError;
import com.dallevex.nftv.history.entity.GetWatchHistoryResponse;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidItem;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidReq;
import com.dallevex.nftv.protocol.GetNFTVLiveInfoByUidRsp;
import com.dallevex.nftv.protocol.UserHistoryData;
import com.dallevex.nftv.util.lang.db.DBManager;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.dallevex.oak.componentkit.service.AbsXService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watch history kept in the watchHistory table, one entry per presenter, newest first, at most
 * MAX_COUNT entries. A copy stays in memory for getWatchHistoryList.
 */
public class LiveHistoryModule extends AbsXService implements ILiveHistoryModule {

    private static final String TAG = "LiveHistoryModule";
    private static final int MAX_COUNT = 100;

    private final List<WatchHistoryEntity> mHistory = new CopyOnWriteArrayList<>();

    @Override
    protected void onStart() {
        super.onStart();
        KHandlerThread.runAsync(this::reload);
    }

    private WatchHistoryDao dao() {
        return DBManager.getDao(WatchHistoryDao.class);
    }

    private synchronized List<WatchHistoryEntity> reload() {
        List<WatchHistoryEntity> list = new ArrayList<>();
        for (UserHistoryData data : dao().queryNewestFirst(0)) {
            list.add(new WatchHistoryEntity(data));
        }
        mHistory.clear();
        mHistory.addAll(list);
        return list;
    }

    @Override
    public void addWatchHistory(BeginLiveNotice notice) {
        if (notice == null || notice.lPresenterUid == 0) {
            return;
        }
        UserHistoryData data = new UserHistoryData();
        data.lPid = notice.lPresenterUid;
        data.sPnick = notice.sNick;
        data.sScreenshot = notice.sVideoCaptureUrl;
        data.sLiveIntro = notice.sLiveDesc;
        data.iGameId = notice.iGameId;
        data.sGameName = notice.sGameName;
        data.lTid = notice.lChannelId;
        data.lSid = notice.lSubChannelId;
        data.lTime = System.currentTimeMillis();
        KHandlerThread.runAsync(() -> {
            synchronized (LiveHistoryModule.this) {
                dao().insertOrReplace(data);
                dao().trim(MAX_COUNT);
                reload();
            }
        });
    }

    @Override
    public List<WatchHistoryEntity> getWatchHistoryList() {
        return new ArrayList<>(mHistory);
    }

    @Override
    public void getWatchHistory(int context, Object extra, Callback<GetWatchHistoryResponse> callback) {
        KHandlerThread.runAsync(() -> {
            List<WatchHistoryEntity> list = reload();
            if (list.isEmpty()) {
                callback.onResponse(new GetWatchHistoryResponse(context, list));
                return;
            }
            GetNFTVLiveInfoByUidReq req = new GetNFTVLiveInfoByUidReq();
            req.tId = WupHelper.getUserId();
            req.vUids = new ArrayList<>();
            for (WatchHistoryEntity entity : list) {
                req.vUids.add(entity.uid);
            }
            new NFTVUiWupFunction.GetLiveInfoListsByUids(req) {
                @Override
                public void onResponse(GetNFTVLiveInfoByUidRsp rsp, boolean fromCache) {
                    super.onResponse(rsp, fromCache);
                    if (rsp != null && rsp.vItem != null) {
                        for (GetNFTVLiveInfoByUidItem item : rsp.vItem) {
                            for (WatchHistoryEntity entity : list) {
                                if (item.tLive != null && item.tLive.lUid == entity.uid) {
                                    entity.isLiving = true;
                                    entity.streamList = item.vStreamInfo;
                                }
                            }
                        }
                    }
                    callback.onResponse(new GetWatchHistoryResponse(context, list));
                }

                @Override
                public void onError(DataException e, boolean fromCache) {
                    super.onError(e, fromCache);
                    KLog.error(TAG, "live state of the history failed: %s", e);
                    ArkUtils.send(new GetWatchHistoryError(context));
                }
            }.execute();
        });
    }

    @Override
    public void deleteWatchHistory(int context, int position, long presenterUid, Callback<DeleteWatchHistoryResponse> callback) {
        KHandlerThread.runAsync(() -> {
            boolean deleted;
            synchronized (LiveHistoryModule.this) {
                deleted = dao().deleteByPrimaryKey(presenterUid) > 0;
                reload();
            }
            if (callback != null) {
                callback.onResponse(new DeleteWatchHistoryResponse(context, position, deleted));
            }
        });
    }

    @Override
    public void deleteAllWatchHistory(int context, Callback<DeleteWatchHistoryResponse> callback) {
        KHandlerThread.runAsync(() -> {
            synchronized (LiveHistoryModule.this) {
                dao().deleteAll();
                mHistory.clear();
            }
            if (callback != null) {
                callback.onResponse(new DeleteWatchHistoryResponse(context, -1, true));
            }
        });
    }

    @Override
    public void getLocalHistoryList(int limit, LocalHistoryCallback callback) {
        KHandlerThread.runAsync(() -> {
            List<WatchHistoryEntity> list = new ArrayList<>();
            ArrayList<UserHistoryData> history = new ArrayList<>();
            for (UserHistoryData data : dao().queryNewestFirst(limit)) {
                list.add(new WatchHistoryEntity(data));
                history.add(data);
            }
            callback.onHistory(list, history);
        });
    }
}
