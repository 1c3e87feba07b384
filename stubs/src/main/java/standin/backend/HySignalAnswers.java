/*
 * Part of the backend stand-in (see BackendServer): the push side of the HySignal long link.
 * The link stand-in (HySignalClient) long-polls /hysignal/poll; pushes are queued by the other
 * areas or by POST /hysignal/push, to a user ("uid:<uid>"), a device ("guid:<guid>") or a group
 * (e.g. "live:<presenterUid>", the channel that the program joins in a live room).
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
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
        final long seq;
        final String target;
        final int uri;
        final byte[] data;

        Push(long seq, String target, int uri, byte[] data) {
            this.seq = seq;
            this.target = target;
            this.uri = uri;
            this.data = data;
        }
    }

    private static final Object sLock = new Object();
    private static final List<Push> sPushes = new ArrayList<>();
    private static long sSeq;

    @Override
    public void register(BackendServer server) {
        synchronized (sLock) {
            sPushes.clear();
        }
        server.registerPath("/hysignal/poll", HySignalAnswers::poll);
        server.registerPath("/hysignal/push", exchange -> {
            Map<String, String> query = query(exchange);
            long seq = push(query.get("target"), Integer.parseInt(query.get("uri")), BackendServer.readBody(exchange));
            BackendServer.send(exchange, 200, String.valueOf(seq).getBytes("UTF-8"));
        });
    }

    /**
     * Queues a push to a target ("uid:..", "guid:.." or a group); the links that poll for it get
     * it. Returns its sequence number.
     */
    public static long push(String target, int uri, byte[] data) {
        synchronized (sLock) {
            Push push = new Push(++sSeq, target, uri, data);
            sPushes.add(push);
            sLock.notifyAll();
            return push.seq;
        }
    }

    private static void poll(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        long since = Long.parseLong(query.getOrDefault("since", "-1"));
        long waitMs = Long.parseLong(query.getOrDefault("wait", "20")) * 1000;
        Set<String> targets = new HashSet<>();
        targets.add("uid:" + query.getOrDefault("uid", "0"));
        targets.add("guid:" + query.getOrDefault("guid", ""));
        for (String group : query.getOrDefault("groups", "").split(",")) {
            if (!group.isEmpty()) {
                targets.add(group);
            }
        }
        List<Push> found = new ArrayList<>();
        long next;
        synchronized (sLock) {
            long deadline = System.currentTimeMillis() + waitMs;
            while (since >= 0) {
                for (Push push : sPushes) {
                    if (push.seq > since && targets.contains(push.target)) {
                        found.add(push);
                    }
                }
                long left = deadline - System.currentTimeMillis();
                if (!found.isEmpty() || left <= 0) {
                    break;
                }
                try {
                    sLock.wait(left);
                } catch (InterruptedException e) {
                    break;
                }
            }
            next = sSeq;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeLong(next);
        for (Push push : found) {
            out.writeInt(push.uri);
            out.writeUTF(push.target.startsWith("uid:") || push.target.startsWith("guid:") ? "" : push.target);
            out.writeInt(push.data.length);
            out.write(push.data);
        }
        out.flush();
        BackendServer.send(exchange, 200, bytes.toByteArray());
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
