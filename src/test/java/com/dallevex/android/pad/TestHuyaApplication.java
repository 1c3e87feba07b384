package com.dallevex.android.pad;

import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The tablet's Application as the JVM host runs it: the host has none of the app's native libraries, so the
 * native-library loader Fresco starts with is put in its test mode first; and as each start is a new process on a
 * device, the app's event bus starts empty.
 */
public class TestHuyaApplication extends HuyaApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
