// Part of the HySignal long-link client stand-in (see HySignalClient): a failed request.
package com.dallevex.hysignal.core;

public class HySignalException extends Exception {
    private final int mErrorType;
    private final int mErrorCode;

    public HySignalException(int errorType, int errorCode) {
        super("hysignal error type=" + errorType + " code=" + errorCode);
        mErrorType = errorType;
        mErrorCode = errorCode;
    }

    public int getErrorType() {
        return mErrorType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
