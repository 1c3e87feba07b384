package com.dallevex.nftv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.home.privacy.PrivacyAuthorityHelper;
import com.dallevex.nftv.util.TimeUtil;
import com.dallevex.oak.componentkit.service.EndOfProgram;
import com.duowan.ark.app.BaseApp;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntConsumer;

import standin.backend.BackendServer;

/**
 * The host's part for tests that start the TV program with its manifest's Application (TestTinkerApp): each test is
 * a new process for the program (the privacy prompt shows and its documents are read once per process), activities opened as the system would,
 * time passing on the main looper while the program's threads run, and the process exit the program asks for.
 */
public final class TvStartEnv extends ExternalResource {

    private final List<ActivityController<? extends Activity>> mOpened = new ArrayList<>();
    private Integer mExitStatus;

    /** Each test: a new process for the program, against the backend stand-in. */
    @Override
    protected void before() throws Throwable {
        newProcess();
        BackendServer.start();
    }

    @Override
    protected void after() {
        close();
        BackendServer.stop();
    }

    /** The program's process ends and a new one begins (for tests that start the program without the rule). */
    public static void newProcess() throws Exception {
        EndOfProgram.run();
        Field shown = PrivacyAuthorityHelper.class.getDeclaredField("sHasShow");
        shown.setAccessible(true);
        shown.setBoolean(PrivacyAuthorityHelper.INSTANCE, false);
        Field documents = PrivacyAuthorityHelper.class.getDeclaredField("PRIVACY_CONFIG_LIST");
        documents.setAccessible(true);
        documents.set(PrivacyAuthorityHelper.INSTANCE, null);
        // a TV has no touch screen: its windows start out of touch mode, so that views can take focus
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    /** The user agreed to the privacy terms on an earlier start. */
    public static void consentGiven() {
        Config.getInstance(BaseApp.gContext).setString(IConfigConstant.Config.KEY_PRIVACY_AUTHORITY, TimeUtil.todayDateString());
    }

    public <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(controller);
        // the window manager shows the new window (Robolectric leaves it hidden), so its pictures load
        controller.get().getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        return controller.get();
    }

    public <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public void close() {
        for (int i = mOpened.size() - 1; i >= 0; i--) {
            if (!mOpened.get(i).get().isDestroyed()) {
                mOpened.get(i).pause().stop().destroy();
            }
        }
    }

    /** Lets time pass (the splash ad counts down) until the program starts an activity, and returns its intent. */
    public static Intent nextStarted() throws InterruptedException {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the action and returns the status of the process exit it asked for, or null. */
    @SuppressWarnings("removal")
    public Integer exitStatusOf(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(exitTo(status -> mExitStatus = status));
        try {
            action.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setSecurityManager(before);
        }
        return mExitStatus;
    }

    /**
     * The host's side of System.exit: hands on the status that the program asks for and refuses the exit (as
     * "EXIT status"). The process ends there even where a library (the event bus, a handler) catches the refusal.
     */
    @SuppressWarnings("removal")
    public static SecurityManager exitTo(IntConsumer exit) {
        return new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit.accept(status);
                throw new SecurityException("EXIT " + status);
            }
        };
    }

    /** The texts of the shown views of the activity's window, in order, each followed by '|'. */
    public static String screen(Activity page) {
        StringBuilder out = new StringBuilder();
        texts(page.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
