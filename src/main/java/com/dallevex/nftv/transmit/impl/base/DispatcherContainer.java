/*
 * Tracks which dispatchers are subscribed to which keys, plus one optional extra value per key.
 * subscribe records the key in the shared key map and in the dispatcher's wrapper, creating the
 * wrapper on first use. unSubscribe drops the key from that wrapper, discards the wrapper once it
 * holds no keys, and removes the key from the map only when no other dispatcher still holds it.
 * getDispatchers then answers lookups by key, and the methods that touch the collections
 * synchronize on the container.
 */
package com.dallevex.nftv.transmit.impl.base;

import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;
import com.hyex.collections.SetEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DispatcherContainer<Dispatcher, T, Extra> {
    private List<DispatcherWrap> mDispatchers = new ArrayList<DispatcherWrap>();
    private Map<T, Extra> mKeys = new HashMap<>();

    public synchronized void subscribe(Dispatcher dispatcher, T key, Extra extra) {
        Set<T> keys = MapEx.keySet(mKeys);
        if (null != keys) {
            // The first subscription of a key stores its extra even when it is null, so the key
            // becomes known; a later null extra never overwrites a stored one.
            if (!SetEx.contains(keys, key, false)) {
                MapEx.put(mKeys, key, extra);
            }
            //已存在key并且extra不为null，则替换之前的extra
            if (null != extra) {
                MapEx.put(mKeys, key, extra);
            }

            for (DispatcherWrap wrap : mDispatchers) {
                // Dispatchers are matched with equals here, while unSubscribe and
                // getDispatcherKeys compare them with ==.
                if (wrap.mDispatcher.equals(dispatcher)) {
                    if (!SetEx.contains(wrap.mKeys, key, false)) {
                        SetEx.add(wrap.mKeys, key);
                    }
                    return;
                }
            }
        }
        // Reached when the dispatcher has no wrapper yet, or when keySet returned null; the new
        // wrapper starts with just this key.
        DispatcherWrap wrap = new DispatcherWrap(dispatcher, key);
        ListEx.add(mDispatchers, wrap);
    }

    public void subscribe(Dispatcher dispatcher, T key) {
        subscribe(dispatcher, key, null);
    }

    public synchronized void unSubscribe(Dispatcher dispatcher, T key) {
        Set<T> keys = MapEx.keySet(mKeys);
        if (null == keys || !SetEx.contains(keys, key, false)) {
            return;
        }
        // Stays true only if no other wrapper holds the key; e.g. with A and B both on key k, A
        // leaving keeps k and its extra in the map.
        boolean removeFromKey = true;

        Iterator<DispatcherWrap> iterator = ListEx.iterator(mDispatchers);
        while (iterator.hasNext()) {
            DispatcherWrap wrap = iterator.next();
            if (wrap.mDispatcher == dispatcher && SetEx.contains(wrap.mKeys, key, false)) {
                SetEx.remove(wrap.mKeys, key);
                if (wrap.mKeys.isEmpty()) {
                    iterator.remove();
                }
            } else if (SetEx.contains(wrap.mKeys, key, false)) {
                removeFromKey = false;
            }
        }

        if (removeFromKey) {
            MapEx.remove(mKeys, key);
        }
    }

    public synchronized List<Dispatcher> getDispatchers(T key) {
        List<Dispatcher> dispatchers = new ArrayList<>();
        for (DispatcherWrap wrap : mDispatchers) {
            if (SetEx.contains(wrap.mKeys, key, false)) {
                ListEx.add(dispatchers, wrap.mDispatcher);
            }
        }
        return dispatchers;
    }


    public synchronized Set<T> getAllKeys() {
        return MapEx.keySet(mKeys);
    }


    /**
     * Returns the wrapper's own set rather than a copy, so the caller sees later changes; an
     * unknown handler gets a fresh empty set.
     */
    public synchronized Set<T> getDispatcherKeys(Dispatcher handler) {
        for (DispatcherWrap wrap : mDispatchers) {
            if (wrap.mDispatcher == handler) {
                return wrap.mKeys;
            }
        }
        return new HashSet<>();
    }

    public synchronized Extra getExtra(T key) {
        return MapEx.get(mKeys, key, null);
    }

    private class DispatcherWrap {
        final Dispatcher mDispatcher;
        Set<T> mKeys = new HashSet<>();

        DispatcherWrap(Dispatcher dispatcher, T key) {
            mDispatcher = dispatcher;
            SetEx.add(mKeys, key);
        }
    }
}
