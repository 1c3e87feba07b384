// Plain stand-in for the FLV player SDK (com.dallevex.media.FlvSdk), a native library that pulls an FLV stream
// over HTTP and feeds its packets to VideoPlayAgent and AudioPlayAgent. There is no such library on this host:
// start takes the URL, gives the stream an id and reports it connected (status 1) to the callbacks, as the SDK
// does once its connection is up; no media data follows. stop ends the stream and reports status 0.
package com.dallevex.media;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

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
        return id;
    }

    public static void stop(int streamId) {
        synchronized (FlvSdk.class) {
            if (sStreams.remove(streamId) == null) {
                return;
            }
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
