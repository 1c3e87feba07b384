/*
 * Part of the backend stand-in (see BackendServer): the push side of the HySignal long link.
 * Each link of the link stand-in (HySignalClient) says who is on it and joins and leaves groups at
 * /hysignal/link, and long-polls /hysignal/poll for its pushes. Pushes are sent by the other areas
 * or by POST /hysignal/push?target=..&uri=.., to a user ("uid:<uid>"), a device ("guid:<guid>") or a group
 * (e.g. "live:<presenterUid>", the channel that the program joins in a live room).
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HySignalAnswers implements BackendServer.Area {

    private static final class Push {
        final String target;
        final int uri;
        final byte[] data;

        Push(String target, int uri, byte[] data) {
            this.target = target;
            this.uri = uri;
            this.data = data;
        }
    }

    /** A client's link: who is on it, its groups and the pushes it has not taken yet. */
    private static final class Link {
        String uid = "";
        String guid = "";
        long userVersion = -1;
        final Set<String> groups = new HashSet<>();
        final List<Push> queue = new ArrayList<>();

        boolean wants(String target) {
            return target.equals("uid:" + uid) || target.equals("guid:" + guid) || groups.contains(target);
        }
    }

    private static final Object sLock = new Object();
    private static final Map<String, Link> sLinks = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        synchronized (sLock) {
            sLinks.clear();
        }
        server.registerPath("/hysignal/poll", HySignalAnswers::poll);
        server.registerPath("/hysignal/link", exchange -> {
            Map<String, String> query = query(exchange);
            synchronized (sLock) {
                Link link = link(query);
                if (query.containsKey("join")) {
                    link.groups.add(query.get("join"));
                }
                if (query.containsKey("leave")) {
                    link.groups.remove(query.get("leave"));
                }
            }
            BackendServer.send(exchange, 200, new byte[0]);
        });
        server.registerPath("/hysignal/push", exchange -> {
            Map<String, String> query = query(exchange);
            int links = push(query.get("target"), Integer.parseInt(query.get("uri")), BackendServer.readBody(exchange));
            BackendServer.send(exchange, 200, String.valueOf(links).getBytes("UTF-8"));
        });
    }

    /**
     * Sends a push to a target ("uid:..", "guid:.." or a group): each link that wants it now gets it
     * with its next poll. Returns the number of links.
     */
    public static int push(String target, int uri, byte[] data) {
        synchronized (sLock) {
            int count = 0;
            for (Link link : sLinks.values()) {
                if (link.wants(target)) {
                    link.queue.add(new Push(target, uri, data));
                    count++;
                }
            }
            sLock.notifyAll();
            return count;
        }
    }

    /** Whether a link wants pushes to this target now. */
    public static boolean online(String target) {
        synchronized (sLock) {
            for (Link link : sLinks.values()) {
                if (link.wants(target)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The link named by the request, made (with the groups it gives) when new; who is on it. */
    private static Link link(Map<String, String> query) {
        String id = query.getOrDefault("link", "");
        Link link = sLinks.get(id);
        if (link == null) {
            link = new Link();
            for (String group : query.getOrDefault("groups", "").split(",")) {
                if (!group.isEmpty()) {
                    link.groups.add(group);
                }
            }
            sLinks.put(id, link);
        }
        // a request that left before a newer one of the same link names an older user
        long userVersion = Long.parseLong(query.getOrDefault("uv", "0"));
        if (userVersion >= link.userVersion) {
            link.userVersion = userVersion;
            link.uid = query.getOrDefault("uid", "0");
            link.guid = query.getOrDefault("guid", "");
        }
        return link;
    }

    /**
     * Answers at once with the headers (the link is up), then, as soon as there are pushes for the
     * link or the wait is over, with its pushes.
     */
    private static void poll(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        long deadline = System.currentTimeMillis() + Long.parseLong(query.getOrDefault("wait", "20")) * 1000;
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, 0);
        List<Push> found;
        synchronized (sLock) {
            Link link = link(query);
            while (link.queue.isEmpty() && System.currentTimeMillis() < deadline) {
                try {
                    sLock.wait(Math.max(1, deadline - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            found = new ArrayList<>(link.queue);
            link.queue.clear();
        }
        try (DataOutputStream out = new DataOutputStream(exchange.getResponseBody())) {
            for (Push push : found) {
                out.writeInt(push.uri);
                out.writeUTF(push.target.startsWith("uid:") || push.target.startsWith("guid:") ? "" : push.target);
                out.writeInt(push.data.length);
                out.write(push.data);
            }
        }
    }

    static Map<String, String> query(HttpExchange exchange) throws IOException {
        return form(exchange.getRequestURI().getRawQuery());
    }

    /** The fields of a query string or a form body. */
    static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
