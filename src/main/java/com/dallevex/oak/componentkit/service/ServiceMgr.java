package com.dallevex.oak.componentkit.service;

import android.os.Bundle;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the one instance of each service: created on first request (and started then), shared by
 * all keys that name the same implementation.
 */
public class ServiceMgr {

    private static final String TAG = "ServiceMgr";

    private final ServiceLazyLoader mLoader;
    /** By implementation class name. */
    private final Map<String, Object> mServices = new HashMap<>();
    /** Implementations being created now, innermost last (to find cycles). */
    private final Deque<String> mCreating = new ArrayDeque<>();
    private boolean mAnalyzeDependency;

    public ServiceMgr(ServiceLazyLoader loader) {
        mLoader = loader;
    }

    /** From now on, log which service's creation asked for which other service. */
    public synchronized void openDependencyAnalyze() {
        mAnalyzeDependency = true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> key) {
        Object service = obtain(key, null);
        return key.isInstance(service) ? (T) service : null;
    }

    public boolean startService(Class<?> key, Bundle params) {
        return key != null && obtain(key, params) != null;
    }

    public synchronized boolean stopService(Class<?> key) {
        String implName = key == null ? null : mLoader.getImplName(key);
        Object service = implName == null ? null : mServices.get(implName);
        if (service instanceof AbsBaseXService) {
            ((AbsBaseXService) service).stop();
            return true;
        }
        return false;
    }

    private synchronized Object obtain(Class<?> key, Bundle params) {
        String implName = mLoader.getImplName(key);
        if (implName == null) {
            return null;
        }
        Object service = mServices.get(implName);
        if (service == null) {
            if (mCreating.contains(implName)) {
                Config.getInstance().getLogApi().error(TAG, "cyclic creation of " + implName + " via " + mCreating);
                return null;
            }
            if (mAnalyzeDependency && !mCreating.isEmpty()) {
                Config.getInstance().getLogApi().info(TAG, "%s needs %s", mCreating.peekLast(), implName);
            }
            mCreating.addLast(implName);
            try {
                service = mLoader.create(key, implName);
            } finally {
                mCreating.removeLast();
            }
            if (service == null) {
                return null;
            }
            mServices.put(implName, service);
        }
        if (service instanceof AbsBaseXService) {
            ((AbsBaseXService) service).start(params);
        }
        return service;
    }
}
