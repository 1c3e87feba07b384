package com.dallevex.nftv.history.entity;

import com.dallevex.nftv.common.db.entity.WatchHistoryEntity;

import java.util.List;

public class GetWatchHistoryResponse {
    public final int context;
    public final List<WatchHistoryEntity> data;

    public GetWatchHistoryResponse(int context, List<WatchHistoryEntity> data) {
        this.context = context;
        this.data = data;
    }
}
