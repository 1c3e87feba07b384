package com.dallevex.nftv.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** The program's start screen, as the launcher starts it: the stand-in's splash ad, then the home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = ShadowNativeMemoryChunk.class,
        instrumentedPackages = "com.facebook.imagepipeline.memory")
public class StartupActivityAdTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    /** Starts the start screen shown, and agrees to the privacy terms that it asks for first. */
    private static ActivityController<StartupActivity> start() {
        ActivityController<StartupActivity> c = Robolectric.buildActivity(StartupActivity.class).setup();
        c.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            ShadowDialog.getLatestDialog().findViewById(R.id.privacy_authority_btn_left).performClick();
        }
        return c;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void splashAdCountsDownThenTheHomePageOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.dallevex.nftv.TvStartEnv.newProcess(); // a new start: the privacy prompt is not yet shown in this process
        ActivityController<StartupActivity> c = start();
        await(() -> c.get().findViewById(R.id.tv_ad_timer) != null);
        TextView timer = c.get().findViewById(R.id.tv_ad_timer);
        assertEquals("广告 5", timer.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("广告 3", timer.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomePage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }
}
