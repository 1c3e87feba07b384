// Part of the HySignal long-link client stand-in (see HySignalClient): the answer of a request;
// errType 0 is success.
package com.dallevex.hysignal.core;

public interface Callback {
    void onResponse(byte[] body, int errType, int errCode);
}
