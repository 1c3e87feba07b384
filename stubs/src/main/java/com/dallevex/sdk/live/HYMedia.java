/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the native media engine's Java face.
 * It holds the engine-wide settings the decode internals read (all at their defaults: no plug-in
 * filters, no extra codecs) and keeps the requests and render notices handed to it in a log,
 * since there is no native engine to take them.
 */
package com.dallevex.sdk.live;

import android.os.SystemClock;

import com.dallevex.sdk.api.HYPluginFilter;
import com.dallevex.sdk.live.utils.YCLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class HYMedia {
    private static final String TAG = "HYMedia";
    private static final HYMedia sInstance = new HYMedia();

    private final AtomicLong mNextStreamId = new AtomicLong(1);

    public static HYMedia getInstance() {
        return sInstance;
    }

    public static long getSdkTickCount() {
        return SystemClock.elapsedRealtime();
    }

    public long generateStreamId(String streamName, int index) {
        return mNextStreamId.getAndIncrement();
    }

    public void requestMethod(YCMediaRequest.YCMethodRequest request) {
        YCLog.info(TAG, "requestMethod " + request);
    }

    public void onVideoRenderNotify(List<MediaInvoke.VideoRenderNotify> notifies) {
        YCLog.debug(TAG, "onVideoRenderNotify size:" + notifies.size());
    }

    public Collection<HYPluginFilter> getPluginFilters() {
        return Collections.emptyList();
    }

    public String getSdkConfig(String key) {
        return null;
    }

    public int getDropFrameStrategy() {
        return 0;
    }

    public int getDecoderPoolMaxSize() {
        return 0;
    }

    public int getDecoderPoolThreshold() {
        return 0;
    }

    public ArrayList<String> getDecoderCodecList() {
        return null;
    }

    public boolean getEnableDecodeAsyncMode() {
        return false;
    }

    public boolean getEnableDirectSurface() {
        return false;
    }
}
