package com.duowan.ark.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dallevex.mtp.api.MTPApi;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.def.ArkEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.Subscribe;

/** The framework's part of the app start: process kind, platform hooks, AppLaunched, the activity stack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseAppTest {

    public static class Listener {
        final CountDownLatch launched = new CountDownLatch(1);
        final List<Boolean> foreground = new ArrayList<>();

        @Subscribe
        public void on(ArkEvent.AppLaunched event) {
            launched.countDown();
        }

        @Subscribe
        public void on(BaseApp.AppForeGround event) {
            foreground.add(event.mIsForeGround);
        }
    }

    @Test
    public void mainProcessStartsModulesAndTracksActivities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        ArkUtils.register(listener);

        BaseApp baseApp = new BaseApp(app, 15, false, 0, 0, new Intent());
        assertTrue(Constant.curIsMainProcess());
        assertSame(app, MTPApi.CONTEXT.getApplication());
        assertNotNull(BaseApp.gStartupHandler);

        baseApp.onCreate();
        assertTrue(listener.launched.await(5, TimeUnit.SECONDS));

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), BaseApp.gStack.getTopActivity());
        assertTrue(BaseApp.isForeGround());
        controller.pause().stop().destroy();
        // an activity that an earlier test left open may stay in the process's stack
        assertNotSame(controller.get(), BaseApp.gStack.getTopActivity());
        assertEquals("[true, false]", listener.foreground.toString());
        ArkUtils.unregister(listener);
    }
}
