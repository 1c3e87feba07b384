package com.dallevex.android.pad;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.dallevex.media.sdk.MediaService;
import com.facebook.soloader.SoLoader;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The tablet's Application as the JVM host runs it: the host has none of the app's native libraries, so the
 * native-library loader Fresco starts with is put in its test mode first; and as each start is a new process on a
 * device, the app's event bus starts empty, and so do the file provider's folders (each start has its own data
 * folder); and the app's bind of its media service is connected to it.
 */
public class TestHuyaApplication extends HuyaApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the device connects the program's bind of its own media service (MediaServiceManager) to the service
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(new Intent(this, MediaService.class),
                new ComponentName(this, MediaService.class), Robolectric.setupService(MediaService.class).onBind(null));
        super.onCreate();
    }
}
