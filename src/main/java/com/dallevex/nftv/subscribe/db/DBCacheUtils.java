package com.dallevex.nftv.subscribe.db;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.util.lang.db.cache.CacheDao;
import com.dallevex.nftv.util.lang.db.cache.CacheEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java-serialized values kept under a key in the dbCache table.
 */
public class DBCacheUtils {
    private static final String TAG = "DBCacheUtils";
    private static final String CATEGORY = "serializable";

    public static boolean saveSerializable(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject((Serializable) value);
            out.close();
            CacheEntity entity = new CacheEntity();
            entity.key = key;
            entity.category = CATEGORY;
            entity.value = bytes.toByteArray();
            entity.updateTime = System.currentTimeMillis();
            return CacheDao.getInstance().insertOrReplace(entity) != -1;
        } catch (Exception e) {
            KLog.error(TAG, "save %s failed: %s", key, e);
            return false;
        }
    }

    /**
     * The value saved under the key, or null when there is none or it can't be read back.
     */
    public static Object getSerializable(String key) {
        CacheEntity entity = CacheDao.getInstance().queryByPrimaryKey(key);
        if (entity == null || entity.value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(entity.value))) {
            return in.readObject();
        } catch (Exception e) {
            KLog.error(TAG, "read %s failed: %s", key, e);
            return null;
        }
    }
}
