package com.dallevex.mtp.hyns;

import com.dallevex.mtp.hyns.volley.MtpVolleyTransporter;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns the method calls of {@link NSApi} interfaces into HTTP requests and their answers into
 * values. A protocol without a transporter of its own uses a shared {@link MtpVolleyTransporter}.
 */
public abstract class NSHttpProtocol {

    private static NSTransporter sDefaultTransporter;

    private NSTransporter mTransporter;
    private final List<NSDefaultCallAdapterFactory> mCallAdapterFactories = new CopyOnWriteArrayList<>();

    public void setTransporter(NSTransporter transporter) {
        mTransporter = transporter;
    }

    public NSTransporter getTransporter() {
        if (mTransporter != null) {
            return mTransporter;
        }
        synchronized (NSHttpProtocol.class) {
            if (sDefaultTransporter == null) {
                sDefaultTransporter = new MtpVolleyTransporter();
            }
            return sDefaultTransporter;
        }
    }

    public void addCallAdapterFactory(NSDefaultCallAdapterFactory factory) {
        mCallAdapterFactories.add(factory);
    }

    /**
     * What an api method returns for its call: the first adapter's answer, else the call itself.
     */
    Object adapt(Method method, NSCall<?> call) {
        for (NSDefaultCallAdapterFactory factory : mCallAdapterFactories) {
            Object adapted = factory.adapt(method, call);
            if (adapted != null) {
                return adapted;
            }
        }
        return call;
    }

    /**
     * Whether this protocol serves the given api interface.
     */
    public abstract boolean accept(Class<?> proxyApiHostClass);

    public abstract <T> NSMethod getMethod(Class<T> servantInterface, Object proxy, Method method, Object[] args);

    public <T> NSFunction<T> getFunction(NSMethod method, NSTransporter transporter) {
        return new NSFunction<>(method, transporter);
    }
}
