package com.duowan.ark.bind;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value that observers follow: each change is handed to every subscribed {@link Observer}.
 * {@link #getEntity()} gives the read-and-follow side without the setter.
 */
public class DependencyProperty<T> {

    private final Entity<T> mEntity;

    public DependencyProperty() {
        this(null);
    }

    public DependencyProperty(T defaultValue) {
        mEntity = new Entity<>(defaultValue);
    }

    public T get() {
        return mEntity.get();
    }

    /** Sets the value; observers hear of it only when it differs from the current one. */
    public void set(T value) {
        mEntity.set(value);
    }

    /** Back to the value given at construction. */
    public void reset() {
        mEntity.set(mEntity.mDefault);
    }

    /** Whether the value is the one given at construction. */
    public boolean isDefault() {
        T value = get();
        T def = mEntity.mDefault;
        return value == null ? def == null : value.equals(def);
    }

    /** Tells the observers the current value again (after it was changed in place). */
    public void reNotify() {
        mEntity.notifyObservers();
    }

    public T getDefault() {
        return mEntity.mDefault;
    }

    /** Subscribes the observer, which is at once told the current value. */
    public void subscribe(Observer<T> observer) {
        mEntity.subscribe(observer);
    }

    public void unsubscribe(Observer<T> observer) {
        mEntity.unsubscribe(observer);
    }

    public Entity<T> getEntity() {
        return mEntity;
    }

    public interface Observer<T> {
        void onPropChange(T value);
    }

    public static class Entity<T> {
        private final T mDefault;
        private volatile T mValue;
        private final List<Observer<T>> mObservers = new CopyOnWriteArrayList<>();

        Entity(T defaultValue) {
            mDefault = defaultValue;
            mValue = defaultValue;
        }

        public T get() {
            return mValue;
        }

        void set(T value) {
            synchronized (this) {
                if (value == null ? mValue == null : value.equals(mValue)) {
                    return;
                }
                mValue = value;
            }
            notifyObservers();
        }

        void notifyObservers() {
            T value = mValue;
            for (Observer<T> observer : mObservers) {
                observer.onPropChange(value);
            }
        }

        public void subscribe(Observer<T> observer) {
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
            observer.onPropChange(mValue);
        }

        public void unsubscribe(Observer<T> observer) {
            mObservers.remove(observer);
        }
    }
}
