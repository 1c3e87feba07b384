package com.dallevex.mtp.hyns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Raw answers kept by cache key: in memory for the life of the process, and also in a directory
 * when the caller gives one, so that they outlive it.
 */
public final class NSCache {

    public static final class Entry {
        public final byte[] data;
        /** When it was stored, in milliseconds since the epoch. */
        public final long time;

        Entry(byte[] data, long time) {
            this.data = data;
            this.time = time;
        }

        public long age() {
            return System.currentTimeMillis() - time;
        }
    }

    private static final Map<String, Entry> sMemory = new ConcurrentHashMap<>();

    private NSCache() {
    }

    /**
     * @param dir where the answer may have been kept on disk, or null for memory only
     * @return the stored answer, or null
     */
    public static Entry get(String key, String dir) {
        if (key == null) {
            return null;
        }
        Entry entry = sMemory.get(key);
        if (entry == null && dir != null) {
            File file = file(key, dir);
            if (file.isFile()) {
                try {
                    entry = new Entry(Files.readAllBytes(file.toPath()), file.lastModified());
                    sMemory.put(key, entry);
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return entry;
    }

    public static void put(String key, String dir, byte[] data) {
        if (key == null || data == null) {
            return;
        }
        Entry entry = new Entry(data, System.currentTimeMillis());
        sMemory.put(key, entry);
        if (dir == null) {
            return;
        }
        File file = file(key, dir);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            return;
        }
        file.setLastModified(entry.time);
    }

    private static File file(String key, String dir) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(Charset.forName("UTF-8")));
            return new File(dir, "ns_" + new BigInteger(1, digest).toString(16));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
