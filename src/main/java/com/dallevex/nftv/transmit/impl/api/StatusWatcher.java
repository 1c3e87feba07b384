package com.dallevex.nftv.transmit.impl.api;

/**
 * On Status Callback
 */
public interface StatusWatcher {

    /**
     * On Status changed
     *
     * @param status new Status
     */
    void onStatus(Status status, int code);


}
