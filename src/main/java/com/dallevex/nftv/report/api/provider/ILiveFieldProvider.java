/*
 * Supplies a live session's ids, presenter uid, game id, online count and whether it is live.
 */
package com.dallevex.nftv.report.api.provider;

public interface ILiveFieldProvider {
    long getLiveId();

    long getPresenterUid();

    long getSid();

    long getSubSid();

    long getAsid();

    int getGameId();

    long getOnlineCount();

    boolean isLiving();
}
