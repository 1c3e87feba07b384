package com.dallevex.nftv.util.lang.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The app's DAOs, registered at start and looked up by their class. */
public final class DBManager {

    private static final Map<Class<?>, AbstractDao<?>> sDaos = new ConcurrentHashMap<>();

    private DBManager() {
    }

    public static <D extends AbstractDao<?>> void addDao(Class<D> type, D dao) {
        sDaos.put(type, dao);
    }

    /** The DAO registered for the class, null when none is. */
    public static <D extends AbstractDao<?>> D getDao(Class<D> type) {
        return type.cast(sDaos.get(type));
    }
}
