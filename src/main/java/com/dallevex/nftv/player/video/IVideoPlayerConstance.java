/*
 * Groups the player constants: Extra int codes, the PlayerStatus states, screen mode and display
 * style numbers, player type names and ids, and the kind of live-VOD duration update.
 */
package com.dallevex.nftv.player.video;

public interface IVideoPlayerConstance {

    interface Extra {
        /**
         * Each Extra code is NONE plus a fixed offset, giving distinct values from 0 to 25. They
         * are declared out of numeric order (COMPLETE is 4, PREPARED is 3), so reading them top to
         * bottom does not give the sequence.
         */
        int NONE = 0;

        /**
         * 播放器初始化错误
         */
        int ERROR_PREPARE_EXCEPTION = NONE + 1;
        /**
         * 播放器释放
         */
        int RELEASE = NONE + 2;
        /**
         * 播放器正常完成
         */
        int COMPLETE = NONE + 4;
        /**
         * 播放器prepared
         */
        int PREPARED = NONE + 3;
        /**
         * 播放器异常结束
         */
        int ERROR_PLAYER_EXCEPTION = NONE + 5;
        /**
         * 渲染开始
         */
        int RENDING_START = NONE + 6;
        /**
         * 缓冲开始
         */
        int BUFFERING_START = NONE + 7;
        /**
         * 缓冲结束
         */
        int BUFFERING_END = NONE + 8;
        /**
         * 网络提醒点击否定（取消）
         */
        int ERROR_NET_ALERT_NEGATIVE_CLICK = NONE + 9;

        int ACTION_PAUSE = NONE + 10;

        int ACTION_PLAY = NONE + 11;

        int ACTION_COMPLETE = NONE + 12;

        int ERROR_EMPTY_URL = NONE + 13;

        int ERROR_NET = NONE + 14;

        int ACTION_SEEK = NONE + 15;

        /**
         * 准备的时候超时
         */
        int ERROR_PREPARING_TIME_OUT = NONE + 16;

        int ERROR_NET_REFUSE = NONE + 17;

        int ACTION_NET_INTERRUPT_PAUSE = NONE + 18;

        int ACTION_REPLAY = NONE + 19;

        int NET_CHANGE_REPLAY = NONE + 20;

        /**
         * 换源
         */
        int UPDATE_SOURCE = NONE + 21;

        int ACTION_SEEK_PAUSE = NONE + 22;

        int ACTION_LOOPER = NONE + 23;

        int ACTION_RESET = NONE + 24;

        int ACTION_EMPTY_URI = NONE + 25;
    }

    /**
     * 播放器
     */
    enum PlayerStatus {
        IDLE, //空闲
        PREPARING, //准备中
        PREPARED, //准备结束
        BUFFERING_PLAY,
        BUFFERING_PAUSE,
        PLAY, //播放中
        PAUSE, //暂停
        COMPLETED, //播放完成
        ERROR_IDLE
    }


    class ScreenStyle {
        /**
         * Screen mode and display style are separate groups that both start at 0. SCREEN_NORMAL
         * and SCREEN_STYLE_AUTO therefore share a value, and a bare int does not say which group
         * it belongs to.
         */
        public static final int SCREEN_NORMAL = 0;
        public static final int SCREEN_FULL = 1;

        public static final int SCREEN_STYLE_AUTO = 0;
        public static final int SCREEN_STYLE_STRETCH = 1;
        public static final int SCREEN_STYLE_FULL = 2;
        public static final int SCRENT_STYLE_CROP = 3;
        public static final int SCRENT_STYLE_PREVIEW = 4;
        public static final int SCRENT_STYLE_SQUARE_HEIGHT = 5;
    }

    class PlayerType {
        public static final String PLAYER_HY = "HYPlayer";
        public static final String PLAYER_MEDIA = "MediaPlayer";

        /**
         * The int ids 2 and 3 are kept apart from the string names above; nothing here maps one to
         * the other.
         */
        public static final int HY_PLAYER = 2;
        public static final int MEDIA_PLAYER = 3;
    }

    enum LiveVodUpdateDurationType {

        /**
         * The stored type differs from the ordinal: FULL is declared first, so its ordinal is 0,
         * but getType returns 2; APPEND has ordinal 1 and type 1.
         */
        FULL(2),
        APPEND(1);

        private final int type;

        LiveVodUpdateDurationType(int i) {
            type = i;
        }

        public int getType() {
            return type;
        }
    }

}
