/*
 * Keeps reusable ARGB_8888 bitmaps in an LruCache keyed by width and sized in bytes, alongside a
 * sorted key set that get() scans for the narrowest cached width covering a request. The cache's
 * removal callback keeps that set in step with the cache and recycles each bitmap the cache drops.
 */
package com.dallevex.live.barrage.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.Set;
import java.util.TreeSet;

public class BitmapCache {

    private static class LruBitmapCache extends LruCache<Integer, CacheEntity> {

        private Set<Integer> mKeys;

        public LruBitmapCache(int maxSize, Set<Integer> keys) {
            super(maxSize);
            mKeys = keys;
        }

        @Override
        protected int sizeOf(Integer key, CacheEntity value) {
            // Counting bytes makes maxSize a byte budget: a 100x20 entry counts 100*20*4 = 8000.
            return value.size;
        }

        @Override
        protected void entryRemoved(boolean evicted, Integer key, CacheEntity oldValue, CacheEntity newValue) {
            // Runs for eviction, remove(), evictAll() and a replacing put(), so a dropped width
            // also leaves the shared key set.
            mKeys.remove(key);
            if (null != oldValue && oldValue.bitmap != null) {
                oldValue.bitmap.recycle();
            }
        }
    }

    public static class CacheEntity {

        public Bitmap bitmap;
        public int size;

        public CacheEntity(int width, int height) {
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                size = bitmap.getByteCount();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    private LruBitmapCache mCache;
    private TreeSet<Integer> mKeys = new TreeSet<>();

    public BitmapCache(int maxSize) {
        mCache = new LruBitmapCache(maxSize, mKeys);
    }

    public void clear() {
        mCache.evictAll();
    }

    public CacheEntity get(int width, int height, int offset) {
        int key = -1;
        // TreeSet iterates in ascending order, so the first hit is the smallest width in [width,
        // width+offset]. With keys {100,120}, a request of 110 with offset 20 takes 120; with
        // offset 5 nothing matches and key stays -1, a key the cache never holds. Height plays no
        // part in the match.
        for (int tmpKey : mKeys) {
            if (tmpKey >= width && tmpKey <= width + offset) {
                key = tmpKey;
                break;
            }
        }

        CacheEntity entity = mCache.get(key);
        if (null == entity) {
            entity = createCacheEntity(width, height);
        } else {
            if (entity.bitmap.isRecycled()) {
                mCache.remove(key);
                mKeys.remove(key);
                entity = createCacheEntity(width, height);
            }
        }
        return entity;
    }

    private CacheEntity createCacheEntity(int width, int height) {
        int key = width;
        CacheEntity entity = new CacheEntity(width, height);
        if (entity.bitmap != null) {
            // put() comes before add() because a put that replaces the same width fires
            // entryRemoved, which removes the key; adding afterwards keeps it listed.
            mCache.put(key, entity);
            mKeys.add(key);
        }
        return entity;
    }
}
