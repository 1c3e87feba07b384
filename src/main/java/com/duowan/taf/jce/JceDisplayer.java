package com.duowan.taf.jce;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Writes the fields of a struct as indented text, one "name: value" a line; {@link JceStruct#toString()}
 * uses it. Structs, lists, maps and arrays open a nested block one level deeper.
 */
public class JceDisplayer {

    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    public JceDisplayer(StringBuilder sb) {
        this(sb, 0);
    }

    private void prefix(String fieldName) {
        for (int i = 0; i < level; ++i) {
            sb.append('\t');
        }
        if (fieldName != null) {
            sb.append(fieldName).append(": ");
        }
    }

    private JceDisplayer line(String fieldName, String value) {
        prefix(fieldName);
        sb.append(value).append('\n');
        return this;
    }

    public JceDisplayer display(boolean b, String fieldName) {
        return line(fieldName, b ? "T" : "F");
    }

    public JceDisplayer display(byte n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(char n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(short n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(int n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(long n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(float n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(double n, String fieldName) {
        return line(fieldName, String.valueOf(n));
    }

    public JceDisplayer display(String s, String fieldName) {
        return line(fieldName, s == null ? "null" : s);
    }

    public JceDisplayer display(byte[] v, String fieldName) {
        if (v == null) {
            return line(fieldName, "null");
        }
        StringBuilder hex = new StringBuilder(v.length + ", ");
        for (byte b : v) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return line(fieldName, hex.toString());
    }

    public JceDisplayer display(JceStruct v, String fieldName) {
        if (v == null) {
            return line(fieldName, "null");
        }
        line(fieldName, "{");
        v.display(sb, level + 1);
        return line(null, "}");
    }

    public <K, V> JceDisplayer display(Map<K, V> m, String fieldName) {
        if (m == null) {
            return line(fieldName, "null");
        }
        line(fieldName, m.size() + ", {");
        JceDisplayer entries = new JceDisplayer(sb, level + 1);
        JceDisplayer parts = new JceDisplayer(sb, level + 2);
        for (Map.Entry<K, V> en : m.entrySet()) {
            entries.line(null, "(");
            parts.display(en.getKey(), null);
            parts.display(en.getValue(), null);
            entries.line(null, ")");
        }
        return line(null, "}");
    }

    public <T> JceDisplayer display(Collection<T> v, String fieldName) {
        if (v == null) {
            return line(fieldName, "null");
        }
        line(fieldName, v.size() + ", [");
        JceDisplayer items = new JceDisplayer(sb, level + 1);
        for (T o : v) {
            items.display(o, null);
        }
        return line(null, "]");
    }

    /** Displays any value that the typed overloads take, boxed numbers and arrays included. */
    public JceDisplayer display(Object o, String fieldName) {
        if (o == null) {
            return line(fieldName, "null");
        } else if (o instanceof JceStruct) {
            return display((JceStruct) o, fieldName);
        } else if (o instanceof Map) {
            return display((Map<?, ?>) o, fieldName);
        } else if (o instanceof Collection) {
            return display((Collection<?>) o, fieldName);
        } else if (o instanceof byte[]) {
            return display((byte[]) o, fieldName);
        } else if (o instanceof Boolean) {
            return display(((Boolean) o).booleanValue(), fieldName);
        } else if (o.getClass().isArray()) {
            int n = Array.getLength(o);
            line(fieldName, n + ", [");
            JceDisplayer items = new JceDisplayer(sb, level + 1);
            for (int i = 0; i < n; i++) {
                items.display(Array.get(o, i), null);
            }
            return line(null, "]");
        }
        return line(fieldName, o.toString());
    }
}
