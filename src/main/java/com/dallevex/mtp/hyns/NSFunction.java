package com.dallevex.mtp.hyns;

import com.dallevex.mtp.data.DataListener;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.data.exception.ParseException;
import com.dallevex.mtp.data.transporter.param.NetworkResult;
import com.dallevex.mtp.http.NetworkResponse;

/**
 * Runs one {@link NSCall}: reads the cache as the settings ask, sends the method's request over the
 * transporter, decodes the answer through the method and stores it in the cache. A cache-first
 * call gives the cached answer first and, unless it is younger than the refresh time, the fresh
 * one after it. Protocols may extend this class to watch these steps.
 */
public class NSFunction<T> implements DataListener {

    private final NSMethod mMethod;
    private final NSTransporter mTransporter;
    private volatile boolean mCancelled;
    private volatile boolean mDone;
    private NSRequest mRequest;
    private NSCallback<T> mCallback;
    private int mBodyLength;

    public NSFunction(NSMethod method, NSTransporter transporter) {
        mMethod = method;
        mTransporter = transporter;
    }

    @Override
    public void onProducerEvent(int eventId) {
    }

    protected byte[] encodeBody() {
        byte[] body = mRequest.encodeParams();
        mBodyLength = body != null ? body.length : 0;
        return body;
    }

    /**
     * Length of the last encoded body.
     */
    public int getBodyLength() {
        return mBodyLength;
    }

    protected NSResponse<T> onReadResponse(NetworkResult networkResult) throws DataException {
        try {
            return (NSResponse<T>) mMethod.readResponse(new NSResult((NetworkResponse) networkResult.mRsp), this);
        } catch (NSException e) {
            throw new DataException(e.getMessage(), e.getCause());
        } catch (RuntimeException e) {
            throw new ParseException("cannot decode the answer of " + mMethod.getIdentifier(), e);
        }
    }

    void execute(NSSettings settings, NSCallback<T> callback) {
        mCallback = callback;
        try {
            mRequest = mMethod.readRequest();
        } catch (RuntimeException e) {
            mDone = true;
            callback.onError(new NSException("cannot build the request", e));
            return;
        }
        final String key = settings.getCacheKey();
        final String dir = settings.isEnableCache() ? settings.getCacheDir() : null;
        final int cacheType = settings.getCacheType();
        NSCache.Entry entry = cacheType == NSSettings.CACHE_NET_ONLY ? null : NSCache.get(key, dir);
        final NSCache.Entry cached = entry != null && entry.age() < settings.getCacheExpireTimeMillis() ? entry : null;
        final boolean servedFromCache = cacheType == NSSettings.CACHE_FIRST && cached != null && deliverCached(cached);
        if (servedFromCache && cached.age() < settings.getCacheRefreshTimeMillis()) {
            mDone = true;
            return;
        }

        onProducerEvent(101);
        mTransporter.read(mRequest, encodeBody(), settings, new NSTransporter.Callback() {
            @Override
            public void onResponse(NetworkResponse response) {
                onProducerEvent(102);
                if (mCancelled) {
                    return;
                }
                NSResponse<T> result;
                try {
                    result = onReadResponse(new NetworkResult(response));
                } catch (DataException e) {
                    fail(e);
                    return;
                } catch (RuntimeException e) {
                    fail(new ParseException("cannot decode the answer of " + mMethod.getIdentifier(), e));
                    return;
                }
                NSCache.put(key, dir, response.data);
                mDone = true;
                mCallback.onResponse(result);
            }

            @Override
            public void onError(DataException e) {
                onProducerEvent(102);
                if (mCancelled) {
                    return;
                }
                fail(e);
            }

            private void fail(DataException e) {
                if (servedFromCache || (cacheType == NSSettings.CACHE_NET_FIRST && cached != null && deliverCached(cached))) {
                    mDone = true;
                    return;
                }
                mDone = true;
                mCallback.onError(new NSException("request " + mMethod.getIdentifier() + " failed", e));
            }
        });
    }

    private boolean deliverCached(NSCache.Entry cached) {
        NSResponse<T> result;
        try {
            result = onReadResponse(new NetworkResult(new NetworkResponse(cached.data)));
        } catch (DataException | RuntimeException e) {
            return false;
        }
        mCallback.onResponse(result);
        return true;
    }

    void cancel() {
        mCancelled = true;
        if (mRequest != null) {
            mTransporter.cancel(mRequest);
        }
        if (mCallback != null && !mDone) {
            mCallback.onCancelled();
        }
    }
}
