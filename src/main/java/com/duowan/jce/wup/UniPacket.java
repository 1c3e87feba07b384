package com.duowan.jce.wup;

import com.duowan.taf.jce.JceDecodeException;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Set;

/**
 * One WUP call or reply: the servant and function names, a request id and named values, each value
 * JCE-encoded on its own (tag 0). {@link #encode()} gives a big-endian int with the whole length
 * (these four bytes included), then a JCE packet: version (tag 1), request id (4), servant (5),
 * function (6) and the encoded value map, name to bytes, as a byte array (7).
 */
public class UniPacket {

    private static final HashMap<String, byte[]> VALUES_PROTO = new HashMap<String, byte[]>();

    static {
        VALUES_PROTO.put("", new byte[0]);
    }

    private short iVersion = 3;
    private int iRequestId = 0;
    private String sServantName = "";
    private String sFuncName = "";
    private HashMap<String, byte[]> values = new HashMap<String, byte[]>();

    public void useVersion3() {
        iVersion = 3;
    }

    public short getVersion() {
        return iVersion;
    }

    public String getServantName() {
        return sServantName;
    }

    public void setServantName(String servantName) {
        sServantName = servantName;
    }

    public String getFuncName() {
        return sFuncName;
    }

    public void setFuncName(String funcName) {
        sFuncName = funcName;
    }

    public int getRequestId() {
        return iRequestId;
    }

    public void setRequestId(int requestId) {
        iRequestId = requestId;
    }

    /** Stores a value (struct, string, number, list, map or byte array) under its name. */
    public <T> void put(String name, T t) {
        if (name == null || t == null) {
            throw new IllegalArgumentException("uni packet put null: " + name);
        }
        JceOutputStream os = new JceOutputStream();
        os.write((Object) t, 0);
        values.put(name, os.toByteArray());
    }

    /**
     * The value stored under the name, decoded as the kind of the proxy (a struct of the proxy's
     * class, an Integer, a list with one sample element ...); null when there is no such value.
     */
    public <T> T get(String name, T proxy) {
        byte[] b = values.get(name);
        if (b == null) {
            return null;
        }
        return (T) new JceInputStream(b).read((Object) proxy, 0, true);
    }

    public boolean containsKey(String name) {
        return values.containsKey(name);
    }

    public Set<String> getKeySet() {
        return values.keySet();
    }

    public byte[] encode() {
        JceOutputStream body = new JceOutputStream();
        body.write(values, 0);
        JceOutputStream os = new JceOutputStream();
        os.write(iVersion, 1);
        os.write(iRequestId, 4);
        os.write(sServantName, 5);
        os.write(sFuncName, 6);
        os.write(body.toByteArray(), 7);
        byte[] packet = os.toByteArray();
        ByteBuffer out = ByteBuffer.allocate(packet.length + 4);
        out.putInt(packet.length + 4);
        out.put(packet);
        return out.array();
    }

    public void decode(byte[] buffer) {
        if (buffer == null || buffer.length < 4) {
            throw new JceDecodeException("uni packet shorter than its length field");
        }
        JceInputStream is = new JceInputStream(buffer, 4);
        iVersion = is.read(iVersion, 1, false);
        iRequestId = is.read(iRequestId, 4, false);
        sServantName = is.read(sServantName, 5, false);
        sFuncName = is.read(sFuncName, 6, false);
        byte[] body = is.read(new byte[0], 7, true);
        HashMap<String, byte[]> decoded = new JceInputStream(body).read(VALUES_PROTO, 0, false);
        values = decoded == null ? new HashMap<String, byte[]>() : decoded;
    }
}
