/*
 * Receives channel join results, with separate success and failure callbacks for the password
 * check and for the join.
 */
package com.dallevex.nftv.transmit.api;

public interface JoinChannelListener {
    void onJoinPasswordSucceed();

    void onJoinPasswordFailed();

    void onJoinSucceed();

    void onJoinFailed();
}
