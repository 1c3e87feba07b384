/*
 * Builds three HTTP transporters once per process and hands out one of them by an integer type.
 * The two base executors, a Volley transporter and the HySignal executor from ITransmitService,
 * are each wrapped in ApiStatProxy, and the multi transporter is built on the wrapped Volley one.
 * Each read through a proxy gets a new ProxyListener. It records the start time, passes every
 * callback on to the caller's listener, and after a response logs sizes and elapsed time for
 * KiwiWupFunction requests that ask for stats.
 */
package com.dallevex.nftv.wup;

import com.duowan.ark.data.transporter.TransportRequestListener;
import com.duowan.ark.data.transporter.Transporter;
import com.duowan.ark.data.transporter.http.CustRetryTimeRequestDelegate;
import com.duowan.ark.data.transporter.http.HttpTransporter;
import com.duowan.ark.data.transporter.http.MultiHttpTransporter;
import com.duowan.ark.data.transporter.http.VolleyTransporter;
import com.duowan.ark.data.transporter.param.HttpParams;
import com.duowan.ark.data.transporter.param.HttpResult;
import com.duowan.ark.http.NetworkResponse;
import com.duowan.ark.http.v2.HttpFunction;
import com.duowan.ark.http.v2.wup.WupFunction;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.transmit.api.ITransmitService;
import com.dallevex.oak.componentkit.service.ServiceCenter;

/**
 * 自定义TransporterHolder
 *
 */
public class TransporterHolder {
    private static final String TAG = "TransporterHolder";
    /**
     * ONLY_MARS has no case in getTransporter, so it gets the HySignal proxy, as does any other
     * unlisted value.
     */
    public static final int ONLY_HTTP = 2;
    public static final int ONLY_MARS = 4;
    public static final int MULITI_HTTP = 5;
    private HttpTransporter mVolleyRequestExecutor = null;
    private HttpTransporter mHysignal = null;
    private MultiHttpTransporter mVolleyTransporter;

    /**
     * This runs only once, when Holder is first loaded, and ITransmitService is looked up at that
     * moment.
     */
    private TransporterHolder() {
        mVolleyRequestExecutor = new ApiStatProxy(new VolleyTransporter(), true);
        mHysignal = new ApiStatProxy(ServiceCenter.getService(ITransmitService.class).getHySignalExecutor(), true);
        // This is built on the proxied Volley executor, not the raw VolleyTransporter.
        mVolleyTransporter = new MultiHttpTransporter(mVolleyRequestExecutor);
    }

    /**
     * This is the holder-class idiom: the JVM initializes Holder lazily and thread-safely on the
     * first call, which runs the constructor exactly once.
     */
    public static TransporterHolder instance() {
        return Holder.INSTANCE;
    }

    /**
     * For example, 2 returns the Volley proxy, 5 the multi transporter, and 4, 0 or any other
     * value the HySignal proxy.
     */
    public HttpTransporter getTransporter(int type) {
        switch (type) {
            case ONLY_HTTP:
                return mVolleyRequestExecutor;
            case MULITI_HTTP:
                return mVolleyTransporter;
            default:
                return mHysignal;
        }
    }


    private static class Holder {
        private static final TransporterHolder INSTANCE = new TransporterHolder();
    }


    /**
     * Decorates a real transporter: cancel and toString go straight through, and read swaps the
     * caller's listener for a timing ProxyListener.
     */
    public static class ApiStatProxy extends HttpTransporter {

        private HttpTransporter mRealTransporter;


        private boolean mIsWup = true;

        public ApiStatProxy(HttpTransporter realTransporter, boolean isWup) {
            mRealTransporter = realTransporter;
            mIsWup = isWup;
        }

        public HttpTransporter getRealTransporter() {
            return mRealTransporter;
        }


        @Override
        public void read(HttpParams params, TransportRequestListener<HttpResult> listener) {
            // The ProxyListener is created per request, so its start time is taken as the read is
            // issued and costTime covers the whole round trip inside the real transporter.
            mRealTransporter.read(params, new ProxyListener(mRealTransporter, listener, params, mIsWup));
        }

        @Override
        public boolean cancel(HttpParams param) {
            return mRealTransporter.cancel(param);
        }

        @Override
        public String toString() {
            return mRealTransporter.toString();
        }

        /**
         * Holds per-request state for a single read: the start time, the unwrapped request, and
         * the servant and function names when the request is a WupFunction.
         */
        private static class ProxyListener implements TransportRequestListener<HttpResult> {

            private TransportRequestListener<HttpResult> mRealListener;

            private final HttpTransporter mTransporter;
            private long mStart = 0;

            private HttpFunction mBaseFunction;
            private HttpResult mHttpResult;

            private String mService;
            private String mFunction;
            private String mUrl;
            private boolean mIsWup;

            /**
             * The transporter passed in is the raw executor, not the proxy, so the instanceof
             * check below tests the wrapped type.
             */
            public ProxyListener(HttpTransporter transport, TransportRequestListener<HttpResult> listener, HttpParams params, boolean isWup) {
                mTransporter = transport;
                mStart = System.currentTimeMillis();
                mRealListener = listener;
                mIsWup = isWup;
                if (params != null) {
                    if (mTransporter instanceof VolleyTransporter) {
                        mUrl = params.getUrl();
                    }
                    // This unwraps a retry delegate so that the HttpFunction and WupFunction
                    // checks see the actual request object.
                    if (params instanceof CustRetryTimeRequestDelegate) {
                        params = ((CustRetryTimeRequestDelegate) params).getRealParams();
                    }
                    if (params instanceof HttpFunction) {
                        mBaseFunction = (HttpFunction) params;
                        if (params instanceof WupFunction) {
                            WupFunction wupFunction = (WupFunction) params;
                            mService = wupFunction.getServantName();
                            mFunction = wupFunction.getFuncName();
                        }
                    }

                }
            }

            @Override
            public void onResponse(HttpResult response, Transporter<?, ?> transporter) throws DataException {
                // This is measured before the caller's listener runs, so listener work is not
                // counted; the int cast keeps durations under about 24.8 days (2^31 ms) exact.
                int costTime = (int) (System.currentTimeMillis() - mStart);
                mHttpResult = response;
                // The caller is notified before the stat log. If its onResponse throws
                // DataException, the exception propagates and no log line is written.
                mRealListener.onResponse(response, transporter);
                if (transporter instanceof HttpTransporter) {
                    // The request decides whether it is logged through needStat. The log reads the
                    // payload length by casting response.mRsp to NetworkResponse.
                    if (mBaseFunction instanceof KiwiWupFunction && ((KiwiWupFunction) mBaseFunction).needStat()) {
                        KLog.debug(TAG, "onTransResponse, cacheKey = %s, dataSize = %d, rawDataSize = %d, costTime = %d",
                                mBaseFunction.getCacheKey(), ((NetworkResponse) response.mRsp).data.length, response.mRawDataSize, costTime);
                    }
                }
            }

            @Override
            public void onError(DataException exception, Transporter<?, ?> transporter) {
                // Errors, cancellations and producer events are forwarded unchanged, with no
                // timing or logging.
                mRealListener.onError(exception, transporter);
            }

            @Override
            public void onCancelled() {
                mRealListener.onCancelled();
            }

            @Override
            public void onProducerEvent(int type) {
                mRealListener.onProducerEvent(type);
            }
        }
    }
}
