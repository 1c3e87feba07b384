/*
 * Launch step that starts DLNA through DLNAUtil.startDelay, passing a flag fixed when the step is
 * constructed.
 */
package com.dallevex.nftv.launch.action;

import android.content.Context;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.dlna.DLNAUtil;

public class DlnaAction extends IAction {
    /**
     * Set once in the constructor and forwarded unchanged to startDelay; it is also logged before
     * the call.
     */
    private boolean mInitImmediately;

    public DlnaAction(Context context, boolean initImmediately) {
        super(context);
        mInitImmediately = initImmediately;
    }

    @Override
    public void run() {
        KLog.info("DLNAUtil", "DlnaAction, initImmediately=%s", mInitImmediately);
        DLNAUtil.startDelay(mInitImmediately);
    }
}
