package com.dallevex.mtp.hyns.wup;

import com.duowan.taf.jce.JceStruct;
import com.dallevex.mtp.data.exception.DataException;

/**
 * The server answered a WUP call with a code other than 0 (or with nothing). mResponse is the
 * answer struct that came with the code, if any.
 */
public class WupError extends DataException {

    public final int mCode;
    public final String mFuncName;
    public final JceStruct mResponse;

    public WupError(String message) {
        this(message, null, -1, null, null, false);
    }

    /**
     * @param printResponse whether the message also shows the answer struct
     */
    public WupError(String message, Throwable cause, int code, String funcName, JceStruct response, boolean printResponse) {
        super(printResponse && response != null ? message + ", response:" + response : message, cause);
        mCode = code;
        mFuncName = funcName;
        mResponse = response;
    }
}
