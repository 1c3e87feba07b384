/*
 * Top-level entry to the live player. It hands out the player's UI and playback module, releases
 * the player, and reports hardware-decode support and the selected decoder. It also takes user
 * info, a global integer config map and dynamic config, and returns the app key.
 */
package com.dallevex.nftv.player.live.api.player;

import com.dallevex.nftv.ops.api.DynamicConfigInterface;

import java.util.Map;

public interface ILivePlayerComponent {
    ILivePlayerUI getLivePlayerUI();

    ILivePlayerModule getLivePlayerModule();

    void releaseLivePlayer();

    boolean isSupportHardwareDecode();

    boolean isSelectHardDecode();

    /**
     * Whether the player SDK allows P2P for a device of the given level.
     */
    boolean isHYSDKSupportP2p(long deviceLevel);

    void updateUserInfo();

    void setGlobalConfig(Map<Integer, Integer> map);

    void onDynamicConfig(DynamicConfigInterface.DynamicConfigResult config);

    int getAppKey();
}
