/*
 * Connects SwitchTransaction to a MultiLineAdapter: init registers this as the single rollback
 * watcher, and each rollback saves the restored line and bitrate on the adapter and then tells it
 * to switch streams.
 */
package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import com.duowan.ark.util.KLog;

public class MultiLineListener implements  SwitchTransaction.RollbackWatcher{
    private MultiLineAdapter mMultiLineAdapter;

    private static final String TAG = "[KWMultiLineModule]LISTENER";

    public void init(MultiLineAdapter multiLineAdapter) {
        mMultiLineAdapter = multiLineAdapter;
        KLog.info(TAG,"init MultiLineListener");
        SwitchTransaction.getInstance().watch(this);
    }

    public void unInit(){
        KLog.info(TAG,"unInit MultiLineListener");
        // Clears whatever watcher is set, even one registered by another listener.
        SwitchTransaction.getInstance().watch(null);
    }

    @Override
    public void onRollback(int lineId, int bitrates, boolean defLine) {
        mMultiLineAdapter.saveCurLineInfo(lineId, bitrates, defLine);
        mMultiLineAdapter.notifySwitchStream();
    }
}
