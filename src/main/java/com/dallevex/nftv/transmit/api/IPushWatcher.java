package com.dallevex.nftv.transmit.api;

/**
 * Receives the pushes registered through IPushService.regCastProto, decoded into the registered
 * JceStruct class.
 */
public interface IPushWatcher {

    /**
     * @param uri the push uri it was registered for
     * @param obj the decoded struct (null when no class was registered)
     */
    void onCastPush(int uri, Object obj);
}
