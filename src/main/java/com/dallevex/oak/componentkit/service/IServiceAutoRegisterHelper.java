package com.dallevex.oak.componentkit.service;

import java.util.Map;

/** A table of services known to the app: interface name to implementation name. */
public interface IServiceAutoRegisterHelper {

    Map<String, String> getAutoServicesMap();

    Map<String, String> getAutoMockServicesMap();

    /** May put another service in place of the one just created for the key. */
    AbsXService getServiceByName(Class<?> key, AbsXService service);
}
