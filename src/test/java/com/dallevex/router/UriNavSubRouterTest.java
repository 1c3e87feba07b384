package com.dallevex.router;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.dallevex.router.annotation.Route;
import com.dallevex.utils.bus.AbsBus;
import com.dallevex.utils.bus.AbsSubscription;
import com.dallevex.utils.bus.EventMethod;
import com.dallevex.utils.bus.ISubRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A URI sent on the route bus reaches the handlers whose route path it carries, as Router wires
 * it (NavSubscription and UriNavSubRouter; Router itself waits for its static handler classes).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UriNavSubRouterTest {

    static final class RouteBus extends AbsBus<Route, Uri> {
        @Override
        protected AbsSubscription<Route, Uri> createSubscription(EventMethod<Route> method, Object subscriber) {
            return new NavSubscription(method, subscriber);
        }

        @Override
        protected String getEventKeyFromEvent(Uri uri) {
            return uri.toString();
        }

        @Override
        protected ISubRouter createRouter() {
            return new UriNavSubRouter(this);
        }
    }

    public static class Handlers {
        final List<String> got = new ArrayList<>();

        @Route(path = "live")
        public void live(Uri uri) {
            got.add("live " + uri.getQueryParameter("uid"));
        }

        @Route(path = "/\\d+")
        public void room(Uri uri) {
            got.add("room " + uri.getPath());
        }
    }

    static final List<Integer> ORDER = new ArrayList<>();

    public static class First {
        @Route(path = "order", primary = 1)
        public void on(Uri uri) {
            ORDER.add(1);
        }
    }

    public static class Second {
        @Route(path = "order", primary = 2)
        public void on(Uri uri) {
            ORDER.add(2);
        }
    }

    public static class Third {
        @Route(path = "order", primary = 3)
        public void on(Uri uri) {
            ORDER.add(3);
        }
    }

    @Test
    public void handlersOfOnePathRunInPriorityOrder() {
        RouteBus bus = new RouteBus();
        bus.register(new First());
        bus.register(new Third());
        bus.register(new Second());

        ORDER.clear();
        bus.send(Uri.parse("smtv://dallevex.com/order"));
        assertEquals("[1, 2, 3]", ORDER.toString());
    }

    @Test
    public void uriReachesHandlersOfItsPath() {
        RouteBus bus = new RouteBus();
        Handlers handlers = new Handlers();
        bus.register(handlers);

        bus.send(Uri.parse("smtv://dallevex.com/live?uid=7"));
        bus.send(Uri.parse("smtv://dallevex.com/123?hyaction=live"));
        bus.send(Uri.parse("smtv://dallevex.com/home?tabId=1"));
        assertEquals("[live 7, room /123]", handlers.got.toString());

        bus.unregister(handlers);
        bus.send(Uri.parse("smtv://dallevex.com/live?uid=8"));
        assertEquals(2, handlers.got.size());
    }
}
