/*
 * Provides one process-wide bus, created on the first instance() call through the nested holder
 * class, for Route-annotated methods with Uri as the event. Construction registers every class
 * listed in the static config map, under every key. Subscriptions are NavSubscription objects, and
 * a UriNavSubRouter built around this bus does the sub-routing.
 */
package com.dallevex.router;

import android.net.Uri;

import com.dallevex.router.annotation.Route;
import com.dallevex.utils.bus.AbsBus;
import com.dallevex.utils.bus.AbsSubscription;
import com.dallevex.utils.bus.EventMethod;
import com.dallevex.utils.bus.ISubRouter;
import com.hyex.collections.MapEx;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Router extends AbsBus<Route, Uri> {

    private static final class HOLDER {
        static final Router INSTANCE = new Router();
    }

    public static Router instance() {
        return HOLDER.INSTANCE;
    }

    /**
     * Returns without registering anything when either the map or its values collection is null.
     * The map keys are not used; only the class lists are walked.
     */
    private void initStatic() {
        Map<String, List<Class<?>>> clientRegisterMap = getStaticSubscribe();
        if (clientRegisterMap == null) {
            return;
        }
        Collection<List<Class<?>>> staticRegister = MapEx.values(clientRegisterMap);
        if (staticRegister == null) {
            return;
        }
        for (List<Class<?>> classes : staticRegister) {
            for (Class<?> clazz : classes) {
                registerStaticClass(clazz);
            }
        }

    }

    /**
     * Any Throwable from reading the config, including errors raised while its class loads, is
     * swallowed and null is returned. A failed config then leaves the router with no static
     * registrations instead of breaking construction.
     */
    protected Map<String, List<Class<?>>> getStaticSubscribe() {
        Map<String, List<Class<?>>> map = null;
        try {
            map = StaticEventInvokeConfig.getStaticInvokeClass();
        } catch (Throwable t) {

        }
        return map;
    }

    private Router() {
        initStatic();
    }

    @Override
    protected AbsSubscription<Route, Uri> createSubscription(EventMethod<Route> routeEventMethod, Object object) {
        return new NavSubscription(routeEventMethod, object);
    }

    @Override
    protected String getEventKeyFromEvent(Uri uri) {
        // The key is the whole Uri string, including scheme and query, so two Uris that differ
        // only in their query give different keys.
        return uri.toString();
    }


    void registerStaticClass(Class<?> clazz) {
        registerStatic(clazz);
    }


    @Override
    protected ISubRouter createRouter() {
        return new UriNavSubRouter(this);
    }
}
