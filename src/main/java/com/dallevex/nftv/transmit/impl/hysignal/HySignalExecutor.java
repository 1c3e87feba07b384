/*
 * Sends requests over the HySignal network layer. read takes the request's cgi path, looks up
 * per-cgi settings from IHySignalDynamicParamsModule, builds a Request with command id WUP_REQ and
 * enqueues it. The live Call is kept in mCalls, keyed by the params, so cancel can reach it. On
 * completion the entry is removed and the listener's onEvent is handed to a shared thread pool.
 */
package com.dallevex.nftv.transmit.impl.hysignal;

import com.duowan.ark.data.transporter.TransportRequestListener;
import com.duowan.ark.data.transporter.http.CustRetryTimeRequestDelegate;
import com.duowan.ark.data.transporter.http.HttpTransporter;
import com.duowan.ark.data.transporter.param.HttpParams;
import com.duowan.ark.data.transporter.param.HttpResult;
import com.duowan.ark.http.v2.wup.UniPacketFunction;
import com.duowan.ark.util.thread.KThreadPoolExecutor;
import com.dallevex.mtp.hyns.api.Call;
import com.dallevex.mtp.hyns.api.Request;
import com.dallevex.nftv.transmit.api.IHySignalDynamicParamsModule;
import com.dallevex.nftv.wup.ns.HyNSHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.hyex.collections.MapEx;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class HySignalExecutor extends HttpTransporter {
    private static final int WUP_REQ = 3;

    /**
     * Concurrent, since entries are added in read and removed both by the completion callback and
     * by cancel.
     */
    private Map<HttpParams, Call> mCalls = new ConcurrentHashMap<>();

    @Override
    public void read(HttpParams params, TransportRequestListener<HttpResult> listener) {
        IHySignalDynamicParamsModule paramsModule = ServiceCenter.getService(IHySignalDynamicParamsModule.class);

        // Computed once and used as the key for every dynamic setting; the builder below calls
        // getCgi again with the same params and gets the same path.
        String cgi = getCgi(params);

        int channel = paramsModule.getChannelSelect(cgi);
        boolean limitFlow = paramsModule.getLimitFlow(cgi);
        boolean limitFrequency = paramsModule.getLimitFrequency(cgi);
        boolean networkStatusSensitive = paramsModule.getNetworkStatusSensitive(cgi);
        // Retry count and priority also pass the request's own max retry times and priority
        // ordinal to the module along with the cgi.
        int retryCount = paramsModule.getRetryCount(cgi, params.getMaxRetryTimes());
        int priority = paramsModule.getPriority(cgi, params.getPriority().ordinal());
        int totalTimeout = paramsModule.totalTimeout(cgi);

        Call call = HyNSHelper.newCall(new Request.Builder()
                .cmdId(WUP_REQ)
                .cgi(getCgi(params))
                .retryCount(retryCount)
                .body(params.getBody())
                .channel(channel)
                .limitFlow(limitFlow)
                .limitFrequency(limitFrequency)
                .totalTimeout(totalTimeout)
                .priority(priority)
                .networkStatusSensitive(networkStatusSensitive)
                .build());
        // Stored before enqueue so a cancel issued right away can find the call; cancel must get
        // the same params, since lookup relies on its equals and hashCode.
        MapEx.put(mCalls, params, call);

        // producer event: request handed to transport
        listener.onProducerEvent(101);
        call.enqueue((data, code, subCode) -> {
            // producer event: transport finished
            listener.onProducerEvent(102);
            mCalls.remove(params);
            // The listener gets the transport's code and an HttpResult wrapping the response data
            // and the sub-code.
            DispatcherThread.execute(() -> listener.onEvent(code, new HttpResult(data, subCode)));
        });
    }


    @Override
    public boolean cancel(HttpParams params) {
        // Removes the entry so the call is no longer tracked; the result is false even when a
        // pending call was found and cancelled.
        Call call = mCalls.remove(params);
        if (null != call) {
            call.cancel();
        }
        return false;
    }

    private String getCgi(HttpParams params) {
        // Unwraps a retry delegate so the path comes from the params it wraps; e.g. servant user
        // and function getInfo give /user/getInfo, and any other params give /.
        if (params instanceof CustRetryTimeRequestDelegate) {
            params = ((CustRetryTimeRequestDelegate) params).getRealParams();
        }
        if (params instanceof UniPacketFunction) {
            UniPacketFunction function = (UniPacketFunction) params;
            return "/" + function.getServantName() + "/" + function.getFuncName();
        }
        return "/";
    }

    /**
     * Static holder for the pool that delivers results; the private constructor throws, so the
     * class cannot be instantiated.
     */
    private static final class DispatcherThread {

        private DispatcherThread() {
            throw new InstantiationError("Must not instantiate this class");
        }

        private static final int CORE_POOL_SIZE = 8;
        private static final int MAXIMUM_POOL_SIZE = 8;
        private static final int KEEP_ALIVE_TIME = 60;
        private static final String THREAD_NAME_PREFIX = "HySignalDispatcherThread-";


        private static final ThreadFactory sFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, THREAD_NAME_PREFIX + mCount.getAndIncrement());
            }
        };

        /**
         * Static, so one pool delivers results for every executor instance.
         */
        private static ThreadPoolExecutor sThreadPool = KThreadPoolExecutor.getNormInstance();

        public static void execute(Runnable runnable) {
            // A null runnable is dropped without any error.
            if (null != runnable) {
                sThreadPool.execute(runnable);
            }
        }
    }

}
