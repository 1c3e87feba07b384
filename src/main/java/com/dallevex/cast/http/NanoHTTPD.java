package com.dallevex.cast.http;

import android.util.Log;

import com.dallevex.cast.http.response.Response;
import com.dallevex.cast.http.threading.DefaultAsyncRunner;
import com.dallevex.cast.http.threading.IAsyncRunner;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

/**
 * The cast device's HTTP server: a listener thread accepts the connections and runs each one as a
 * ClientHandler on the IAsyncRunner. UPnP needs the GENA methods (SUBSCRIBE, UNSUBSCRIBE) beside GET
 * and POST, which the session of the served NanoHTTPD 2.1.1 (fi.iki.elonen) refuses, so requests are
 * read here and the responses are written by that package (see Response).
 */
public abstract class NanoHTTPD {
    private static final String TAG = "NanoHTTPD";
    public static final int SOCKET_READ_TIMEOUT = 5000;
    public static final String MIME_XML = "text/xml; charset=\"utf-8\"";
    public static final String MIME_PLAINTEXT = "text/plain";

    public enum Method {
        GET, HEAD, POST, SUBSCRIBE, UNSUBSCRIBE, NOTIFY;

        static Method lookup(String method) {
            for (Method m : values()) {
                if (m.name().equalsIgnoreCase(method)) {
                    return m;
                }
            }
            return null;
        }
    }

    private final String mHostname;
    private final int mPort;
    private volatile ServerSocket mServerSocket;
    private Thread mThread;
    private IAsyncRunner mAsyncRunner = new DefaultAsyncRunner();

    /**
     * A null hostname listens on every address; port 0 takes a free port.
     */
    public NanoHTTPD(String hostname, int port) {
        mHostname = hostname;
        mPort = port;
    }

    public void setAsyncRunner(IAsyncRunner asyncRunner) {
        mAsyncRunner = asyncRunner;
    }

    IAsyncRunner getAsyncRunner() {
        return mAsyncRunner;
    }

    public void start() throws IOException {
        final ServerSocket serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(mHostname != null ? new InetSocketAddress(mHostname, mPort) : new InetSocketAddress(mPort));
        mServerSocket = serverSocket;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    try {
                        Socket socket = serverSocket.accept();
                        socket.setSoTimeout(SOCKET_READ_TIMEOUT);
                        mAsyncRunner.exec(new ClientHandler(NanoHTTPD.this, socket));
                    } catch (IOException e) {
                        if (!serverSocket.isClosed()) {
                            Log.e(TAG, "accept error", e);
                        }
                    }
                } while (!serverSocket.isClosed());
            }
        });
        mThread.setDaemon(true);
        mThread.setName("NanoHttpd Main Listener");
        mThread.start();
    }

    public void stop() {
        try {
            safeClose(mServerSocket);
            mAsyncRunner.closeAll();
            if (mThread != null) {
                mThread.join();
                mThread = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "Could not stop all connections", e);
        }
    }

    public final int getListeningPort() {
        ServerSocket serverSocket = mServerSocket;
        return serverSocket == null ? -1 : serverSocket.getLocalPort();
    }

    public final boolean isAlive() {
        ServerSocket serverSocket = mServerSocket;
        return serverSocket != null && !serverSocket.isClosed() && mThread != null && mThread.isAlive();
    }

    /**
     * Answers one request; headers are keyed in lower case, body is "" when there is none. A null
     * answer is sent as 404.
     */
    public abstract Response serve(Method method, String uri, Map<String, String> headers, String body, String remoteIp);

    public static void safeClose(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not close", e);
        }
    }
}
