package com.duowan.ark;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The event bus: subscribers of either EventBus annotation get what is sent, until unregistered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ArkUtilsTest {

    static class Ping {
    }

    static class SubPing extends Ping {
    }

    public static class OldStyle {
        final List<Ping> got = new ArrayList<>();

        @de.greenrobot.event.Subscribe
        public void on(Ping ping) {
            got.add(ping);
        }
    }

    public static class NewStyle {
        final List<Ping> got = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(Ping ping) {
            got.add(ping);
        }
    }

    @Test
    public void bothAnnotationsReceiveUntilUnregistered() {
        OldStyle oldStyle = new OldStyle();
        NewStyle newStyle = new NewStyle();
        ArkUtils.register(oldStyle);
        ArkUtils.register(newStyle);
        ArkUtils.register(newStyle);
        ArkUtils.register(new Object());

        ArkUtils.send(new SubPing());
        assertEquals(1, oldStyle.got.size());
        assertEquals(1, newStyle.got.size());

        ArkUtils.unregister(oldStyle);
        ArkUtils.unregister(newStyle);
        ArkUtils.send(new Ping());
        assertEquals(1, oldStyle.got.size());
        assertEquals(1, newStyle.got.size());
    }
}
