/*
 * Collects player options in a fluent builder and turns them into a PlayerConfig. PlayerConfig's
 * constructor is package-private, so code outside this package gets one only through
 * createPlayerConfig. Each builder setter stores one field and returns the builder for chaining,
 * and createPlayerConfig passes all eight values positionally. After creation, the keep-instance,
 * mute, trick speed, force-soft and live-VOD settings can still change, while the layout and
 * texture-view flag cannot.
 */
package com.dallevex.nftv.player.video;

import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

public interface IPlayerConfig {

    class PlayerConfigBuilder {
        private boolean mKeepPlayerInstance;
        private HYMVideoLayout mHymVideoLayout;
        private boolean mHYUserTextureView = false;
        private boolean mMute;
        /**
         * The builder keeps speed as a whole number; the default 1 becomes 1.0 once the
         * constructor widens it into PlayerConfig.
         */
        private int mTrickPlaySeed = 1;
        private boolean mForceSoft;
        private boolean isLiveVodMode;
        private long mLiveVodSeekPosition;

        public PlayerConfigBuilder setForceSoft(boolean forceSoft) {
            this.mForceSoft = forceSoft;
            return this;
        }

        public PlayerConfigBuilder setKeepPlayerInstance(boolean keepPlayerInstance) {
            this.mKeepPlayerInstance = keepPlayerInstance;
            return this;
        }

        public PlayerConfigBuilder setHymVideoLayout(HYMVideoLayout videoLayout) {
            this.mHymVideoLayout = videoLayout;
            return this;
        }

        public PlayerConfigBuilder setHYUserTextureView(boolean HYUserTextureView) {
            this.mHYUserTextureView = HYUserTextureView;
            return this;
        }

        public PlayerConfigBuilder setMute(boolean mute) {
            this.mMute = mute;
            return this;
        }

        public PlayerConfigBuilder setTrickPlaySeed(int trickPlaySeed) {
            mTrickPlaySeed = trickPlaySeed;
            return this;
        }

        /**
         * The live-VOD flag and its seek position are set together, so turning the mode on always
         * supplies a position as well.
         */
        public PlayerConfigBuilder setLiveVodMode(boolean isLiveVodMode, long liveVodSeekPosition) {
            this.isLiveVodMode = isLiveVodMode;
            this.mLiveVodSeekPosition = liveVodSeekPosition;
            return this;
        }

        public PlayerConfig createPlayerConfig() {
            // The arguments are positional and several booleans sit side by side, so swapping two
            // of them here or in the constructor still compiles. Keep this order matched to the
            // PlayerConfig constructor.
            return new PlayerConfig(mKeepPlayerInstance, mHymVideoLayout, mHYUserTextureView, mMute, mTrickPlaySeed, mForceSoft, isLiveVodMode, mLiveVodSeekPosition);
        }

    }


    class PlayerConfig {

        private HYMVideoLayout mHYVideoLayout;

        private boolean mHYUseTextureView;

        private boolean mKeepPlayerInstance;

        private boolean mMute;

        /**
         * This 1.0f initializer never survives, because the constructor always assigns the
         * builder's speed over it.
         */
        private double mTrickPlaySeed = 1.0f;

        private boolean mForceSoft;

        private boolean isLiveVodMode;

        private long mLiveVodSeekPosition;

        PlayerConfig(boolean keepPlayerInstance, HYMVideoLayout hyVideoLayout, boolean HYUseTextureView, boolean mute, int trickPlaySeed, boolean forceSoft, boolean isLiveVodMode, long liveVodSeekPosition) {
            mKeepPlayerInstance = keepPlayerInstance;
            mHYVideoLayout = hyVideoLayout;
            mHYUseTextureView =  HYUseTextureView;
            this.mMute = mute;
            this.mTrickPlaySeed = trickPlaySeed;
            this.mForceSoft = forceSoft;
            this.isLiveVodMode = isLiveVodMode;
            this.mLiveVodSeekPosition = liveVodSeekPosition;
        }

        public void setKeepPlayerInstance(boolean keepPlayerInstance) {
            mKeepPlayerInstance = keepPlayerInstance;
        }

        public boolean isKeepPlayerInstance() {
            return mKeepPlayerInstance;
        }

        public HYMVideoLayout getHYVideoLayout() {
            return mHYVideoLayout;
        }

        public boolean isHYUseTextureView() {
            return mHYUseTextureView;
        }

        public boolean isMute() {
            return mMute;
        }

        public void setMute(boolean mute) {
            mMute = mute;
        }

        /**
         * Accepts any double, such as 1.5, which the builder's int setter cannot express; no range
         * check is applied.
         */
        public void setTrickPlaySeed(double trickPlaySeed) {
            mTrickPlaySeed = trickPlaySeed;
        }

        public double getTrickPlaySeed() {
            return mTrickPlaySeed;
        }

        public boolean isForceSoft() {
            return mForceSoft;
        }

        public void setForceSoft(boolean forceSoft) {
            mForceSoft = forceSoft;
        }

        public void setLiveVodMode(boolean isLiveVodMode, long liveVodSeekPosition) {
            this.isLiveVodMode = isLiveVodMode;
            this.mLiveVodSeekPosition = liveVodSeekPosition;
        }

        public boolean isLiveVodMode() {
            return isLiveVodMode;
        }

        public long getLiveVodSeekPosition() {
            return mLiveVodSeekPosition;
        }
    }

}
