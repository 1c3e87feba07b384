/*
 * Sends and receives SSDP-style HTTP-over-UDP packets on a multicast group. start creates an
 * unbound multicast socket with address reuse enabled and hands it to a daemon worker thread. The
 * worker binds to SSDP_PORT and joins SSDP_HOST when that is a multicast address. It then loops,
 * receiving datagrams, decoding them into HTTPPacket and passing each one to the subclass's
 * handle. start blocks until the worker reports either a successful bind or a bind failure, and
 * rethrows the failure. stop leaves the group, closes the socket so the blocked receive ends, and
 * joins the worker.
 */
package com.dallevex.cast.httpu;

import android.util.Log;

import com.dallevex.cast.http.NanoHTTPD;
import com.dallevex.cast.log.ICastLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketAddress;

public abstract class HTTPMU {
    private static final String TAG = "HTTPMU";
    /**
     * The SSDP group and port; the settings cast.ssdp.host and cast.ssdp.port point them elsewhere,
     * e.g. at this machine's loopback, where no group is joined.
     */
    public static final String SSDP_HOST = System.getProperty("cast.ssdp.host", "239.255.255.250");
    public static final int SSDP_PORT = Integer.getInteger("cast.ssdp.port", 1900);
    private Thread mWorker;
    private String mName;
    /**
     * This field is read and cleared by callers of send and stop. The worker keeps its own
     * reference, copied when it is constructed. Setting this field to null therefore does not stop
     * the receive loop; only closing the socket does.
     */
    public volatile MulticastSocket mSocket;
    private ICastLog mLog;

    public void setLog(ICastLog cLog) {
        mLog = cLog;
    }

    public HTTPMU(String name) {
        mName = name;
    }

    public void start() throws IOException {
        // The socket is created with a null address so that setReuseAddress can be applied before
        // binding, which lets other sockets share the SSDP port. The worker thread does the actual
        // bind.
        mSocket = new MulticastSocket(null);
        mSocket.setReuseAddress(true);
        // This must come after mSocket is assigned, because the runnable copies the socket in its
        // constructor.
        MultiCastRunnable multiCastRunnable = new MultiCastRunnable(this, mLog);
        mWorker = new Thread(multiCastRunnable);
        mWorker.setDaemon(true);
        mWorker.setName(mName + " Listener");
        mWorker.start();
        // Polls every 10 ms until the worker sets either the bound flag or the bind exception. An
        // interrupted sleep is ignored.
        while (!multiCastRunnable.isBind() && multiCastRunnable.getBindException() == null) {
            try {
                Thread.sleep(10);
            } catch (Throwable t) {
            }
        }
        // On a bind failure the socket is closed and cleared, so later calls to send return false.
        if (multiCastRunnable.getBindException() != null) {
            NanoHTTPD.safeClose(mSocket);
            mSocket = null;
            throw multiCastRunnable.getBindException();
        }
    }

    public void stop() {
        try {
            if (mSocket != null) {
                try {
                    // The group is left before the socket is closed. If leaving fails, the error
                    // is logged and the close still happens.
                    mSocket.leaveGroup(InetAddress.getByName(SSDP_HOST));
                } catch (Exception e) {
                    log(mLog, "Could not leaveGroup", e);
                }
                NanoHTTPD.safeClose(mSocket);
                mSocket = null;
            }
            if (mWorker != null) {
                // Waits until the worker's receive fails on the closed socket and the loop sees
                // isClosed.
                mWorker.join();
                mWorker = null;
            }
        } catch (Exception e) {
            log(mLog, "Could not stop multicast", e);
        }
    }

    protected abstract void handle(HTTPPacket packet);

    public boolean send(HTTPPacket packet) {
        return send(packet, null);
    }

    public boolean send(HTTPPacket packet, SocketAddress addr) {
        // Returns false without sending when start was never called, when start failed, or after
        // stop.
        if (mSocket == null) {
            return false;
        }
        SocketAddress destAddress = addr;
        if (destAddress == null) {
            destAddress = new InetSocketAddress(SSDP_HOST, SSDP_PORT);
        }
        try {
            byte[] buff = packet.encode();
            DatagramPacket datagramPacket = new DatagramPacket(buff, buff.length, destAddress);
            // A time-to-live of 4 limits how many router hops the datagram may cross. It is set
            // again before every send.
            mSocket.setTimeToLive(4);
            mSocket.send(datagramPacket);
            return true;
        } catch (Exception e) {
            log(mLog, "send packet error", e);
            return false;
        }
    }

    private MulticastSocket getSocket() {
        return mSocket;
    }

    private static void log(ICastLog cLog, String msg, Exception e) {
        if (cLog != null) {
            cLog.e(TAG, msg, e);
        } else {
            Log.e(TAG, msg, e);
        }
    }

    private static class MultiCastRunnable implements Runnable {
        private volatile IOException mBindException;
        private volatile boolean mBind = false;
        /**
         * The 8 KiB buffer is reused for every datagram. A longer datagram is cut to the buffer
         * size by receive.
         */
        private byte[] mPacketBuff = new byte[8 * 1024];
        private DatagramPacket mPacket = new DatagramPacket(mPacketBuff, mPacketBuff.length);
        private HTTPMU mHttpMU;
        private MulticastSocket mSocket;
        private ICastLog mLog;

        public MultiCastRunnable(HTTPMU httpMU, ICastLog cLog) {
            mHttpMU = httpMU;
            mSocket = mHttpMU.getSocket();
            mLog = cLog;
        }

        @Override
        public void run() {
            try {
                if (mSocket != null) {
                    // Binds to the wildcard address on SSDP_PORT.
                    mSocket.bind(new InetSocketAddress(SSDP_PORT));
                    InetAddress iaddr = InetAddress.getByName(SSDP_HOST);
                    if (iaddr.isMulticastAddress()) {
                        mSocket.joinGroup(iaddr);
                    }
                    // Set only after bind and joinGroup both succeed. start is polling for this
                    // flag or for mBindException.
                    mBind = true;
                }
            } catch (IOException e) {
                // The worker returns without entering the receive loop, and start rethrows this
                // exception.
                mBindException = e;
                return;
            }

            // Each receive, decode or handle error is logged and the loop continues. The loop ends
            // only once the socket is closed.
            do {
                try {
                    if (mSocket != null) {
                        mSocket.receive(mPacket);
                        HTTPPacket httpPacket = null;
                        try {
                            httpPacket = HTTPPacket.decode(mPacket);
                        } catch (Exception e) {
                            log(mLog, "decode packet broken", e);
                        }
                        if (httpPacket != null) {
                            mHttpMU.handle(httpPacket);
                        }
                    }
                } catch (Exception e) {
                    log(mLog, "receive packet error", e);
                } finally {
                    // receive shrinks the packet length to the size of the last datagram.
                    // Restoring it to the full buffer length keeps the next receive from being
                    // capped at that smaller size.
                    mPacket.setLength(mPacketBuff.length);
                }
            } while (mSocket != null && !mSocket.isClosed());
        }

        public IOException getBindException() {
            return mBindException;
        }

        public boolean isBind() {
            return mBind;
        }
    }
}
