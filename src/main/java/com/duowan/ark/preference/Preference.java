package com.duowan.ark.preference;

import com.dallevex.mtp.utils.Config;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;

/**
 * A property kept in the app's settings under a key: read from there on first use, written back
 * on each change, and followed like any {@link DependencyProperty}.
 */
public abstract class Preference<T> extends DependencyProperty<T> {

    private final String mKey;
    private boolean mLoaded;

    public Preference(T defaultValue, String key) {
        super(defaultValue);
        mKey = key;
    }

    protected abstract T getConfigValue(Config config, String key, T defaultValue);

    protected abstract void updateConfig(Config config, String key, T value);

    private Config config() {
        return Config.getInstance(BaseApp.gContext);
    }

    private synchronized void load() {
        if (!mLoaded) {
            mLoaded = true;
            super.set(getConfigValue(config(), mKey, getDefault()));
        }
    }

    @Override
    public T get() {
        load();
        return super.get();
    }

    @Override
    public void set(T value) {
        load();
        super.set(value);
        updateConfig(config(), mKey, value);
    }

    @Override
    public void reset() {
        set(getDefault());
    }

    @Override
    public void subscribe(Observer<T> observer) {
        load();
        super.subscribe(observer);
    }
}
