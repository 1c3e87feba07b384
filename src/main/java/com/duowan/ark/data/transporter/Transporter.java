package com.duowan.ark.data.transporter;

/**
 * Carries a request described by params P to where it is answered and hands the result R to the
 * listener.
 */
public abstract class Transporter<P, R> {

    public abstract void read(P params, TransportRequestListener<R> listener);

    /**
     * @return true if a request for these params was pending and is now cancelled
     */
    public abstract boolean cancel(P params);
}
