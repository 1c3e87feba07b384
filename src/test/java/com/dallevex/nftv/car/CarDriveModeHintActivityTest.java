package com.dallevex.nftv.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.car.ICar;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.duowan.ark.ArkUtils;
import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.common.event.CommonEvent;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;
import com.dallevex.nftv.opensecond.LiveSecondHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import standin.car.CarServiceStandIn;

import java.util.Map;

/** The driving hint: when the car asks for distraction optimization while a live plays, a hint that back cannot close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class CarDriveModeHintActivityTest {

    @Rule
    public final TvStartEnv mEnv = new TvStartEnv();
    private final CarServiceStandIn mCar = new CarServiceStandIn();

    @Before
    public void setUp() {
        ShadowServiceManager.addBinderService("car_service", ICar.class, mCar.car());
    }

    @After
    public void tearDown() {
        ReflectionHelpers.<Map<String, ?>>getStaticField(ShadowServiceManager.class, "binderServices").remove("car_service");
    }

    @Test
    public void drivingShowsTheHintThatBackCannotClose() throws Exception {
        TvStartEnv.consentGiven();
        mEnv.open(HomePage.class, new Intent(RuntimeEnvironment.getApplication(), HomePage.class));
        TvStartEnv.await(() -> mCar.listened() && LiveSecondHelper.isLivePlayingInFragment());

        mCar.drive(true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent hint = TvStartEnv.nextStarted();
        assertEquals(CarDriveModeHintActivity.class.getName(), hint.getComponent().getClassName());
        CarDriveModeHintActivity page = mEnv.open(CarDriveModeHintActivity.class, hint);
        page.onBackPressed();
        assertFalse(page.isFinishing());

        mCar.drive(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void drivingEndedWhileTheHintIsPausedClosesIt() {
        TvStartEnv.consentGiven();
        CarDriveModeHintActivity page = mEnv.open(CarDriveModeHintActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        ArkUtils.send(new CommonEvent.CarDriveHintExitEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
