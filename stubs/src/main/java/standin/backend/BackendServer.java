/*
 * Stand-in for the app's backend servers (the WUP services behind the name service). It is not the
 * real service: a small HTTP server on a loopback port that decodes each WUP request with the
 * project's own JCE classes and answers from the data files under resources/backend/, computing
 * each answer from the request. See /work/coord/BACKEND.md.
 */
package standin.backend;

import com.dallevex.mtp.hyns.NS;
import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * The backend stand-in. {@link #start()} starts it on a free loopback port and points the name
 * service at it; every WUP request is then answered by the handler registered for its
 * "servant/function", or, when none is, with an empty answer (code 0, empty lists).
 */
public final class BackendServer {

    /** Answers one WUP function. */
    public interface Handler {
        /**
         * @return the answer struct (sent as "tRsp" with code 0), or null for a code-only answer
         * @throws BackendError to answer with another code
         */
        JceStruct answer(WupCall call) throws Exception;
    }

    /** Answers the plain HTTP requests of one path (those that carry no WUP packet). */
    public interface PathHandler {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** Registers the handlers of one area (home lists, live room ...). */
    public interface Area {
        void register(BackendServer server);
    }

    /** The areas whose handlers the server has; add yours here. */
    private static final Area[] AREAS = {
            new HomeAnswers(),
            new HySignalAnswers(),
            new FeedbackAnswers(),
            new UserAnswers(),
            new UpdateAnswers(),
            new AdAnswers(),
            new LiveAnswers(),
            new HomeListAnswers(),
            new DlnaAnswers(),
            new ConfigAnswers(),
            new PadAnswers(),
            new SearchAnswers(),
            new VideoAnswers(),
            new TeenagerAnswers(),
    };

    private static final String[] STRUCT_PACKAGES = {"com.dallevex.nftv.protocol.", "com.duowan.HUYA."};

    private static BackendServer sRunning;

    private final Map<String, Handler> mHandlers = new ConcurrentHashMap<>();
    private final Map<String, PathHandler> mPathHandlers = new ConcurrentHashMap<>();
    private final BackendData mData = new BackendData();
    private final BackendState mState = new BackendState();
    private final List<String> mCalls = new ArrayList<>();
    private HttpServer mHttp;
    private ExecutorService mExecutor;

    private BackendServer() {
        for (Area area : AREAS) {
            area.register(this);
        }
    }

    /**
     * Starts the server (once per process) and sets the name-service setting to its address.
     */
    public static synchronized BackendServer start() throws IOException {
        if (sRunning == null) {
            BackendServer server = new BackendServer();
            server.listen();
            sRunning = server;
        }
        System.setProperty(NS.SERVER_PROPERTY, "127.0.0.1:" + sRunning.getPort());
        return sRunning;
    }

    /**
     * Stops the server; the setting still names its address, where requests now find no server.
     */
    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mHttp.stop(0);
            sRunning.mExecutor.shutdownNow();
            sRunning = null;
        }
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    public BackendData getData() {
        return mData;
    }

    public BackendState getState() {
        return mState;
    }

    public void register(String servant, String function, Handler handler) {
        mHandlers.put(servant + "/" + function, handler);
    }

    /**
     * Requests to this path (e.g. "/hysignal/poll") go to the handler instead of being read as
     * WUP.
     */
    public void registerPath(String path, PathHandler handler) {
        mPathHandlers.put(path, handler);
    }

    /**
     * The "servant/function" of every WUP request received, in order.
     */
    public synchronized List<String> getCalls() {
        return new ArrayList<>(mCalls);
    }

    private void listen() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "backend-standin");
            thread.setDaemon(true);
            return thread;
        });
        mHttp.setExecutor(mExecutor);
        mHttp.createContext("/", this::serve);
        mHttp.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            PathHandler pathHandler = mPathHandlers.get(exchange.getRequestURI().getPath());
            if (pathHandler != null) {
                pathHandler.handle(exchange);
                return;
            }
            byte[] body = readBody(exchange);
            UniPacket request = new UniPacket();
            try {
                request.decode(body);
            } catch (RuntimeException e) {
                send(exchange, 404, ("no WUP request at " + exchange.getRequestURI()).getBytes("UTF-8"));
                return;
            }
            send(exchange, 200, answer(request).encode());
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e).getBytes("UTF-8"));
        }
    }

    UniPacket answer(UniPacket request) throws Exception {
        String name = request.getServantName() + "/" + request.getFuncName();
        synchronized (this) {
            mCalls.add(name);
        }
        UniPacket reply = new UniPacket();
        reply.setServantName(request.getServantName());
        reply.setFuncName(request.getFuncName());
        reply.setRequestId(request.getRequestId());
        int code = 0;
        JceStruct rsp;
        Handler handler = mHandlers.get(name);
        try {
            rsp = handler != null ? handler.answer(new WupCall(request, this)) : emptyAnswer(request.getFuncName());
        } catch (BackendError e) {
            code = e.code;
            rsp = e.response;
        }
        reply.put("", code);
        if (rsp != null) {
            reply.put("tRsp", rsp);
        }
        return reply;
    }

    /**
     * The answer struct named after the function (getX gives GetXRsp) with every list and map
     * empty; a struct with no fields when there is no such class.
     */
    static JceStruct emptyAnswer(String function) throws Exception {
        String name = Character.toUpperCase(function.charAt(0)) + function.substring(1) + "Rsp";
        for (String pkg : STRUCT_PACKAGES) {
            Class<?> type;
            try {
                type = Class.forName(pkg + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            JceStruct rsp = (JceStruct) type.newInstance();
            for (Field field : type.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.get(rsp) != null) {
                    continue;
                }
                if (List.class.isAssignableFrom(field.getType())) {
                    field.set(rsp, new ArrayList<>());
                } else if (Map.class.isAssignableFrom(field.getType())) {
                    field.set(rsp, new HashMap<>());
                }
            }
            return rsp;
        }
        return new JceStruct() {
            @Override
            public void writeTo(JceOutputStream os) {
            }

            @Override
            public void readFrom(JceInputStream is) {
            }
        };
    }

    public static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "application/multipart-formdata");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
