/*
 * Stand-in for the media player SDK (HYSDK, com.dallevex.sdk.api), a native library that no
 * registry serves: the constants and small value types that the app hands to the player.
 */
package com.dallevex.sdk.api;

public class HYConstant {

    public enum CODEC_MIME_TYPE {
        CODEC_MIME_H264,
        CODEC_MIME_H265
    }

    public enum STREAM_MODE_TYPE {
        HY_PRIVATE,
        FLV_STREAM,
        P2P_STREAM
    }

    public enum PULL_STREAM_REASON {
        DEFAULT_PULL_STREAM,
        EXCEPTION_PULL_STREAM,
        PREVIEW_PULL_STREAM,
        SCREEN_CAST_STREAM,
        SWITCH_DECODE_TYPE,
        SWITCH_P2P_FLV
    }

    public enum PRODUCT_TYPE {
        HUYA(1);

        private final int mValue;

        PRODUCT_TYPE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum PlayerViewType {
        SurfaceView,
        TextureView,
        GLSurfaceView
    }

    public enum RunEnvType {
        domesticOfficial,
        domesticDebug
    }

    public enum ScaleMode {
        AspectFit,
        FillParent,
        ClipToBounds,
        ClipToBounds2,
        ClipToBounds3_16X9,
        ClipToBounds4_4X3
    }

    public enum VRStyle {
        Panorama,
        Asteroid
    }

    public enum LivePlayerPlayEventType {
        PLAY_BEGIN,
        PLAY_LOADING,
        PLAY_END,
        VIDEO_RENDER_START,
        VIDEO_RENDER_STOP
    }

    public enum LivePlayerError {
        HARD_DECODE_NOSUPPORT,
        HARD_DECODE_ERROR,
        HARD_HEVC_DECODE_NOSUPPORT,
        HARD_HEVC_DECODE_ERROR,
        CODEC_EXCEPTION
    }

    public enum VodStatisticsKey {
    }

    public static class SignalClientInfo {
        public final String ua;
        public final String appSrc;
        public final RunEnvType runEnvType;
        public final boolean useTestSignal;

        public SignalClientInfo(String ua, String appSrc, RunEnvType runEnvType, boolean useTestSignal) {
            this.ua = ua;
            this.appSrc = appSrc;
            this.runEnvType = runEnvType;
            this.useTestSignal = useTestSignal;
        }
    }

    public static class MonitorReportInfo {
        public final String product;
        public final String serviceUrl;
        public final String configUrl;

        public MonitorReportInfo(String product, String serviceUrl, String configUrl) {
            this.product = product;
            this.serviceUrl = serviceUrl;
            this.configUrl = configUrl;
        }
    }
}
