package com.dallevex.oak.componentkit.service;

import java.util.Map;

/** Services the app registers by hand: interface name to implementation name. */
public abstract class AbsServiceRegister {

    public abstract Map<String, String> getServicesMap();

    /** Implementations that stand in for the normal ones in mock mode; may be null. */
    public abstract Map<String, String> getMockServiceMap();
}
