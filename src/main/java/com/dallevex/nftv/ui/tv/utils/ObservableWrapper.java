package com.dallevex.nftv.ui.tv.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of observers; each registers once, and iteration runs over a copy, so an observer may unregister while
 * being notified.
 */
public class ObservableWrapper<T> {

    private final List<T> mObservers = new ArrayList<>();

    public void registerObserver(T observer) {
        if (observer == null) {
            return;
        }
        synchronized (mObservers) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregisterObserver(T observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

    public List<T> getObserver() {
        synchronized (mObservers) {
            return new ArrayList<>(mObservers);
        }
    }
}
