package com.duowan.ark.data.transporter;

import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.data.exception.DataNetworkException;

/**
 * Receives the outcome of one {@link Transporter#read}. If onResponse throws, the transporter
 * reports the exception through onError instead.
 */
public interface TransportRequestListener<R> {

    void onResponse(R response, Transporter<?, ?> transporter) throws DataException;

    void onError(DataException exception, Transporter<?, ?> transporter);

    void onCancelled();

    void onProducerEvent(int type);

    /**
     * Outcome given as a transport code: 0 is an answer, anything else a failure of the link.
     */
    default void onEvent(int code, R result) {
        if (code != 0) {
            onError(new DataNetworkException("transport failed with code " + code), null);
            return;
        }
        try {
            onResponse(result, null);
        } catch (DataException e) {
            onError(e, null);
        }
    }
}
