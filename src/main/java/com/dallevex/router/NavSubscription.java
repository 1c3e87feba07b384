/*
 * Binds a Route-annotated method of an object to the bus. Its event key is the annotation's
 * path(), its primary value comes from primary(), and a Uri is the event passed to call().
 */
package com.dallevex.router;

import android.net.Uri;

import com.dallevex.router.annotation.Route;
import com.dallevex.utils.bus.AbsSubscription;
import com.dallevex.utils.bus.EventMethod;

public class NavSubscription extends AbsSubscription<Route, Uri> {

    NavSubscription(EventMethod<Route> routeMethod, Object obj) {
        super(routeMethod, obj);
    }


    @Override
    protected String getEventKey() {
        return getMethodAnnotation().path();
    }

    @Override
    protected int getPrimary() {
        return getMethodAnnotation().primary();
    }

    @Override
    protected void call(Uri uri) {
        super.call(uri);
    }
}
