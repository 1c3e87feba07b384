package com.dallevex.nftv.report.api.pushlog;

/**
 * Uploads the logs when the server pushes a collect-log notice; it works once started.
 */
public interface IPushLogModule {
}
