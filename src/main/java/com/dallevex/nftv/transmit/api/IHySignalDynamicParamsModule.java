package com.dallevex.nftv.transmit.api;

/**
 * Per-request settings of the HySignal long link, by cgi ("/servant/function"), taken from the
 * dynamic config; each getter falls back to its default for a cgi the config does not name.
 */
public interface IHySignalDynamicParamsModule {

    int getChannelSelect(String cgi);

    boolean getLimitFlow(String cgi);

    boolean getLimitFrequency(String cgi);

    boolean getNetworkStatusSensitive(String cgi);

    int getRetryCount(String cgi, int defaultRetryCount);

    int getPriority(String cgi, int defaultPriority);

    /**
     * Milliseconds; 0 for no limit.
     */
    int totalTimeout(String cgi);
}
