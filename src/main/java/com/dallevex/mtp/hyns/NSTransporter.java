package com.dallevex.mtp.hyns;

import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.http.NetworkResponse;

/**
 * Sends the requests of the name-service calls; answers and failures come back through the
 * callback on the transporter's own thread.
 */
public abstract class NSTransporter {

    public interface Callback {
        void onResponse(NetworkResponse response);

        void onError(DataException e);
    }

    public abstract void read(NSRequest request, byte[] body, NSSettings settings, Callback callback);

    public abstract void cancel(NSRequest request);
}
