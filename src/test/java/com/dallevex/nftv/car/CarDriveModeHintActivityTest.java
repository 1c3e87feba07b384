package com.dallevex.nftv.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.car.ICar;
import android.car.drivingstate.CarUxRestrictions;
import android.car.drivingstate.ICarUxRestrictionsChangeListener;
import android.car.drivingstate.ICarUxRestrictionsManager;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.dallevex.nftv.TvStartEnv;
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

import java.util.Map;

/** The driving hint: when the car asks for distraction optimization while a live plays, a hint that back cannot close. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class CarDriveModeHintActivityTest {

    /** The car's UX restrictions service (a device): it keeps the listener the program registers. */
    public static class UxRestrictions implements IInterface {
        volatile ICarUxRestrictionsChangeListener mListener;

        public void registerUxRestrictionsChangeListener(ICarUxRestrictionsChangeListener listener, int display) {
            mListener = listener;
        }

        public void drive(boolean moving) throws Exception {
            mListener.onUxRestrictionsChanged(new CarUxRestrictions.Builder(moving, moving
                    ? CarUxRestrictions.UX_RESTRICTIONS_FULLY_RESTRICTED : CarUxRestrictions.UX_RESTRICTIONS_BASELINE, 0).build());
            shadowOf(Looper.getMainLooper()).idle();
        }

        @Override
        public IBinder asBinder() {
            return new Binder();
        }
    }

    /** The car service (a device): it hands out the UX restrictions service. */
    public static class CarService implements IInterface {
        final Binder mUx = new Binder();

        public IBinder getCarService(String name) {
            return "uxrestriction".equals(name) ? mUx : null;
        }

        @Override
        public IBinder asBinder() {
            return new Binder();
        }
    }

    @Rule
    public final TvStartEnv mEnv = new TvStartEnv();
    private final UxRestrictions mUx = new UxRestrictions();

    @Before
    public void setUp() throws Exception {
        CarService car = new CarService();
        car.mUx.attachInterface(ReflectionHelpers.createDelegatingProxy(ICarUxRestrictionsManager.class, mUx),
                ICarUxRestrictionsManager.DESCRIPTOR);
        ShadowServiceManager.addBinderService("car_service", ICar.class, ReflectionHelpers.createDelegatingProxy(ICar.class, car));
    }

    @After
    public void tearDown() {
        ReflectionHelpers.<Map<String, ?>>getStaticField(ShadowServiceManager.class, "binderServices").remove("car_service");
    }

    @Test
    public void drivingShowsTheHintThatBackCannotClose() throws Exception {
        TvStartEnv.consentGiven();
        mEnv.open(HomePage.class, new Intent(RuntimeEnvironment.getApplication(), HomePage.class));
        TvStartEnv.await(() -> mUx.mListener != null && LiveSecondHelper.isLivePlayingInFragment());

        mUx.drive(true);
        Intent hint = TvStartEnv.nextStarted();
        assertEquals(CarDriveModeHintActivity.class.getName(), hint.getComponent().getClassName());
        CarDriveModeHintActivity page = mEnv.open(CarDriveModeHintActivity.class, hint);
        page.onBackPressed();
        assertFalse(page.isFinishing());

        mUx.drive(false);
        assertTrue(page.isFinishing());
    }
}
