package com.dallevex.hysignalwrapper;

/**
 * The result of a push (de)registration: 0 for success, otherwise the failure code.
 */
public class RegistResultInfo {
    public final int mResultCode;

    public RegistResultInfo() {
        this(0);
    }

    public RegistResultInfo(int resultCode) {
        mResultCode = resultCode;
    }
}
