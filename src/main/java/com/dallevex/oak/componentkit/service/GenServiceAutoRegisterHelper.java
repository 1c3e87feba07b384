/*
 * Register helper whose service and mock maps start empty and are never filled here, and whose
 * getServiceByName hands back the given service unchanged, so it adds no registrations or
 * substitutions.
 */
package com.dallevex.oak.componentkit.service;

import java.util.HashMap;
import java.util.Map;

public class GenServiceAutoRegisterHelper implements IServiceAutoRegisterHelper {

    private Map<String, String> serviceMap = new HashMap<>();
    private Map<String, String> mockServiceMap = new HashMap<>();

    @Override
    public Map<String, String> getAutoServicesMap() {
        return serviceMap;
    }

    @Override
    public Map<String, String> getAutoMockServicesMap() {
        return mockServiceMap;
    }

    @Override
    public AbsXService getServiceByName(Class<?> key, AbsXService service) {
        return service;
    }

}
