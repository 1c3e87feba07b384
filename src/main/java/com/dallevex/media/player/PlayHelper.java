/*
 * Keeps two process-wide registries, each behind its own lock: a map from string key to stream id,
 * and a list of video decoder agents. Because the locks are separate, map calls and agent-list
 * calls never block each other.
 */
package com.dallevex.media.player;

import com.duowan.ark.util.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayHelper {
    private static final String TAG = "PlayHelper";

    private static Object mLock = new Object();
    private static Object mDecodeLock = new Object();
    public static Map<String, Integer> map = new HashMap<>();
    public static List<VideoDecoderAgent> videoDecoderAgents = new ArrayList<>();

    /**
     * A second put for the same key overwrites the id stored earlier.
     */
    public static void put(String key, int streamId) {
        synchronized (mLock) {
            KLog.info(TAG, "put(),key:%s, streamId:%d", key, streamId);
            map.put(key, streamId);
        }
    }

    /**
     * Returns 0 when the key has no entry, so an absent key looks the same as a stored id of 0.
     */
    public static int getStreamId(String key) {
        synchronized (mLock) {
            int streamId = 0;
            if (map.containsKey(key)) {
                streamId = map.get(key);
            }

            KLog.info(TAG, "getStreamId(),key:%s, return streamId:%d", key, streamId);
            return streamId;
        }
    }

    public static void remove(String key) {
        synchronized (mLock) {
            KLog.info(TAG, "remove(),key:%s", key);
            if (map.containsKey(key)) {
                map.remove(key);
            }
        }
    }

    public static void addVideoDecodeAgent(VideoDecoderAgent videoDecoderAgent) {
        synchronized (mDecodeLock) {
            videoDecoderAgents.add(videoDecoderAgent);
        }
    }

    /**
     * Removes one equal entry; an agent that is not in the list is ignored.
     */
    public static void removeVideoDecodeAgent(VideoDecoderAgent videoDecoderAgent) {
        synchronized (mDecodeLock) {
            if (videoDecoderAgents.contains(videoDecoderAgent)) {
                videoDecoderAgents.remove(videoDecoderAgent);
            }
        }
    }

    /**
     * Copies the list under the lock, so callers can iterate over it while other threads add or
     * remove agents.
     */
    public static List<VideoDecoderAgent> allVideoDecodeAgent() {
        synchronized (mDecodeLock) {
            return new ArrayList<>(videoDecoderAgents);
        }
    }


}
