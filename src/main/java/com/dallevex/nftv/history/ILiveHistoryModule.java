package com.dallevex.nftv.history;

import com.duowan.HUYA.BeginLiveNotice;
import com.dallevex.nftv.common.db.entity.WatchHistoryEntity;
import com.dallevex.nftv.history.entity.DeleteWatchHistoryResponse;
import com.dallevex.nftv.history.entity.GetWatchHistoryResponse;
import com.dallevex.nftv.protocol.UserHistoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms watched on this device, newest first. Requests carry a context that comes back in
 * the response, so a caller can tell its own answers apart.
 */
public interface ILiveHistoryModule {

    /**
     * Records the room of the notice as watched now; an earlier entry of the same presenter moves
     * to the top.
     */
    void addWatchHistory(BeginLiveNotice notice);

    /**
     * The entries known so far, newest first, without touching the database.
     */
    List<WatchHistoryEntity> getWatchHistoryList();

    /**
     * Loads the entries and the presenters' live state. A failure is posted as GetWatchHistoryError.
     */
    void getWatchHistory(int context, Object extra, Callback<GetWatchHistoryResponse> callback);

    void deleteWatchHistory(int context, int position, long presenterUid, Callback<DeleteWatchHistoryResponse> callback);

    /**
     * The callback may be null.
     */
    void deleteAllWatchHistory(int context, Callback<DeleteWatchHistoryResponse> callback);

    /**
     * At most limit entries, newest first, as entities and as the history data alone.
     */
    void getLocalHistoryList(int limit, LocalHistoryCallback callback);

    interface Callback<T> {
        void onResponse(T response);
    }

    interface LocalHistoryCallback {
        void onHistory(List<WatchHistoryEntity> entities, ArrayList<UserHistoryData> history);
    }
}
