package com.dallevex.mtp.hyns.api;

/**
 * What the name service knows of this client's place in the network.
 */
public interface NSLaunchApi {

    /**
     * The client's address, or "" when it has none.
     */
    String getClientIp();
}
