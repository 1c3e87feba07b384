/*
 * Sends HTTP-over-UDP packets from an ephemeral unicast socket and receives replies on the same
 * socket. start opens the socket and starts a daemon worker. The worker loops, receiving
 * datagrams, decoding them into HTTPPacket and passing them to the subclass's handle, until the
 * socket is closed. send reports its outcome as an integer code together with a text detail, and
 * the worker records the text of receive errors. stop closes the socket and joins the worker.
 */
package com.dallevex.cast.httpu;

import android.util.Log;

import com.dallevex.cast.http.NanoHTTPD;
import com.dallevex.cast.log.ICastLog;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketAddress;

public abstract class HTTPU {
    private static final String TAG = "HTTPU";
    private Thread mWorker;
    private String mName;
    /**
     * The worker keeps its own copy of this reference, so only closing the socket ends its loop.
     * Setting the field to null does not.
     */
    public volatile DatagramSocket mSocket;
    /**
     * Written by send: it is empty after a successful send and holds the reason after a failed
     * one.
     */
    private String mSearchErrorDetail = "";
    /**
     * Written by the worker thread and read by other threads through getReceiveErrorDetail. It
     * holds text after a receive error and is set back to null at the end of an iteration that
     * completes without one.
     */
    private String mReceiveErrorDetail = null;
    private ICastLog mLog;

    public HTTPU(String name) {
        mName = name;
    }

    public void setLog(ICastLog cLog) {
        mLog = cLog;
    }

    public void start() throws IOException {
        // The no-argument constructor binds to any free local port, and replies to packets sent
        // from it arrive on that same port.
        mSocket = new DatagramSocket();
        // This must come after mSocket is assigned, because the runnable copies the socket in its
        // constructor.
        SingleCastRunnable singleCastRunnable = new SingleCastRunnable(this, mLog);
        mWorker = new Thread(singleCastRunnable);
        mWorker.setDaemon(true);
        mWorker.setName(mName + " Listener");
        mWorker.start();
    }

    public void stop() {
        try {
            if (mSocket != null) {
                NanoHTTPD.safeClose(mSocket);
                mSocket = null;
            }
            if (mWorker != null) {
                // Waits until the receive blocked on the closed socket throws and the worker's
                // loop ends.
                mWorker.join();
                mWorker = null;
            }
        } catch (Exception e) {
            log(mLog, "Could not stop singlecast", e);
        }
    }

    protected abstract void handle(HTTPPacket packet);

    private DatagramSocket getSocket() {
        return mSocket;
    }

    public String getSearchErrorDetail() {
        return mSearchErrorDetail;
    }

    public String getReceiveErrorDetail() {
        return mReceiveErrorDetail;
    }

    /**
     * Returns 0 on success. It returns 1 when there is no socket (not started, or stopped) and 2
     * when encoding or sending throws; mSearchErrorDetail gives the reason in both failure cases.
     */
    public int send(HTTPPacket packet, SocketAddress addr) {
        if (mSocket == null){
            mSearchErrorDetail = "socket is null";
            if (mLog != null) {
                mLog.i(TAG, "socket is null");
            }
            return 1;
        }
        try {
            byte[] buff = packet.encode();
            // addr is used as given, because this class has no default destination.
            DatagramPacket datagramPacket = new DatagramPacket(buff, buff.length, addr);
            mSocket.send(datagramPacket);
            mSearchErrorDetail = "";
        } catch (Exception e) {
            log(mLog, "send packet error", e);
            mSearchErrorDetail = "send packet error, " + e.getMessage();
            return 2;
        }
        return 0;
    }

    private static void log(ICastLog cLog, String msg, Exception e) {
        if (cLog != null) {
            cLog.e(TAG, msg, e);
        } else {
            Log.e(TAG, msg, e);
        }
    }

    private static class SingleCastRunnable implements Runnable {
        private ICastLog mLog;
        private byte[] mPacketBuff = new byte[8 * 1024];
        private DatagramPacket mPacket = new DatagramPacket(mPacketBuff, mPacketBuff.length);
        private HTTPU mHttpU;
        private DatagramSocket mSocket;

        public SingleCastRunnable(HTTPU httpU, ICastLog cLog) {
            mHttpU = httpU;
            mSocket = mHttpU.getSocket();
            mLog = cLog;
        }

        @Override
        public void run() {
            do {
                try {
                    mSocket.receive(mPacket);
                    HTTPPacket httpPacket = null;
                    try {
                        httpPacket = HTTPPacket.decode(mPacket);
                    } catch (Exception e) {
                        log(mLog, "decode packet broken", e);
                        mHttpU.mReceiveErrorDetail = "decode packet broken, " + e.getMessage();
                    }
                    if (httpPacket != null) {
                        mHttpU.handle(httpPacket);
                    }
                    mHttpU.mReceiveErrorDetail = null;
                } catch (Exception e) {
                    log(mLog, "receive packet error", e);
                    mHttpU.mReceiveErrorDetail = "receive packet error, " + e.getMessage();
                } finally {
                    // Restores the full buffer length, since receive shrank it to the size of the
                    // last datagram.
                    mPacket.setLength(mPacketBuff.length);
                }
            } while (mSocket != null && !mSocket.isClosed());
        }
    }
}
