/*
 * Part of the backend stand-in (see BackendServer): the tablet live room's push server, a small WebSocket server on
 * a loopback port (the HTTP stand-in cannot switch a connection to WebSocket, so its "/push" path redirects here).
 * A client names the room it wants with a text frame "register <tid> <sid>" and leaves it with "unregister ...";
 * push() sends a notice to the clients of its room as a binary frame: a UniPacket whose function is the notice's
 * struct name, with the struct under "tNotice".
 */
package standin.backend;

import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PadPushServer {

    private static final String WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket mSocket;
    /** Each open link and the room (tid, sid) it registered; 0, 0 for none. */
    private final Map<Socket, long[]> mLinks = new ConcurrentHashMap<>();

    PadPushServer() {
        try {
            mSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        daemon(this::accept);
    }

    int getPort() {
        return mSocket.getLocalPort();
    }

    /** Sends the notice to every link registered on the room. */
    void push(long tid, long sid, JceStruct notice) {
        UniPacket packet = new UniPacket();
        packet.setServantName("push");
        packet.setFuncName(notice.getClass().getSimpleName());
        packet.put("tNotice", notice);
        byte[] data = packet.encode();
        for (Map.Entry<Socket, long[]> link : mLinks.entrySet()) {
            if (link.getValue()[0] == tid && link.getValue()[1] == sid) {
                send(link.getKey(), data);
            }
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend-standin-push");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (true) {
            try {
                final Socket socket = mSocket.accept();
                daemon(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String key = "";
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase(Locale.ROOT).startsWith("sec-websocket-key:")) {
                    key = line.substring("sec-websocket-key:".length()).trim();
                }
            }
            byte[] hash = MessageDigest.getInstance("SHA-1").digest((key + WEBSOCKET_GUID).getBytes(StandardCharsets.US_ASCII));
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(hash) + "\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            out.flush();
            mLinks.put(socket, new long[2]);
            for (byte[] frame = readFrame(in); frame != null; frame = readFrame(in)) {
                String[] words = new String(frame, StandardCharsets.UTF_8).trim().split(" ");
                if (words.length == 3 && "register".equals(words[0])) {
                    mLinks.put(socket, new long[]{Long.parseLong(words[1]), Long.parseLong(words[2])});
                } else if ("unregister".equals(words[0])) {
                    mLinks.put(socket, new long[2]);
                }
            }
        } catch (Exception e) {
            // the link is gone
        } finally {
            mLinks.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new EOFException();
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("US-ASCII");
    }

    /** The payload of the client's next frame, unmasked; null once it closes the link. */
    private static byte[] readFrame(InputStream in) throws IOException {
        int first = in.read();
        int second = in.read();
        if (first < 0 || second < 0 || (first & 0x0f) == 8) {
            return null;
        }
        long length = second & 0x7f;
        int lengthBytes = length == 126 ? 2 : length == 127 ? 8 : 0;
        if (lengthBytes > 0) {
            length = 0;
            for (byte b : readFully(in, lengthBytes)) {
                length = (length << 8) | (b & 0xff);
            }
        }
        byte[] mask = (second & 0x80) != 0 ? readFully(in, 4) : new byte[4];
        byte[] data = readFully(in, (int) length);
        for (int i = 0; i < data.length; i++) {
            data[i] ^= mask[i % 4];
        }
        return data;
    }

    private static byte[] readFully(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int read = 0; read < length; ) {
            int n = in.read(data, read, length - read);
            if (n < 0) {
                throw new EOFException();
            }
            read += n;
        }
        return data;
    }

    /** One unmasked binary frame. */
    private static void send(Socket socket, byte[] data) {
        synchronized (socket) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write(0x82);
                if (data.length < 126) {
                    out.write(data.length);
                } else if (data.length < 65536) {
                    out.write(126);
                    out.write(data.length >> 8);
                    out.write(data.length & 0xff);
                } else {
                    out.write(127);
                    for (int shift = 56; shift >= 0; shift -= 8) {
                        out.write((int) ((long) data.length >> shift) & 0xff);
                    }
                }
                out.write(data);
                out.flush();
            } catch (IOException e) {
                // the link is gone; serve() drops it
            }
        }
    }
}
