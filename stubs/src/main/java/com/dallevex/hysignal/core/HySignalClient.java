// Plain stand-in for the HySignal long-link client (a WebSocket link to the push and request
// gateway). The link is replaced by HTTP to the server given at init (the backend stand-in):
// requests are posted to <server>/hysignal/call; groups are joined and left at
// <server>/hysignal/link; the pushes of this user, device and joined groups are taken by long
// polling <server>/hysignal/poll. No frequency or flow limits apply.
package com.dallevex.hysignal.core;

import android.util.Log;

import com.dallevex.hysignal.listener.HySignalReportListener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class HySignalClient {

    public static final int LINK_STATE_INIT = 0;
    public static final int LINK_STATE_CONNECTING = 2;
    public static final int LINK_STATE_DISCONNECTED = 3;
    public static final int LINK_STATE_CONNECTED = 4;

    /** errType of a request that could not reach the server, and of a server error. */
    public static final int ERR_TYPE_NETWORK = 1;
    public static final int ERR_TYPE_SERVER = 2;

    private static final String TAG = "HySignalClient";
    private static final int POLL_WAIT_SECONDS = 20;
    private static final int RECONNECT_DELAY_MS = 3000;
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    /** Names this link to the server. */
    private static final String LINK_ID = UUID.randomUUID().toString();

    private static volatile String sServer;
    private static volatile long sUid;
    private static volatile String sGuid = "";
    /** Counts the changes of the user, so that the server keeps the newest when requests cross. */
    private static long sUserVersion;
    private static volatile int sLinkState = LINK_STATE_INIT;
    private static volatile PushListener2 sPushListener;
    private static volatile HySignalReportListener sReportListener;
    private static final Set<String> sGroups = new LinkedHashSet<>();
    private static Thread sLinkThread;
    private static volatile HttpURLConnection sPoll;
    private static volatile boolean sMoved;
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "HySignalCall");
        t.setDaemon(true);
        return t;
    });

    private HySignalClient() {
    }

    /**
     * Points the link at a server ("http://host:port") and connects; a later call with another
     * server moves the link there. Without a server, requests fail and the link keeps trying.
     */
    public static synchronized void init(String serverUrl) {
        String server = serverUrl == null || !serverUrl.endsWith("/") ? serverUrl : serverUrl.substring(0, serverUrl.length() - 1);
        boolean moved = sServer != null && !sServer.equals(server);
        sServer = server;
        if (moved) {
            setLinkState(LINK_STATE_CONNECTING);
            HttpURLConnection poll = sPoll;
            if (poll != null) {
                // the poll waiting at the old server ends now
                sMoved = true;
                poll.disconnect();
            }
        }
        if (sLinkThread == null) {
            sLinkThread = new Thread(HySignalClient::runLink, "HySignalLink");
            sLinkThread.setDaemon(true);
            sLinkThread.start();
        }
    }

    /** Who is on the link: pushes to this uid and guid reach it (the server is told at once). */
    public static void setUserInfo(long uid, String guid) {
        String newGuid = guid == null ? "" : guid;
        boolean changed;
        synchronized (HySignalClient.class) {
            changed = uid != sUid || !newGuid.equals(sGuid);
            sUid = uid;
            sGuid = newGuid;
            if (changed) {
                sUserVersion++;
            }
        }
        if (changed && sServer != null) {
            link("", null, null);
        }
    }

    public static void setPushListener(PushListener2 listener) {
        sPushListener = listener;
    }

    public static void setReportListener(HySignalReportListener listener) {
        sReportListener = listener;
    }

    /**
     * Joins a group: its pushes reach this link once the server has answered (errType 0).
     */
    public static void registerGroup(String groupId, Callback callback) {
        synchronized (sGroups) {
            sGroups.add(groupId);
        }
        link("join", groupId, callback);
    }

    public static void unRegisterGroup(String groupId) {
        synchronized (sGroups) {
            sGroups.remove(groupId);
        }
        link("leave", groupId, null);
    }

    /** Tells the server who is on the link and, with an action, joins or leaves a group. */
    private static void link(String action, String groupId, Callback callback) {
        sExecutor.execute(() -> {
            int errType = ERR_TYPE_NETWORK;
            int errCode = -1;
            try {
                HttpURLConnection c = open(groupId == null ? "/hysignal/link"
                        : "/hysignal/link?" + action + "=" + URLEncoder.encode(groupId, "UTF-8"), 0);
                errCode = c.getResponseCode();
                errType = errCode == HttpURLConnection.HTTP_OK ? 0 : ERR_TYPE_SERVER;
                c.disconnect();
            } catch (IOException e) {
                Log.w(TAG, action + " " + groupId + " failed: " + e);
            }
            if (callback != null) {
                callback.onResponse(null, errType, errType == 0 ? 0 : errCode);
            }
        });
    }

    public static int getLinkStatus() {
        return sLinkState;
    }

    public static Call newCall(Request request) {
        return new Call(request);
    }

    public static final class Call {
        private final Request mRequest;
        private volatile Future<?> mFuture;
        private volatile boolean mCanceled;

        Call(Request request) {
            mRequest = request;
        }

        public void enqueue(Callback callback) {
            mFuture = sExecutor.submit(() -> {
                long start = System.currentTimeMillis();
                int errType = ERR_TYPE_NETWORK;
                int errCode = -1;
                byte[] body = null;
                for (int attempt = 0; attempt <= mRequest.retryCount && !mCanceled; attempt++) {
                    try {
                        HttpURLConnection c = open("/hysignal/call?cmd=" + mRequest.cmdId + "&cgi="
                                + URLEncoder.encode(mRequest.cgi, "UTF-8"), mRequest.totalTimeout);
                        c.setDoOutput(true);
                        c.setRequestMethod("POST");
                        c.setRequestProperty("Content-Type", "application/octet-stream");
                        try (OutputStream out = c.getOutputStream()) {
                            out.write(mRequest.body);
                        }
                        int code = c.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            body = readAll(c.getInputStream());
                            errType = 0;
                            errCode = 0;
                        } else {
                            errType = ERR_TYPE_SERVER;
                            errCode = code;
                        }
                        c.disconnect();
                        break;
                    } catch (IOException e) {
                        Log.w(TAG, mRequest.cgi + " failed: " + e);
                    }
                }
                if (mCanceled) {
                    return;
                }
                report(mRequest.cgi, errType, errCode, System.currentTimeMillis() - start);
                callback.onResponse(body, errType, errCode);
            });
        }

        public void cancel() {
            mCanceled = true;
            Future<?> future = mFuture;
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    private static void report(String cgi, int errType, int errCode, long costMs) {
        HySignalReportListener listener = sReportListener;
        if (listener == null) {
            return;
        }
        Map<String, String> dimensions = new HashMap<>();
        dimensions.put("cgi", cgi);
        dimensions.put("success", errType == 0 ? "1" : "0");
        dimensions.put("retcode", String.valueOf(errCode));
        Map<String, Double> fields = new HashMap<>();
        fields.put("value", (double) costMs);
        listener.report("hysignal", "request", dimensions, fields, new HashMap<>());
    }

    private static HttpURLConnection open(String pathAndQuery, int timeoutMs) throws IOException {
        String server = sServer;
        if (server == null) {
            throw new IOException("link not initialised");
        }
        String sep = pathAndQuery.contains("?") ? "&" : "?";
        String user;
        synchronized (HySignalClient.class) {
            user = "&uid=" + sUid + "&guid=" + URLEncoder.encode(sGuid, "UTF-8") + "&uv=" + sUserVersion;
        }
        URL url = new URL(server + pathAndQuery + sep + "link=" + LINK_ID + user);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        int timeout = timeoutMs > 0 ? timeoutMs : DEFAULT_TIMEOUT_MS;
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        return c;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void setLinkState(int state) {
        if (sLinkState == state) {
            return;
        }
        sLinkState = state;
        PushListener2 listener = sPushListener;
        if (listener != null) {
            listener.onLinkStateChange(state);
        }
    }

    /**
     * Each poll waits a little for the pushes the server holds for this link (to its user, device
     * and joined groups) and takes them. A push frame is: int uri, UTF group ("" for a user push),
     * int length, bytes. The groups are sent along, so that a server that does not know the link
     * yet (it was restarted) learns them.
     */
    private static void runLink() {
        setLinkState(LINK_STATE_CONNECTING);
        while (true) {
            try {
                String groups;
                synchronized (sGroups) {
                    groups = String.join(",", sGroups);
                }
                HttpURLConnection c = open("/hysignal/poll?wait=" + POLL_WAIT_SECONDS
                        + "&groups=" + URLEncoder.encode(groups, "UTF-8"), (POLL_WAIT_SECONDS + 10) * 1000);
                sPoll = c;
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("poll answered " + c.getResponseCode());
                }
                setLinkState(LINK_STATE_CONNECTED);
                try (DataInputStream in = new DataInputStream(c.getInputStream())) {
                    while (true) {
                        int uri;
                        try {
                            uri = in.readInt();
                        } catch (EOFException end) {
                            break;
                        }
                        String group = in.readUTF();
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        dispatch(new HySignalMessage(uri, group, data));
                    }
                }
            } catch (IOException e) {
                if (sMoved) {
                    sMoved = false;
                    continue;
                }
                setLinkState(LINK_STATE_DISCONNECTED);
                try {
                    Thread.sleep(RECONNECT_DELAY_MS);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    private static void dispatch(HySignalMessage message) {
        PushListener2 listener = sPushListener;
        if (listener != null) {
            try {
                listener.onPush(message);
            } catch (RuntimeException e) {
                Log.e(TAG, "push " + message.getUri() + " failed", e);
            }
        }
    }
}
