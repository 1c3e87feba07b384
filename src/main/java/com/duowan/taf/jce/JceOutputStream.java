package com.duowan.taf.jce;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Writes JCE fields. Each field starts with a head: one byte holding the tag in the high four bits
 * and the type ({@link JceStruct#BYTE} ...) in the low four; a tag of 15 or more is written as 15
 * followed by a byte with the tag. After the head:
 * <ul>
 * <li>whole numbers: the smallest of 1, 2, 4 or 8 big-endian bytes that holds the value, or no
 * bytes at all for zero (type ZERO_TAG); booleans are bytes 0 or 1;</li>
 * <li>float and double: 4 or 8 bytes;</li>
 * <li>strings (UTF-8): STRING1 with a one-byte length, or STRING4 with a four-byte length;</li>
 * <li>lists and arrays: LIST, the element count as an int field of tag 0, then each element as a
 * field of tag 0;</li>
 * <li>maps: MAP, the entry count (int, tag 0), then per entry the key (tag 0) and value (tag 1);</li>
 * <li>byte arrays: SIMPLE_LIST, a BYTE head of tag 0, the length (int, tag 0), the raw bytes;</li>
 * <li>structs: STRUCT_BEGIN, the struct's own fields, a STRUCT_END head of tag 0.</li>
 * </ul>
 * A null value writes nothing, so the field reads back as absent.
 */
public class JceOutputStream {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private ByteBuffer bs;

    public JceOutputStream(int capacity) {
        bs = ByteBuffer.allocate(capacity);
    }

    public JceOutputStream() {
        this(128);
    }

    public ByteBuffer getByteBuffer() {
        return bs;
    }

    public byte[] toByteArray() {
        byte[] out = new byte[bs.position()];
        System.arraycopy(bs.array(), 0, out, 0, bs.position());
        return out;
    }

    private void reserve(int len) {
        if (bs.remaining() < len) {
            ByteBuffer grown = ByteBuffer.allocate((bs.capacity() + len) * 2);
            grown.put(bs.array(), 0, bs.position());
            bs = grown;
        }
    }

    public void writeHead(byte type, int tag) {
        reserve(2);
        if (tag < 15) {
            bs.put((byte) ((tag << 4) | type));
        } else if (tag < 256) {
            bs.put((byte) (0xF0 | type));
            bs.put((byte) tag);
        } else {
            throw new IllegalArgumentException("tag is too large: " + tag);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        reserve(3);
        if (b == 0) {
            writeHead(JceStruct.ZERO_TAG, tag);
        } else {
            writeHead(JceStruct.BYTE, tag);
            bs.put(b);
        }
    }

    public void write(short n, int tag) {
        reserve(4);
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            writeHead(JceStruct.SHORT, tag);
            bs.putShort(n);
        }
    }

    public void write(int n, int tag) {
        reserve(6);
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            writeHead(JceStruct.INT, tag);
            bs.putInt(n);
        }
    }

    public void write(long n, int tag) {
        reserve(10);
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            writeHead(JceStruct.LONG, tag);
            bs.putLong(n);
        }
    }

    public void write(float n, int tag) {
        reserve(6);
        writeHead(JceStruct.FLOAT, tag);
        bs.putFloat(n);
    }

    public void write(double n, int tag) {
        reserve(10);
        writeHead(JceStruct.DOUBLE, tag);
        bs.putDouble(n);
    }

    public void write(String s, int tag) {
        if (s == null) {
            return;
        }
        byte[] b = s.getBytes(UTF8);
        reserve(b.length + 7);
        if (b.length > 255) {
            writeHead(JceStruct.STRING4, tag);
            bs.putInt(b.length);
        } else {
            writeHead(JceStruct.STRING1, tag);
            bs.put((byte) b.length);
        }
        bs.put(b);
    }

    public void write(byte[] b, int tag) {
        if (b == null) {
            return;
        }
        reserve(b.length + 8);
        writeHead(JceStruct.SIMPLE_LIST, tag);
        writeHead(JceStruct.BYTE, 0);
        write(b.length, 0);
        bs.put(b);
    }

    public <K, V> void write(Map<K, V> m, int tag) {
        if (m == null) {
            return;
        }
        writeHead(JceStruct.MAP, tag);
        write(m.size(), 0);
        for (Map.Entry<K, V> en : m.entrySet()) {
            write(en.getKey(), 0);
            write(en.getValue(), 1);
        }
    }

    public <T> void write(Collection<T> l, int tag) {
        if (l == null) {
            return;
        }
        writeHead(JceStruct.LIST, tag);
        write(l.size(), 0);
        for (T o : l) {
            write(o, 0);
        }
    }

    public void write(JceStruct o, int tag) {
        if (o == null) {
            return;
        }
        writeHead(JceStruct.STRUCT_BEGIN, tag);
        o.writeTo(this);
        writeHead(JceStruct.STRUCT_END, 0);
    }

    /** Writes any value that the typed overloads take, boxed numbers and arrays included. */
    public void write(Object o, int tag) {
        if (o == null) {
            return;
        }
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else if (o.getClass().isArray()) {
            int n = Array.getLength(o);
            writeHead(JceStruct.LIST, tag);
            write(n, 0);
            for (int i = 0; i < n; i++) {
                write(Array.get(o, i), 0);
            }
        } else {
            throw new IllegalArgumentException("jce cannot write " + o.getClass().getName());
        }
    }
}
