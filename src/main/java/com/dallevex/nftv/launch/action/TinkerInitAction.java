/*
 * Launch step that hands the Tinker ApplicationLike to the manager wrapper and then initialises
 * the wrapper, in that order.
 */
package com.dallevex.nftv.launch.action;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerInitAction extends IAction {
    private final ApplicationLike mApplicationLike;

    public TinkerInitAction(ApplicationLike applicationLike) {
        this.mApplicationLike = applicationLike;
    }

    @Override
    public void run() {
        TinkerManagerWrapper.getInstance().configApplication(mApplicationLike);
        TinkerManagerWrapper.getInstance().init();
    }
}
