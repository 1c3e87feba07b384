package com.duowan.ark.http.v2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.duowan.ark.data.transporter.TransportRequestListener;
import com.duowan.ark.data.transporter.Transporter;
import com.duowan.ark.data.transporter.http.HttpTransporter;
import com.duowan.ark.data.transporter.http.VolleyTransporter;
import com.duowan.ark.data.transporter.param.HttpParams;
import com.duowan.ark.data.transporter.param.HttpResult;
import com.duowan.ark.data.transporter.param.NetworkResult;
import com.duowan.ark.http.HttpClient;
import com.duowan.ark.http.NetworkResponse;
import com.duowan.ark.http.Request;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.hyns.NSCache;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * One HTTP request and the handling of its answer. Subclasses describe the request and decode the
 * answer; execute sends it through the function executor (a transporter) and calls
 * onResponse(rsp, fromCache) or onError(e, fromCache) on the main thread, or on
 * {@link #getDeliverHandler()} when {@link #shouldDeliverInBackground()}.
 * <p>
 * Answers are cached under {@link #getCacheKey()} (also on disk in {@link #getCacheDir()} when
 * {@link #shouldUseCustomCache()}) and used as the {@link CacheType} asks.
 */
public abstract class HttpFunction<Rsp> implements HttpParams {

    public static boolean debuggable = false;

    private static Handler sMainHandler;
    private static Handler sBackgroundHandler;

    private final Map<String, String> mParams;
    private HttpTransporter mTransporter;
    private CacheType mCacheType;
    private volatile boolean mCancelled;
    private volatile boolean mServedFromCache;
    private int mBodyLength;

    /**
     * A cached answer, data null when there is none.
     */
    public static class CacheData<T> {
        public final T data;
        final long age;

        CacheData(T data, long age) {
            this.data = data;
            this.age = age;
        }
    }

    public HttpFunction() {
        this(new HashMap<String, String>());
    }

    protected HttpFunction(Map<String, String> params) {
        mParams = params;
    }

    // ---------------------------------------------------------------- the request

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public byte[] getBody() {
        byte[] body = encodeBody();
        mBodyLength = body != null ? body.length : 0;
        return body;
    }

    /**
     * The params, form-encoded.
     */
    protected byte[] encodeBody() {
        try {
            return encodeParams(getParams()).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder out = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() != null ? param.getValue() : "", "UTF-8"));
            }
        }
        return out.toString();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public int getTimeout() {
        return 10000;
    }

    @Override
    public int getMaxRetryTimes() {
        return 1;
    }

    /**
     * Each retry waits this many times longer than the try before it waited.
     */
    public float getTimeoutIncrement() {
        return 1f;
    }

    @Override
    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    /**
     * Key of the cached answer; null for none.
     */
    @Override
    public String getCacheKey() {
        return getUrl();
    }

    /**
     * Whether the answer is also kept on disk.
     */
    public boolean shouldUseCustomCache() {
        return false;
    }

    public String getCacheDir() {
        return HttpClient.getCacheDir();
    }

    /**
     * A cached answer older than this is not used.
     */
    public long getCacheExpireTimeMillis() {
        return TimeUnit.DAYS.toMillis(1);
    }

    /**
     * With {@link CacheType#CacheFirst}, a cached answer younger than this is used without asking
     * the network again.
     */
    public long getCacheRefreshTimeMillis() {
        return 0;
    }

    protected boolean mergeRequest() {
        return false;
    }

    protected boolean needPrintEntity() {
        return debuggable;
    }

    public void setBodyLength(int bodyLength) {
        mBodyLength = bodyLength;
    }

    public int getBodyLength() {
        return mBodyLength;
    }

    // ---------------------------------------------------------------- the answer

    public abstract Class<? extends Rsp> getResponseType();

    protected abstract Rsp onReadResponse(NetworkResult networkResult) throws DataException;

    public void onProducerEvent(int eventId) {
    }

    public void onResponse(Rsp response, boolean fromCache) {
    }

    public void onError(DataException error, boolean fromCache) {
    }

    public void onCancelled() {
    }

    /**
     * The transport's answer, decoded; delivered as a fresh answer.
     */
    public void onResponse(final Rsp response, Transporter<?, ?> transporter) {
        deliver(new Runnable() {
            @Override
            public void run() {
                onResponse(response, false);
            }
        });
    }

    /**
     * The transport failed. A network-first request then gets its cached answer, if any; a
     * cache-first one that was already answered from the cache gets nothing more.
     */
    public void onError(final DataException error, Transporter<?, ?> transporter) {
        if (mServedFromCache) {
            return;
        }
        if (mCacheType == CacheType.NetFirst) {
            final CacheData<Rsp> cached = getCache();
            if (cached.data != null) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(cached.data, true);
                    }
                });
                return;
            }
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                onError(error, false);
            }
        });
    }

    /**
     * The cached answer of this function, decoded.
     */
    public CacheData<Rsp> getCache() {
        NSCache.Entry entry = NSCache.get(getCacheKey(), shouldUseCustomCache() ? getCacheDir() : null);
        if (entry == null || entry.age() >= getCacheExpireTimeMillis()) {
            return new CacheData<>(null, 0);
        }
        try {
            return new CacheData<>(onReadResponse(new HttpResult(new NetworkResponse(200, entry.data, null, false, 0))), entry.age());
        } catch (DataException | RuntimeException e) {
            return new CacheData<>(null, 0);
        }
    }

    // ---------------------------------------------------------------- running

    public void execute() {
        execute(CacheType.NetOnly);
    }

    public void execute(CacheType cacheType) {
        mCacheType = cacheType;
        mCancelled = false;
        mServedFromCache = false;
        if (cacheType == CacheType.CacheFirst) {
            final CacheData<Rsp> cached = getCache();
            if (cached.data != null) {
                mServedFromCache = true;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(cached.data, true);
                    }
                });
                if (cached.age < getCacheRefreshTimeMillis()) {
                    return;
                }
            }
        }
        if (mTransporter == null) {
            mTransporter = initDefaultTransporter();
        }
        mTransporter.read(this, new TransportRequestListener<HttpResult>() {
            @Override
            public void onResponse(HttpResult response, Transporter<?, ?> transporter) throws DataException {
                Rsp rsp = onReadResponse(response);
                if (response.mRsp instanceof NetworkResponse) {
                    NSCache.put(getCacheKey(), shouldUseCustomCache() ? getCacheDir() : null,
                            ((NetworkResponse) response.mRsp).data);
                }
                HttpFunction.this.onResponse(rsp, transporter);
            }

            @Override
            public void onError(DataException exception, Transporter<?, ?> transporter) {
                HttpFunction.this.onError(exception, transporter);
            }

            @Override
            public void onCancelled() {
                HttpFunction.this.onCancelled();
            }

            @Override
            public void onProducerEvent(int type) {
                HttpFunction.this.onProducerEvent(type);
            }
        });
    }

    public void cancel() {
        mCancelled = true;
        if (mTransporter != null) {
            mTransporter.cancel(this);
        }
    }

    public HttpTransporter getFunctionExecutor() {
        return mTransporter;
    }

    public void setFunctionExecutor(HttpTransporter transporter) {
        mTransporter = transporter;
    }

    /**
     * The transporter used when none was set.
     */
    public HttpTransporter initDefaultTransporter() {
        return new VolleyTransporter();
    }

    public boolean shouldDeliverInBackground() {
        return false;
    }

    /**
     * Where answers are delivered when {@link #shouldDeliverInBackground()}: a shared worker thread.
     */
    protected Handler getDeliverHandler() {
        synchronized (HttpFunction.class) {
            if (sBackgroundHandler == null) {
                HandlerThread thread = new HandlerThread("HttpFunction-deliver");
                thread.start();
                sBackgroundHandler = new Handler(thread.getLooper());
            }
            return sBackgroundHandler;
        }
    }

    private void deliver(final Runnable callback) {
        Handler handler;
        if (shouldDeliverInBackground()) {
            handler = getDeliverHandler();
        } else {
            synchronized (HttpFunction.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
                handler = sMainHandler;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled) {
                    callback.run();
                }
            }
        });
    }

    /**
     * The class given as the type argument where subclass's ancestry reaches genericClass, e.g.
     * Rsp for class A extends JsonFunction&lt;Rsp&gt; and genericClass JsonFunction.
     */
    protected static Class<?> getSuperclassTypeParameter(Class<?> subclass, Class<?> genericClass) {
        for (Class<?> type = subclass; type != null && type != Object.class; type = type.getSuperclass()) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType && ((ParameterizedType) superType).getRawType() == genericClass) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        return null;
    }
}
