package com.dallevex.android.pad.personal;

/**
 * An account that logged in on this device, kept in the login screen's history. Two entries of one user name are
 * the same account.
 */
public class Account {
    public String mUsername;
    public String mPassword;
    public long mUid;

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Account && mUsername != null && mUsername.equals(((Account) obj).mUsername);
    }

    @Override
    public int hashCode() {
        return mUsername == null ? 0 : mUsername.hashCode();
    }
}
