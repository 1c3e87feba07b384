package com.dallevex.nftv.login.impl.action;

import com.hysdkproxy.LoginProxy;

/**
 * Ends the SDK session; it runs without the network too.
 */
public class LogOutAction implements IUdbAction {

    @Override
    public boolean continueNetBroken() {
        return true;
    }

    @Override
    public void execute() {
        LoginProxy.getInstance().logout();
    }
}
