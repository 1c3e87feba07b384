// Part of the HySignal long-link client stand-in (see HySignalClient): link state (4: connected)
// and pushes.
package com.dallevex.hysignal.core;

public interface PushListener2 {
    void onLinkStateChange(int stateCode);

    void onPush(int cmd, byte[] body);

    void onPush(HySignalMessage message);
}
