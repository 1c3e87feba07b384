package com.dallevex.cast.httpu;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An HTTP message carried in one UDP datagram (HTTPU/HTTPMU, as SSDP uses them): a start line and
 * headers, no body.
 */
public class HTTPPacket {
    private static final Charset CHARSET = Charset.forName("UTF-8");
    private final String mStartLine;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private SocketAddress mSource;

    public HTTPPacket(String startLine) {
        mStartLine = startLine;
    }

    public HTTPPacket setHeader(String name, String value) {
        mHeaders.put(name.toUpperCase(Locale.US), value);
        return this;
    }

    /**
     * Header names are matched without regard to case; null when absent.
     */
    public String getHeader(String name) {
        return mHeaders.get(name.toUpperCase(Locale.US));
    }

    public String getStartLine() {
        return mStartLine;
    }

    /**
     * True for a request of this method, e.g. "M-SEARCH * HTTP/1.1" for M-SEARCH.
     */
    public boolean isRequest(String method) {
        return mStartLine.startsWith(method + " ");
    }

    /**
     * The sender of a received packet.
     */
    public SocketAddress getSource() {
        return mSource;
    }

    public byte[] encode() {
        StringBuilder builder = new StringBuilder(mStartLine).append("\r\n");
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
        }
        builder.append("\r\n");
        return builder.toString().getBytes(CHARSET);
    }

    public static HTTPPacket decode(DatagramPacket datagramPacket) throws IOException {
        String text = new String(datagramPacket.getData(), datagramPacket.getOffset(), datagramPacket.getLength(), CHARSET);
        String[] lines = text.split("\r?\n");
        if (lines.length == 0 || !lines[0].contains("HTTP/")) {
            throw new IOException("not an HTTP packet");
        }
        HTTPPacket packet = new HTTPPacket(lines[0].trim());
        for (int i = 1; i < lines.length && !lines[i].isEmpty(); i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                packet.setHeader(lines[i].substring(0, colon).trim(), lines[i].substring(colon + 1).trim());
            }
        }
        packet.mSource = datagramPacket.getSocketAddress();
        return packet;
    }
}
