/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api): told of each player that a
 * link-mic session creates.
 */
package com.dallevex.sdk.api;

public interface HYLinkMicListener {
    void onLivePlayerCreated(String streamName, HYLivePlayer player);
}
