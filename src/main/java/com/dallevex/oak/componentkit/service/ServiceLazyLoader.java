package com.dallevex.oak.componentkit.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows which class implements each service interface: the app's tables
 * ({@link ServiceAutoRegisterHelper}, {@link GenServiceAutoRegisterHelper}) and what is registered
 * by hand; creates an implementation when it is first asked for.
 */
public class ServiceLazyLoader {

    private static final String TAG = "ServiceLazyLoader";

    private final Map<String, String> mServices = new HashMap<>();
    private final IServiceAutoRegisterHelper[] mHelpers = {
            new ServiceAutoRegisterHelper(), new GenServiceAutoRegisterHelper()};

    public ServiceLazyLoader() {
        for (IServiceAutoRegisterHelper helper : mHelpers) {
            putAll(helper.getAutoServicesMap());
        }
    }

    public synchronized void registerServices(AbsServiceRegister register) {
        if (register != null) {
            putAll(register.getServicesMap());
        }
    }

    private synchronized void putAll(Map<String, String> services) {
        if (services != null) {
            mServices.putAll(services);
        }
    }

    /** The implementation class name for the key, null when none is known. */
    public synchronized String getImplName(Class<?> key) {
        return mServices.get(key.getName());
    }

    /** A new instance of the named implementation, null when it can't be made. */
    public Object create(Class<?> key, String implName) {
        try {
            Object service = Class.forName(implName).getDeclaredConstructor().newInstance();
            if (service instanceof AbsXService) {
                for (IServiceAutoRegisterHelper helper : mHelpers) {
                    service = helper.getServiceByName(key, (AbsXService) service);
                }
            }
            return service;
        } catch (Throwable e) {
            Config.getInstance().getLogApi().error(TAG, "can not create " + implName + " for " + key.getName() + ": " + e);
            return null;
        }
    }
}
