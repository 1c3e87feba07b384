/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the requests the Java side sends to
 * the native media engine.
 */
package com.dallevex.sdk.live;

import java.util.Map;

public class YCMediaRequest {

    public static class YCMethodRequest {
        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    public static class YCStartHuyaStream extends YCMethodRequest {
        public final long uid;
        public final Map<String, Long> streams;
        public final int useCase;
        public final int bitrate;
        public final int clientType;
        public final String appSysName;
        public final int codec;

        public YCStartHuyaStream(long uid, Map<String, Long> streams, int useCase, int bitrate, int clientType,
                                 String appSysName, int codec) {
            this.uid = uid;
            this.streams = streams;
            this.useCase = useCase;
            this.bitrate = bitrate;
            this.clientType = clientType;
            this.appSysName = appSysName;
            this.codec = codec;
        }

        @Override
        public String toString() {
            return "YCStartHuyaStream" + streams;
        }
    }

    public static class YCStopHuyaStream extends YCMethodRequest {
    }

    public static class YCDecoderSlowNotify extends YCMethodRequest {
        public final long streamId;
        public final int decodedFps;
        public final int fps;

        public YCDecoderSlowNotify(long streamId, int decodedFps, int fps) {
            this.streamId = streamId;
            this.decodedFps = decodedFps;
            this.fps = fps;
        }
    }

    public static class YCDecoderStatistic extends YCMethodRequest {
        public final long streamId;
        public final Map<String, String> info;
        public final Map<String, Long> ext;

        public YCDecoderStatistic(long streamId, Map<String, String> info, Map<String, Long> ext) {
            this.streamId = streamId;
            this.info = info;
            this.ext = ext;
        }
    }
}
