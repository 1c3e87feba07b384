package com.dallevex.nftv.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.ad.impl.activity.AdDetailActivity;
import com.dallevex.nftv.home.R;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** The splash ad of the start screen, from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(application = Application.class)
public class AdStartupHelperTest {

    private ActivityController<Activity> mStartup;
    private int mJumps;
    private AdStartupHelper mHelper;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new BaseApp(app, 15, false, 0, 0, new Intent()).onCreate();
        ArkValue.gContext = app;
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        SoLoader.setInTestMode();
        if (!Fresco.hasBeenInitialized()) {
            // the JVM has no native memory chunks: pictures decode in Java buffers
            Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
        BackendServer.start();
        mStartup = Robolectric.buildActivity(Activity.class).create();
        mStartup.get().setContentView(R.layout.activity_start_up);
        mStartup.start().postCreate(null).resume().visible();
        // Robolectric leaves the window hidden; the pictures (Fresco) load only in a shown window
        mStartup.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();
        mHelper = new AdStartupHelper(new AdStartupHelper.ActivityCallback() {
            @Override
            public Activity getActivity() {
                return mStartup.get();
            }

            @Override
            public void jump() {
                mJumps++;
            }

            @Override
            public boolean isVisibleToUser() {
                return true;
            }

            @Override
            public boolean isFinishing() {
                return false;
            }

            @Override
            public void finish() {
            }
        });
    }

    @After
    public void tearDown() {
        mHelper.onDestroy();
        mStartup.pause().stop().destroy();
        BackendServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(done.getAsBoolean());
    }

    private TextView timer() {
        return mStartup.get().findViewById(R.id.tv_ad_timer);
    }

    @Test
    public void splashAdShowsCountsDownThenLeaves() throws Exception {
        mHelper.requestAd();
        await(() -> timer() != null);
        assertEquals("广告 5", timer().getText().toString());
        assertEquals(View.GONE, mStartup.get().findViewById(R.id.tv_ad_skip).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("广告 3", timer().getText().toString());
        assertEquals(View.VISIBLE, mStartup.get().findViewById(R.id.tv_ad_skip).getVisibility());
        assertEquals(0, mJumps);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, mJumps);
    }

    @Test
    public void resumeAfterAPauseKeepsTheCountdownAtOneSecondASecond() throws Exception {
        mHelper.requestAd();
        await(() -> timer() != null);
        mHelper.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("广告 3", timer().getText().toString());
    }

    @Test
    public void okOnTheAdOpensItsDetailPage() throws Exception {
        mHelper.requestAd();
        await(() -> timer() != null);
        mHelper.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        Application app = RuntimeEnvironment.getApplication();
        // the click is answered on the ad SDK's worker thread, which opens the page from there
        Intent detail = null;
        for (int i = 0; i < 400 && (detail = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Thread.sleep(25);
        }
        assertEquals(AdDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("key_url").endsWith("/ads/landing.html"));
    }

    @Test
    public void withoutAnAdTheStartGoesOnAtOnce() throws Exception {
        Config.getInstance(BaseApp.gContext).setBoolean("nftv_ad_enable", false);
        try {
            mHelper.requestAd();
            await(() -> mJumps == 1);
            assertEquals(null, timer());
        } finally {
            Config.getInstance(BaseApp.gContext).setBoolean("nftv_ad_enable", true);
        }
    }
}
