package com.dallevex.nftv.login.impl.action;

import com.hysdkproxy.LoginProxy;

/**
 * A login request to the SDK. It needs the network, and LoginModule times it out.
 */
public abstract class LoginAction implements IUdbAction {

    @Override
    public boolean continueNetBroken() {
        return false;
    }

    public static class Credit extends LoginAction {
        private final long mUid;

        public Credit(long uid) {
            mUid = uid;
        }

        @Override
        public void execute() {
            LoginProxy.getInstance().credLogin(mUid);
        }
    }

    public static class H5 extends LoginAction {
        private final String mData;

        public H5(String data) {
            mData = data;
        }

        @Override
        public void execute() {
            LoginProxy.getInstance().h5Login(mData);
        }
    }

    public static class Password extends LoginAction {
        private final String mAccount;
        private final String mPassword;

        public Password(String account, String password) {
            mAccount = account;
            mPassword = password;
        }

        @Override
        public void execute() {
            LoginProxy.getInstance().loginPassport(mAccount, mPassword);
        }
    }
}
