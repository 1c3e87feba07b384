/*
 * Pools ApiStat records and maps request failures to numeric codes for API statistics. create and
 * recycle share one static synchronized pool of up to 200 records across every instance.
 * parseThrowable finds the deepest recognised cause in a DataException's chain. parseSuccessCode
 * turns a failure into a coarse outcome from 0 to 3, and parseRetCode turns it into a specific
 * code.
 */
package com.dallevex.nftv.report.impl.monitor;

import android.support.v4.util.Pools;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.dallevex.hysignal.core.HySignalException;
import com.dallevex.mtp.data.exception.CacheNotFoundError;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.data.exception.DataNetworkException;
import com.dallevex.mtp.data.exception.NoParserException;
import com.dallevex.mtp.data.exception.NoStrategyException;
import com.dallevex.mtp.data.exception.NoValidatorException;
import com.dallevex.mtp.data.exception.NullResponseException;
import com.dallevex.mtp.data.exception.ParseException;
import com.dallevex.mtp.data.exception.PermissionException;
import com.dallevex.mtp.data.exception.TransportException;
import com.dallevex.mtp.data.exception.ValidationException;
import com.dallevex.mtp.hyns.wup.WupError;
import com.dallevex.nftv.report.api.monitor.ApiStat;
import com.dallevex.nftv.report.api.monitor.IApiStatManager;
import com.dallevex.oak.componentkit.service.AbsXService;

public class ApiStatManager extends AbsXService implements IApiStatManager {

    /**
     * Shared by every ApiStatManager; it holds at most 200 idle records, and a release beyond that
     * is dropped.
     */
    private static Pools.SynchronizedPool<ApiStat> sPool = new Pools.SynchronizedPool<>(200);

    @Override
    public ApiStat create() {
        // Falls back to a new record when the pool is empty, so create never returns null.
        ApiStat apiStat = sPool.acquire();
        if (apiStat == null) {
            apiStat = new ApiStat();
        }
        return apiStat;
    }

    @Override
    public void recycle(ApiStat apiStat) {
        if (apiStat != null) {
            // Cleared before pooling so a later create sees no stale fields; releasing a record
            // that is already in the pool throws IllegalStateException.
            apiStat.clear();
            sPool.release(apiStat);
        }
    }

    @Override
    public void wup(String url) {
        ApiStat apiStat = create();
        apiStat.dataType = ApiStat.DataType.wup;
    }

    @Override
    public Throwable parseThrowable(DataException exception) {
        // Example: a DataException caused by a VolleyError that is caused by an IOException
        // returns the VolleyError; when no such cause exists, the exception itself is returned.
        Throwable result = exception;
        Throwable throwable = exception;
        // keep the deepest known network/data exception in the cause chain
        while (throwable.getCause() != null) {
            throwable = throwable.getCause();
            if (throwable instanceof VolleyError
                    || throwable instanceof DataException
                    || throwable instanceof HySignalException) {
                result = throwable;
            }
        }
        return result;
    }

    @Override
    public int parseSuccessCode(DataException e, Throwable throwable) {
        // A HySignalException with error type 9 and code -4 gives 3, ahead of every other check.
        if (throwable instanceof HySignalException) {
            HySignalException signalE = (HySignalException) throwable;
            if (signalE.getErrorType() == 9
                    && signalE.getErrorCode() == -4) {
                return 3;
            }
        }
        // Only e itself and its direct cause are checked for WupError; a WupError deeper in the
        // chain falls through to the final line.
        if (e instanceof WupError) {
            WupError we = (WupError) e;
            return getWupErrorCode(we);
        } else {
            if (e.getCause() instanceof WupError) {
                WupError we = (WupError) e.getCause();
                return getWupErrorCode(we);
            }
        }
        // Remaining cases: 1 for a DataNetworkException, 2 for anything else.
        return e instanceof DataNetworkException ? 1 : 2;
    }

    /**
     * A non-negative mCode maps to 0 and a negative one to 2, e.g. 0 gives 0 and -1 gives 2.
     */
    private int getWupErrorCode(WupError we) {
        if (we.mCode >= 0) {
            return 0;
        } else {
            return 2;
        }
    }

    @Override
    public int parseRetCode(Throwable e) {
        // 999 is kept for null and for any type not listed below.
        int retCode = 999;
        // Order matters: each Volley subtype is tested before VolleyError, and NoConnectionError
        // is tested before its superclass NetworkError, so a NoConnectionError gives 603 rather
        // than 604 or 606.
        if (e instanceof HySignalException) {
            HySignalException signalE = (HySignalException) e;
            // HySignalException and WupError report their own codes rather than a fixed value.
            retCode = signalE.getErrorCode();
        } else if (e instanceof TimeoutError) {
            retCode = 600;
        } else if (e instanceof ParseError) {
            retCode = 601;
        } else if (e instanceof AuthFailureError) {
            retCode = 602;
        } else if (e instanceof NoConnectionError) {
            retCode = 603;
        } else if (e instanceof NetworkError) {
            retCode = 604;
        } else if (e instanceof ServerError) {
            retCode = 605;
        } else if (e instanceof VolleyError) {
            retCode = 606;
        } else if (e instanceof DataNetworkException) {
            retCode = 700;
        } else if (e instanceof TransportException) {
            retCode = 701;
        } else if (e instanceof WupError) {
            WupError we = (WupError) e;
            retCode = we.mCode;
        } else if (e instanceof NoParserException) {
            retCode = 801;
        } else if (e instanceof ParseException) {
            retCode = 802;
        } else if (e instanceof PermissionException) {
            retCode = 900;
        } else if (e instanceof NullResponseException) {
            retCode = 901;
        } else if (e instanceof NoValidatorException) {
            retCode = 902;
        } else if (e instanceof ValidationException) {
            retCode = 903;
        } else if (e instanceof CacheNotFoundError) {
            retCode = 904;
        } else if (e instanceof NoStrategyException) {
            retCode = 905;
        }

        return retCode;
    }
}
