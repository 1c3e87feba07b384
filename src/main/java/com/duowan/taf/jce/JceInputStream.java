package com.duowan.taf.jce;

import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the fields that {@link JceOutputStream} writes. A struct reads its tags in ascending order;
 * fields it does not know are skipped. A read of a tag that is absent returns the default passed in
 * (numbers) or null (strings, structs, lists, maps, arrays), unless the field is required, which
 * throws {@link JceDecodeException}. Lists, maps and arrays take a prototype whose first element
 * (first entry) gives the type of the elements (keys, values) to decode.
 */
public class JceInputStream {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ByteBuffer bs;
    private byte headType;
    private int headTag;

    public JceInputStream() {
        bs = ByteBuffer.allocate(0);
    }

    public JceInputStream(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    public JceInputStream(byte[] bs, int pos) {
        this.bs = ByteBuffer.wrap(bs);
        this.bs.position(pos);
    }

    public JceInputStream(ByteBuffer bs) {
        this.bs = bs;
    }

    public void warp(byte[] bs) {
        wrap(bs);
    }

    public void wrap(byte[] bs) {
        this.bs = ByteBuffer.wrap(bs);
    }

    private void readHead() {
        int b = bs.get() & 0xFF;
        headType = (byte) (b & 0x0F);
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = bs.get() & 0xFF;
        }
    }

    /** Moves to the field of the given tag and consumes its head; false (nothing consumed) when absent. */
    public boolean skipToTag(int tag) {
        try {
            while (bs.hasRemaining()) {
                int pos = bs.position();
                readHead();
                if (headType == JceStruct.STRUCT_END || headTag > tag) {
                    bs.position(pos);
                    return false;
                }
                if (headTag == tag) {
                    return true;
                }
                skipField(headType);
            }
        } catch (BufferUnderflowException e) {
            throw new JceDecodeException("jce stream ends inside a field before tag " + tag);
        }
        return false;
    }

    /** Skips the rest of the current struct, its STRUCT_END head included. */
    public void skipToStructEnd() {
        byte type;
        do {
            readHead();
            type = headType;
            skipField(type);
        } while (type != JceStruct.STRUCT_END);
    }

    private void skipField(byte type) {
        switch (type) {
            case JceStruct.BYTE:
                skip(1);
                break;
            case JceStruct.SHORT:
                skip(2);
                break;
            case JceStruct.INT:
            case JceStruct.FLOAT:
                skip(4);
                break;
            case JceStruct.LONG:
            case JceStruct.DOUBLE:
                skip(8);
                break;
            case JceStruct.STRING1:
                skip(bs.get() & 0xFF);
                break;
            case JceStruct.STRING4:
                skip(bs.getInt());
                break;
            case JceStruct.MAP: {
                int n = read(0, 0, true);
                for (int i = 0; i < n * 2; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.LIST: {
                int n = read(0, 0, true);
                for (int i = 0; i < n; i++) {
                    readHead();
                    skipField(headType);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST:
                readHead();
                skip(read(0, 0, true));
                break;
            case JceStruct.STRUCT_BEGIN:
                skipToStructEnd();
                break;
            case JceStruct.STRUCT_END:
            case JceStruct.ZERO_TAG:
                break;
            default:
                throw new JceDecodeException("unknown jce type " + type);
        }
    }

    private void skip(int len) {
        if (len < 0 || len > bs.remaining()) {
            throw new JceDecodeException("jce field length " + len + " beyond the data");
        }
        bs.position(bs.position() + len);
    }

    private boolean find(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            return true;
        }
        if (isRequire) {
            throw new JceDecodeException("required jce field missing, tag " + tag);
        }
        return false;
    }

    private JceDecodeException typeMismatch(int tag) {
        return new JceDecodeException("jce type mismatch at tag " + tag + ", type " + headType);
    }

    private long readWhole(int tag, byte widest) {
        if (headType > widest && headType != JceStruct.ZERO_TAG) {
            throw typeMismatch(tag);
        }
        switch (headType) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.BYTE:
                return bs.get();
            case JceStruct.SHORT:
                return bs.getShort();
            case JceStruct.INT:
                return bs.getInt();
            case JceStruct.LONG:
                return bs.getLong();
            default:
                throw typeMismatch(tag);
        }
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return find(tag, isRequire) ? readWhole(tag, JceStruct.BYTE) != 0 : b;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (byte) readWhole(tag, JceStruct.BYTE) : c;
    }

    public short read(short n, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (short) readWhole(tag, JceStruct.SHORT) : n;
    }

    public int read(int n, int tag, boolean isRequire) {
        return find(tag, isRequire) ? (int) readWhole(tag, JceStruct.INT) : n;
    }

    public long read(long n, int tag, boolean isRequire) {
        return find(tag, isRequire) ? readWhole(tag, JceStruct.LONG) : n;
    }

    public float read(float n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        if (headType == JceStruct.ZERO_TAG) {
            return 0;
        }
        if (headType != JceStruct.FLOAT) {
            throw typeMismatch(tag);
        }
        return bs.getFloat();
    }

    public double read(double n, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return n;
        }
        switch (headType) {
            case JceStruct.ZERO_TAG:
                return 0;
            case JceStruct.FLOAT:
                return bs.getFloat();
            case JceStruct.DOUBLE:
                return bs.getDouble();
            default:
                throw typeMismatch(tag);
        }
    }

    public String readString(int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        int len;
        if (headType == JceStruct.STRING1) {
            len = bs.get() & 0xFF;
        } else if (headType == JceStruct.STRING4) {
            len = bs.getInt();
        } else {
            throw typeMismatch(tag);
        }
        if (len < 0 || len > bs.remaining()) {
            throw new JceDecodeException("jce string length " + len + " beyond the data");
        }
        String s = new String(bs.array(), bs.arrayOffset() + bs.position(), len, UTF8);
        bs.position(bs.position() + len);
        return s;
    }

    public String read(String s, int tag, boolean isRequire) {
        String r = readString(tag, isRequire);
        return r == null ? s : r;
    }

    public byte[] read(byte[] proto, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (headType == JceStruct.SIMPLE_LIST) {
            readHead();
            if (headType != JceStruct.BYTE) {
                throw typeMismatch(tag);
            }
            int len = read(0, 0, true);
            if (len < 0 || len > bs.remaining()) {
                throw new JceDecodeException("jce byte list length " + len + " beyond the data");
            }
            byte[] out = new byte[len];
            bs.get(out);
            return out;
        }
        if (headType == JceStruct.LIST) {
            int n = readCount();
            byte[] out = new byte[n];
            for (int i = 0; i < n; i++) {
                out[i] = read(out[i], 0, true);
            }
            return out;
        }
        throw typeMismatch(tag);
    }

    private int readCount() {
        int n = read(0, 0, true);
        if (n < 0 || n > bs.remaining()) {
            throw new JceDecodeException("jce element count " + n + " beyond the data");
        }
        return n;
    }

    /** Reads a struct of the prototype's class into a new instance. */
    public JceStruct read(JceStruct proto, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw typeMismatch(tag);
        }
        JceStruct o;
        try {
            o = proto.getClass().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + proto.getClass().getName() + ": " + e);
        }
        o.readFrom(this);
        skipToStructEnd();
        return o;
    }

    public <K, V> HashMap<K, V> read(Map<K, V> proto, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.MAP) {
            throw typeMismatch(tag);
        }
        int n = readCount();
        HashMap<K, V> out = new HashMap<K, V>();
        if (n == 0) {
            return out;
        }
        if (proto == null || proto.isEmpty()) {
            throw new JceDecodeException("map prototype without an entry at tag " + tag);
        }
        Map.Entry<K, V> en = proto.entrySet().iterator().next();
        for (int i = 0; i < n; i++) {
            K k = (K) read((Object) en.getKey(), 0, true);
            V v = (V) read((Object) en.getValue(), 1, true);
            out.put(k, v);
        }
        return out;
    }

    public <T> ArrayList<T> read(List<T> proto, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.LIST) {
            throw typeMismatch(tag);
        }
        int n = readCount();
        ArrayList<T> out = new ArrayList<T>(n);
        if (n == 0) {
            return out;
        }
        if (proto == null || proto.isEmpty()) {
            throw new JceDecodeException("list prototype without an element at tag " + tag);
        }
        T elem = proto.get(0);
        for (int i = 0; i < n; i++) {
            out.add((T) read((Object) elem, 0, true));
        }
        return out;
    }

    /** Reads a value of the prototype's kind: boxed number, string, struct, list, map or array. */
    public Object read(Object proto, int tag, boolean isRequire) {
        if (proto instanceof Byte) {
            return read(((Byte) proto).byteValue(), tag, isRequire);
        } else if (proto instanceof Boolean) {
            return read(((Boolean) proto).booleanValue(), tag, isRequire);
        } else if (proto instanceof Short) {
            return read(((Short) proto).shortValue(), tag, isRequire);
        } else if (proto instanceof Integer) {
            return read(((Integer) proto).intValue(), tag, isRequire);
        } else if (proto instanceof Long) {
            return read(((Long) proto).longValue(), tag, isRequire);
        } else if (proto instanceof Float) {
            return read(((Float) proto).floatValue(), tag, isRequire);
        } else if (proto instanceof Double) {
            return read(((Double) proto).doubleValue(), tag, isRequire);
        } else if (proto instanceof String) {
            return readString(tag, isRequire);
        } else if (proto instanceof JceStruct) {
            return read((JceStruct) proto, tag, isRequire);
        } else if (proto instanceof Map) {
            return read((Map<?, ?>) proto, tag, isRequire);
        } else if (proto instanceof List) {
            return read((List<?>) proto, tag, isRequire);
        } else if (proto instanceof byte[]) {
            return read((byte[]) proto, tag, isRequire);
        } else if (proto != null && proto.getClass().isArray()) {
            return readArray(proto, tag, isRequire);
        }
        throw new JceDecodeException("jce cannot read " + (proto == null ? "null" : proto.getClass().getName()));
    }

    private Object readArray(Object proto, int tag, boolean isRequire) {
        if (!find(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.LIST) {
            throw typeMismatch(tag);
        }
        int n = readCount();
        Object out = Array.newInstance(proto.getClass().getComponentType(), n);
        if (n == 0) {
            return out;
        }
        if (Array.getLength(proto) == 0 || Array.get(proto, 0) == null) {
            throw new JceDecodeException("array prototype without an element at tag " + tag);
        }
        Object elem = Array.get(proto, 0);
        for (int i = 0; i < n; i++) {
            Array.set(out, i, read(elem, 0, true));
        }
        return out;
    }
}
