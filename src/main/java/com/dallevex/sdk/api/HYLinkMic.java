/*
 * Plays several named live streams at once, one HYLivePlayer per name, kept in a map guarded by
 * mLock. startPlay creates and starts players only for names not already playing and reports each
 * one to the listener. It then sends one start request for all the new streams and sets their play
 * flag only after that. stopPlayOneStream removes one player and sends a stop request once the map
 * is empty, while stopPlay and release drop every player and always send it. setConfig must come
 * before startPlay, which otherwise logs and returns.
 */
package com.dallevex.sdk.api;

import com.dallevex.sdk.live.HYMedia;
import com.dallevex.sdk.live.YCMediaRequest;
import com.dallevex.sdk.live.utils.YCLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HYLinkMic {

    private static final String TAG = "HYSDK/HYLinkMic";
    private HYPlayerInitParam mInitParam;
    private HYLivePlayerConfig mConfig;
    /**
     * This default listener does nothing, so creation callbacks made before any caller listener is
     * given have no effect. It is replaced by the last non-null listener passed to startPlay and
     * kept for later calls.
     */
    private HYLinkMicListener mLinkMicListener = new HYLinkMicListener() {
        @Override
        public void onLivePlayerCreated(final String streamName, HYLivePlayer player) {

        }
    };
    private Map<String, HYLivePlayer> mPlayerMap = new HashMap<>();

    private final Object mLock = new Object();
    /**
     * The hash code tags every log line so the messages of different instances can be told apart.
     */
    private String mDescription = " HYLinkMic@" + this.hashCode();

    public static HYLinkMic create(HYPlayerInitParam param){
        return new HYLinkMic(param);
    }

    private HYLinkMic(HYPlayerInitParam initParam){
        mInitParam = initParam;
        YCLog.info(TAG,"constructor: " + mDescription);
    }

    @Override
    protected void finalize() {
        YCLog.info(TAG,"deconstructor: " + mDescription);
    }

    public void release(){
        stopPlay();
        YCLog.info(TAG,"release" + mDescription);
    }

    public void setConfig(HYLivePlayerConfig config){
        mConfig = config;
    }

    /**
     * streamNames may be null. Names already in the map are skipped, and if no new name remains,
     * no start request is sent. A null appSysName is sent as an empty string.
     */
    public void startPlay(String[] streamNames, int useCase, final HYLinkMicListener linkMicListener, String appSysName) {
        if (mConfig == null) {
            YCLog.error(TAG,"startPlay config is null");
            return;
        }
        if (appSysName == null) {
            appSysName = "";
        }
        YCLog.info(TAG,"startPlay useCase:" + useCase + ", streamSize:" + ((streamNames != null) ? streamNames.length : 0) +
                " appSysName: " + appSysName + mDescription);
        final List<HYLivePlayer> playerList = new ArrayList<>();
        Map<String, Long> pullStreamMap = new HashMap<>();

        synchronized (mLock) {
            if (streamNames != null) {
                for (String linerStream : streamNames) {
                    if (mPlayerMap.containsKey(linerStream)) {
                        continue;
                    }

                    HYLivePlayer player = HYLivePlayer.create(mInitParam);
                    playerList.add(player);

                    // Each new name gets a stream id from generateStreamId with 0 as its second
                    // argument. pullStreamMap collects name-to-id pairs so a single request covers
                    // every new stream.
                    long streamId = HYMedia.getInstance().generateStreamId(linerStream, 0);
                    player.setStreamName(linerStream);
                    player.setAppSysName(appSysName);
                    player.setStreamId(streamId);
                    player.setConfig(mConfig);
                    player.startMediaPlayer();
                    mPlayerMap.put(linerStream, player);
                    pullStreamMap.put(linerStream, streamId);
                    // The listener is swapped only inside the loop. A listener passed on a call
                    // that creates no new stream is therefore not stored.
                    if (linkMicListener != null) {
                        mLinkMicListener = linkMicListener;
                    }
                    if (mLinkMicListener != null)
                        mLinkMicListener.onLivePlayerCreated(linerStream, player);
                }
            }
            if (playerList.size() > 0) {
                // The codec argument is 0 for an H.264 config and 1 for any other codec type. The
                // coderate is multiplied by 1000, so a config value of 1500 is sent as 1500000.
                boolean isH264 = mConfig.getCodecType() == HYConstant.CODEC_MIME_TYPE.CODEC_MIME_H264 ? true : false;
                HYMedia.getInstance().requestMethod(
                        new YCMediaRequest.YCStartHuyaStream(0L, pullStreamMap, useCase,
                                mConfig.getCoderate() * 1000,
                                mConfig.getClientType(), appSysName,
                                isH264 ? 0 : 1));
                // The play flag is set only after the start request has been issued for the whole
                // batch.
                for (HYLivePlayer player : playerList) {
                    player.updatePlayFlag(true);
                }
            }
        }
    }

    public void stopPlay() {
        synchronized (mLock) {
            YCLog.info(TAG,"stopPlay, size : " + mPlayerMap.size() + mDescription);

            // Releases every player, sends the stop request even when the map was already empty,
            // and clears the map afterwards so no released player stays reachable.
            Iterator<HYLivePlayer> playerIte = mPlayerMap.values().iterator();
            while (playerIte.hasNext()) {
                HYLivePlayer player = playerIte.next();
                player.release();
            }
            HYMedia.getInstance().requestMethod(new YCMediaRequest.YCStopHuyaStream());

            mPlayerMap.clear();
        }

    }

    public void muteAudio(String streamName, boolean mute) {
        synchronized (mLock) {
            // An unknown stream name only logs a warning; nothing is muted or changed.
            if (mPlayerMap.containsKey(streamName)) {
                mPlayerMap.get(streamName).setMute(mute);
                YCLog.info(TAG,"muteAudio streamName : " + streamName + ", size : " + mPlayerMap.size() + mDescription);
            } else {
                YCLog.warn(TAG,"muteAudio error! stream does not exist. streamName: " + streamName + mDescription);
            }
        }
    }

    public void stopPlayOneStream(String streamName) {
        synchronized (mLock) {
            if (mPlayerMap.containsKey(streamName)) {
                mPlayerMap.get(streamName).release();
                mPlayerMap.remove(streamName);
                YCLog.info(TAG,"stopPlayOneStream streamName : " + streamName + ", size : " + mPlayerMap.size() + mDescription);
                // The stop request goes out only when the last player is removed, so the streams
                // left keep playing.
                if (mPlayerMap.isEmpty()) {
                    HYMedia.getInstance().requestMethod(
                            new YCMediaRequest.YCStopHuyaStream());
                }
            } else {
                YCLog.warn(TAG,"stopPlay error! stream does not exist. streamName: " + streamName + mDescription);
            }
        }
    }

}
