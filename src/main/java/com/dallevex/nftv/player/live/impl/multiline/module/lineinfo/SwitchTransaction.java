/*
 * Tracks a pending line and bitrate switch against the last one that connected, so a failed switch
 * can be undone. switchTo records the target, commit stores a successful link as both current and
 * target, and rollback of the pending target hands the committed pair to the single watcher. reset
 * blocks rollbacks until the next commit.
 */
package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import com.duowan.ark.util.KLog;

public class SwitchTransaction {
    public static final String TAG = "[KWMultiLineModule]RETRY";


    private static class SwitchInfo{
        int lineId;
        int bitrates;
    }

    private RollbackWatcher mRollbackWatcher;
    private SwitchInfo mCurrent = new SwitchInfo();
    private SwitchInfo mNext = new SwitchInfo();
    private boolean mHasLinkSuccess = false;

    public interface RollbackWatcher {
        void onRollback(int lineId, int bitrates, boolean needSave);
    }

    private static class Instance {
        public static SwitchTransaction instance = new SwitchTransaction();
    }

    public static SwitchTransaction getInstance() {
        return Instance.instance;
    }

    /**
     * Keeps one watcher; a new call replaces it and null removes it.
     */
    public void watch(RollbackWatcher watcher) {
        mRollbackWatcher = watcher;
    }

    public void rollback(int lineId, int bitrates, boolean needSave) {
        KLog.info(TAG, "rollback id %d rate %d , current Id %d current bitrates %d, Next id %d Next bitrates %d",
                lineId, bitrates, mCurrent.lineId, mCurrent.bitrates, mNext.lineId, mNext.bitrates);
        // Acts only after some commit and only when the failed pair matches the pending target.
        // Example: commit(1,2000), switchTo(2,4000), then rollback(2,4000) reports (1,2000); a
        // repeated rollback(2,4000) does nothing because the target is now (1,2000).
        if (mHasLinkSuccess &&
                lineId == mNext.lineId &&
                bitrates == mNext.bitrates) {
            mNext.lineId = mCurrent.lineId;
            mNext.bitrates = mCurrent.bitrates;
            if (mRollbackWatcher != null) {
                KLog.info(TAG, "rollback TO id %d rate %d ",
                        mCurrent.lineId, mCurrent.bitrates);
                mRollbackWatcher.onRollback(mCurrent.lineId, mCurrent.bitrates, needSave);
            }
        }
    }

    public void switchTo(int lineId, int bitrates) {
        KLog.info(TAG, "switchTo id %d rate %d ", lineId, bitrates);
        mNext.lineId = lineId;
        mNext.bitrates = bitrates;
    }

    public void commit(int lineId, int bitrates) {
        KLog.info(TAG, "commit id %d rate %d ", lineId, bitrates);
        mCurrent.bitrates = mNext.bitrates = bitrates;
        mCurrent.lineId = mNext.lineId = lineId;
        mHasLinkSuccess = true;
    }

    public void reset() {
        mHasLinkSuccess = false;
    }
}
