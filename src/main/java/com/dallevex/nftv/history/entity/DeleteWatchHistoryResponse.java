package com.dallevex.nftv.history.entity;

public class DeleteWatchHistoryResponse {
    public final int context;
    public final int position;
    public final boolean result;

    public DeleteWatchHistoryResponse(int context, int position, boolean result) {
        this.context = context;
        this.position = position;
        this.result = result;
    }
}
