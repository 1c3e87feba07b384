package com.dallevex.nftv.upgrade;

/**
 * The state of the app's own download that the upgrade dialog shows: started, in progress
 * (bytes and percent), paused, ended (succeeded or not).
 */
public abstract class UpgradeStatus {

    public static class UpgradeStarted extends UpgradeStatus {
    }

    public static class UpgradePaused extends UpgradeStatus {
    }

    public static class UpgradeInProgress extends UpgradeStatus {
        public final long mFinished;
        public final long mTotal;
        public final int mProgress;

        public UpgradeInProgress(long finished, long total, int progress) {
            mFinished = finished;
            mTotal = total;
            mProgress = progress;
        }
    }

    public static class UpgradeEnded extends UpgradeStatus {
        public final boolean mSucceed;

        public UpgradeEnded(boolean succeed) {
            mSucceed = succeed;
        }
    }
}
