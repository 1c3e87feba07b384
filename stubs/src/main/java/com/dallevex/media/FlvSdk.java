// Plain stand-in for the FLV player SDK (com.dallevex.media.FlvSdk), a native library that pulls an FLV stream
// over HTTP and feeds its packets to VideoPlayAgent and AudioPlayAgent. There is no such library on this host:
// start takes the URL, gives the stream an id and reports it connected (status 1) to the callbacks, as the SDK
// does once its connection is up; then it hands the stream's video to VideoPlayAgent as the SDK hands the packets
// it pulls: the H.264 header (SPS and PPS of a 64x48 picture) and a picture packet every 100 ms while the stream
// plays. The rooms' stream hosts are not served here, so the packets carry no picture. No audio is fed. stop ends
// the stream, closes its video and reports status 0.
package com.dallevex.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlvSdk {

    public interface Callback {
        void notifyStatus(int streamId, int statusCode);

        void report(int streamId, int type);
    }

    private static final int CODEC_H264 = 7;
    private static final byte[] VIDEO_HEADER = {0, 0, 0, 1, 0x67, 0x42, (byte) 0xc0, 0x0a, (byte) 0xda, 0x11,
            (byte) 0xe4, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80};
    private static final byte[] PICTURE = {0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0};
    private static final int PICTURE_INTERVAL_MS = 100;

    private static final List<Callback> sCallbacks = new CopyOnWriteArrayList<>();
    private static final Map<Integer, String> sStreams = new LinkedHashMap<>();
    private static Handler sHandler;
    private static int sNextId = 1;
    private static int sLogLevel;
    private static int sMonitorFlag;

    public static synchronized void init(Context context) {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("flv-sdk");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void setMonitorFlag(int flag) {
        sMonitorFlag = flag;
    }

    public static void addCallback(Callback callback) {
        if (!sCallbacks.contains(callback)) {
            sCallbacks.add(callback);
        }
    }

    public static void removeCallback(Callback callback) {
        sCallbacks.remove(callback);
    }

    /** Starts a stream; its id, never 0. */
    public static int start(String url) {
        final int id;
        synchronized (FlvSdk.class) {
            id = sNextId++;
            sStreams.put(id, url);
        }
        notifyLater(id, 1);
        if (sHandler != null) {
            // the first packets come a moment after start, once pulled: the caller attaches its decoder to the id first
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    feed(id, 0);
                }
            }, PICTURE_INTERVAL_MS);
        }
        return id;
    }

    /** Opens the stream's video with its header at timestamp 0, then hands it a picture each interval. */
    private static void feed(final int streamId, final int timestamp) {
        synchronized (FlvSdk.class) {
            if (!sStreams.containsKey(streamId)) {
                return;
            }
            if (timestamp == 0) {
                VideoPlayAgent.open(streamId, CODEC_H264);
                VideoPlayAgent.setHeader(streamId, VIDEO_HEADER);
            }
            VideoPlayAgent.decodeVideo(streamId, ByteBuffer.wrap(PICTURE), timestamp);
        }
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                feed(streamId, timestamp + PICTURE_INTERVAL_MS);
            }
        }, PICTURE_INTERVAL_MS);
    }

    public static void stop(int streamId) {
        synchronized (FlvSdk.class) {
            if (sStreams.remove(streamId) == null) {
                return;
            }
            VideoPlayAgent.close(streamId);
        }
        notifyLater(streamId, 0);
    }

    /** The URLs of the streams started and not stopped, oldest first. */
    public static synchronized List<String> playingUrls() {
        return new ArrayList<>(sStreams.values());
    }

    private static void notifyLater(final int streamId, final int status) {
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                for (Callback callback : sCallbacks) {
                    callback.notifyStatus(streamId, status);
                }
            }
        };
        if (sHandler != null) {
            sHandler.post(notify);
        } else {
            notify.run();
        }
    }
}
