/*
 * Declares creating and recycling ApiStat records, recording a wup string, and deriving a cause
 * and codes from data-layer exceptions.
 */
package com.dallevex.nftv.report.api.monitor;

import com.dallevex.mtp.data.exception.DataException;

public interface IApiStatManager {

    ApiStat create();

    void recycle(ApiStat apiStat);

    void wup(String wup);

    Throwable parseThrowable(DataException e);

    int parseRetCode(Throwable throwable);

    int parseSuccessCode(DataException e, Throwable throwable);
}
