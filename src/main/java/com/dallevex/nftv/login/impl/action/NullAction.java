package com.dallevex.nftv.login.impl.action;

/**
 * A request that can't be made; LoginModule reports its text as a failure instead of running it.
 */
public class NullAction implements IUdbAction {
    private final String mDes;

    public NullAction(String des) {
        mDes = des;
    }

    public String getDes() {
        return mDes;
    }

    @Override
    public boolean continueNetBroken() {
        return false;
    }

    @Override
    public void execute() {
    }
}
