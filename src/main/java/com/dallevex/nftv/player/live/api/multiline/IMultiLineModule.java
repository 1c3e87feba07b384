/*
 * Contract for the module that manages alternate stream lines for one live stream. It takes the
 * stream config and stream info, reports results through an IMultiLineCallback, exposes the lines
 * and the current line index, bitrate and bitrate title, and switches lines. It also takes the
 * in-channel, paused and inactive states, and its data can be cleared or the media left.
 */
package com.dallevex.nftv.player.live.api.multiline;

import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.player.live.api.listener.IMultiLineCallback;
import com.dallevex.nftv.player.live.api.model.CurrentLiveInfo;
import com.dallevex.nftv.player.live.api.model.LiveStreamConfig;
import com.dallevex.nftv.player.live.api.model.LiveStreamInfo;
import com.dallevex.nftv.player.live.api.model.MultiLineEvent;

import java.util.List;

public interface IMultiLineModule {

    List<ABSLine> getLines();

    boolean hasValidLine();

    MultiLineEvent.MultiLineInfo getMultiLineInfo();

    CurrentLiveInfo getLiveInfo();

    void setLiveStreamConfig(LiveStreamConfig config);

    /**
     * The second flag selects a higher-level interval for handling the given stream info.
     */
    void setMultiLiveInfo(LiveStreamInfo info, boolean highLevelInterval);

    void setCallback(IMultiLineCallback callback);

    void reSwitchLine();

    void setInChannel(boolean isInChannel);

    void setPausePlay(boolean isPausePlay);

    void setInactivate(boolean isInactivate);

    /**
     * Switches to the line at the given index and bitrate; the last flag marks a switch the user
     * asked for, as opposed to an automatic one.
     */
    void switchLineTo(int index, int bitrate, boolean isUserSwitch);

    void cleanData();

    int getCurrentLineIndex();

    int getCurrentBitrate();

    String getCurrentBitrateTitle();

    void leaveMedia();
}
