package com.dallevex.nftv.history.entity;

public class GetWatchHistoryError {
    public final int context;

    public GetWatchHistoryError(int context) {
        this.context = context;
    }
}
