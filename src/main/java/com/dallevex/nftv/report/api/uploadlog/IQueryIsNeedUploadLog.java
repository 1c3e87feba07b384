package com.dallevex.nftv.report.api.uploadlog;

public interface IQueryIsNeedUploadLog {

    /**
     * Asks the server whether it wants this device's logs, uploads them if so, and retries the
     * uploads left unfinished.
     */
    void checkLog();
}
