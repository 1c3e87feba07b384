/*
 * Remembers recently exposed ad uuids, and separately clicked ones, in two static lists capped at
 * 100 entries each, so repeat reports can be skipped. The public methods choose a list by
 * isFromClick, which defaults to the exposure list. They then call synchronized helpers that lock
 * on the class, so both lists share one lock.
 */
package com.dallevex.adbusiness.toolbox;

import android.text.TextUtils;

import com.dallevex.adbusiness.util.AdLogUtil;

import java.util.LinkedList;

/**
 * 避免重复曝光
 *
 */
public class AdExposureCacheManager {

    private static final String TAG = "AdExposureCacheManager";

    private static final int CACHE_LIMIT = 100;
    private static final LinkedList<String> uuidList = new LinkedList<>();
    private static final LinkedList<String> clickedUuidList = new LinkedList<>();

    public static void cacheUUID(String uuid) {

        cacheUUID(uuid, false);

    }

    public static void cacheUUID(String uuid, boolean isFromClick) {

        if (isFromClick) {
            cacheUUIDInner(clickedUuidList, uuid);
        } else {
            cacheUUIDInner(uuidList, uuid);
        }
    }


    public static boolean isUUIDExist(String uuid) {

        return isUUIDExist(uuid, false);
    }

    public static boolean isUUIDExist(String uuid, boolean isFromClick) {

        LinkedList<String> list = isFromClick ? clickedUuidList : uuidList;

        return isUUIDExistInner(list, uuid);

    }

    private static synchronized void cacheUUIDInner(LinkedList<String> uuidList, String uuid) {

        // Empty uuids are never stored, so isUUIDExist returns false for a null or empty uuid.
        if (TextUtils.isEmpty(uuid)) {
            AdLogUtil.i(TAG, "uuid is empty");
            return;
        }

        // Eviction runs before the duplicate check, so caching a uuid already present in a full
        // list still drops the oldest entry and leaves 99.
        if (uuidList.size() >= CACHE_LIMIT) {
            uuidList.removeFirst();
        }

        if (!uuidList.contains(uuid)) {
            uuidList.add(uuid);
        }
    }

    private static synchronized boolean isUUIDExistInner(LinkedList<String> uuidList, String uuid) {
        return uuidList.contains(uuid);
    }

}
