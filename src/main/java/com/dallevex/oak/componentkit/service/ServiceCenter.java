/*
 * Single process-wide entry point to the service framework: init stores the log, environment and
 * callback in Config and builds the lazy loader and the ServiceMgr that the later static calls
 * delegate to, so init must run before registerServices, getService, startService or stopService.
 * getService turns a missing interface service into a proxy that answers every call with a default
 * value instead of returning null. runInServiceThread posts work to one background HandlerThread
 * created on first use.
 */
package com.dallevex.oak.componentkit.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.dallevex.mtp.api.LogApi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class ServiceCenter {
    private static final String             TAG                   = "ServiceCenter";
    /**
     * Boxed defaults returned by the fallback proxy; each has the exact wrapper type of its
     * primitive, because a proxy returning, say, an Integer from a long method would fail with
     * ClassCastException.
     */
    private static final Integer DEFAULT_INT = 0;
    private static final Short DEFAULT_SHORT = (short) 0;
    private static final Long DEFAULT_LONG = (long) 0;
    private static final Float DEFAULT_FLOAT = (float) 0;
    private static final Double DEFAULT_DOUBLE = (double) 0;
    private static final Boolean DEFAULT_BOOLEAN = false;
    private static final Byte DEFAULT_BYTE = (byte) 0;
    private static final Character DEFAULT_CHAR = (char) 0;

    /**
     * Created together on the first runInServiceThread call, under the lock in
     * lazyInitServiceThread.
     */
    private HandlerThread mServiceThread = null;
    private Handler mHandler = null;
    private ServiceLazyLoader mServiceLoader;
    private ServiceMgr mServiceMsg;

    private ServiceCenter() {}

    /**
     * Holder idiom: the instance is created when instance() first touches this class, and class
     * initialization makes that creation happen once.
     */
    private static class holder{
        private static final ServiceCenter Instance = new ServiceCenter();
    }

    public static ServiceCenter instance() {
        return holder.Instance;
    }

    public void init(LogApi log, IEnv env, IAbsXServiceCallback absXServiceCallback) {
        Config.getInstance().setLogApi(log);
        Config.getInstance().setEnv(env);
        Config.getInstance().setAbsXServiceCallback(absXServiceCallback);
        mServiceLoader = new ServiceLazyLoader();
        mServiceMsg = new ServiceMgr(mServiceLoader);
    }

    public void openDependencyAnalyze(){
        mServiceMsg.openDependencyAnalyze();
    }

    public static void registerServices(AbsServiceRegister register) {
        instance().mServiceLoader.registerServices(register);
    }

    public static  <T> T getService(Class<T> key) {
        T temp = null;
        // A null key is logged and answered with null without consulting the manager.
        if (key == null) {
            Config.getInstance().getLogApi().error(TAG, "getService null by key null");
            return null;
        }
        temp = instance().mServiceMsg.getService(key);
        if (temp == null) {
            Config.getInstance().getLogApi().error(TAG, "getService null by key " + key.getCanonicalName());
            // Proxy.newProxyInstance accepts only interfaces, so a missing concrete class key
            // still yields null; crashIfDebug runs before the proxy is built.
            if (key.isInterface()) {
                Config.getInstance().getEnv().crashIfDebug(TAG, "generate dynamic proxy to cover null ! by key " + key.getCanonicalName());
                // Fallback proxy answering every call with the default value of its return type
                temp = (T) Proxy.newProxyInstance(key.getClassLoader(), new Class<?>[]{key}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Primitives need a non-null boxed value, since a proxy returning null for
                        // a primitive return type throws NullPointerException; so int or Integer
                        // gives 0, boolean gives false, and any other type, void or String
                        // included, gives null. Object methods go through here as well, so
                        // hashCode is 0, equals is false and toString is null.
                        Class<?> type = method.getReturnType();
                            if (type == int.class || type == Integer.class) {
                                return DEFAULT_INT;
                            } else if (type == short.class || type == Short.class) {
                                return DEFAULT_SHORT;
                            } else if (type == long.class || type == Long.class) {
                                return DEFAULT_LONG;
                            } else if (type == float.class || type == Float.class) {
                                return DEFAULT_FLOAT;
                            } else if (type == double.class || type == Double.class) {
                                return DEFAULT_DOUBLE;
                            } else if (type == boolean.class || type == Boolean.class) {
                                return DEFAULT_BOOLEAN;
                            } else if (type == byte.class || type == Byte.class) {
                                return DEFAULT_BYTE;
                            } else if (type == char.class || type == Character.class) {
                                return DEFAULT_CHAR;
                            } else {
                                return null;
                            }
                    }
                });
            }
        }
        return temp;
    }

    public static boolean startService(final Class<?> key) {
        // Same as the Bundle overload with null params.
        return instance().mServiceMsg.startService(key, null);
    }

    public static boolean startService(final Class<?> key, Bundle params) {
        return instance().mServiceMsg.startService(key, params);
    }

    public static boolean stopService(Class<?> key) {
        return instance().mServiceMsg.stopService(key);
    }

    public static void runInServiceThread(Runnable runnable){
        // Ensures the thread and handler exist before posting; runnables then run one by one on
        // that single thread in the order posted.
        instance().lazyInitServiceThread();
        instance().postRunnableInServiceThread(runnable);
    }

    private synchronized void lazyInitServiceThread(){
        if (mServiceThread == null) {
            mServiceThread = new HandlerThread("VideoManager");
            mServiceThread.start();
            mHandler = new Handler(mServiceThread.getLooper());
        }
    }

    private void postRunnableInServiceThread(Runnable runnable){
        mHandler.post(runnable);
    }
}
