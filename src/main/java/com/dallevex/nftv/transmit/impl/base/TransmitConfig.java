package com.dallevex.nftv.transmit.impl.base;

/**
 * Switches of the push channel shared by the transmit classes.
 */
public class TransmitConfig {

    private static volatile boolean sDisableSubscribe = false;

    /**
     * While true, joining a channel subscribes to none of its pushes.
     */
    public static boolean isDisableSubscribe() {
        return sDisableSubscribe;
    }

    public static void disableSubscribe(boolean disable) {
        sDisableSubscribe = disable;
    }
}
