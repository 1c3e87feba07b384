package com.dallevex.nftv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dallevex.nftv.host.HostDevices;
import com.dallevex.nftv.host.HostInput;
import com.dallevex.nftv.host.HostIntents;
import com.dallevex.nftv.host.HostPush;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;
import com.dallevex.nftv.host.ShadowTvResources;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): runs one program of this tree in Robolectric, as a device would. It creates the
 * manifest's Application, starts the launcher activity, follows the activities the program starts, prints each
 * screen as text (the visible views with their ids and texts, and which has focus), saves a PNG of it under
 * target/screens/, and plays the key presses given with -Dkeys (for example DPAD_RIGHT,DPAD_CENTER,BACK).
 * -Dprogram=pad starts the tablet program: com.dallevex.android.pad.PadProgram, whose package's robolectric.properties
 * names the tablet's Application.
 * The backend stand-in (stubs/) listens on loopback for the program's requests. It does the host's part only.
 */
public class StartLauncher {

    private static final boolean PAD = "pad".equals(System.getProperty("program"));
    private static final String TV_APP = "com.dallevex.nftv.TinkerApp";
    private static final String PAD_APP = "com.dallevex.android.pad.HuyaApplication";
    static final String PAD_LAUNCHER = "com.dallevex.android.pad.mainpage.MainActivity";

    @Test
    public void start() throws Exception {
        String app = PAD ? PAD_APP : TV_APP;
        if (!exists(app)) {
            throw new AssertionError("The start stops at " + app + ": the class is not in the build yet (build-excludes.txt)");
        }
        standin.backend.BackendServer.start();
        Result result;
        try {
            result = new JUnitCore().run(Class.forName(PAD ? "com.dallevex.android.pad.PadProgram" : Program.class.getName()));
        } finally {
            System.setSecurityManager(null); // the program's (Program.run)
        }
        for (Failure failure : result.getFailures()) {
            Throwable exit = failure.getException();
            while (exit != null && !(exit instanceof SecurityException && String.valueOf(exit.getMessage()).startsWith("EXIT "))) {
                exit = exit.getCause();
            }
            if (exit != null) {
                System.out.println(exit.getMessage() + ": the program ended its process");
                return;
            }
            System.out.println(failure.getTrace());
        }
        if (!result.wasSuccessful()) {
            throw new AssertionError("The program stopped: " + result.getFailures().get(0).getMessage());
        }
    }

    private static boolean exists(String name) {
        try {
            Class.forName(name, false, StartLauncher.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The TV program on a 1920x1080 television, with the manifest's Application. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
            shadows = {ShadowNativeMemoryChunk.class, ShadowTvResources.class, HostDevices.Binds.class},
            instrumentedPackages = "com.facebook.imagepipeline.memory")
    public static class Program {

        private final List<ActivityController<? extends Activity>> mStack = new ArrayList<>();
        private int mScreen;
        private int mServiceStarts;
        private Canvas mFrame;
        private Integer mExit;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String launcher = PAD ? PAD_LAUNCHER : launcherOf(app);
            System.out.println("START " + app.getClass().getName() + " -> " + launcher);
            // a program that calls System.exit ends its process, as on a device, not the launcher's JVM
            System.setSecurityManager(TvStartEnv.exitTo(status -> mExit = status));
            if (!PAD) {
                // a TV has no touch screen: its windows start out of touch mode, so that views can take focus
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
            }
            if (!PAD && Boolean.getBoolean("consented")) {
                // the user agreed to the privacy terms on an earlier start
                TvStartEnv.consentGiven();
            }
            HostDevices.install();
            Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app, launcher)
                    .addCategory(Intent.CATEGORY_LAUNCHER);
            Intent other = HostIntents.fromCommand(); // another app's intent (-Dintent)
            if (other != null) {
                intent = HostIntents.resolve(app, other);
            }
            HostIntents.attachCar(); // -Dcar
            // the display draws a frame when its time comes, not whenever the looper runs (see frames)
            ShadowChoreographer.setPaused(true);
            if (intent != null) {
                open(intent);
            }
            show();
            String keys = System.getProperty("keys", "");
            for (String key : keys.split(",")) {
                if (key.trim().isEmpty()) {
                    continue;
                }
                if (key.trim().startsWith("WAIT")) {
                    // WAIT<n>: n seconds pass with no key
                    System.out.println("WAIT " + key.trim().substring(4) + " s");
                    for (long tenth = Long.parseLong(key.trim().substring(4)) * 10; tenth > 0; tenth--) {
                        Thread.sleep(100); // the program's threads (network, pictures) run in real time meanwhile
                        frames(100, 100);
                        display();
                        frame();
                        if (shadowOf(app).peekNextStartedActivity() != null) {
                            settle(); // an activity starts when the program starts it, not with the next one
                        }
                    }
                    settle(0); // the n seconds have passed: a countdown shows each second once
                } else if (HostInput.play(key.trim(), roots())) {
                    settle();
                } else if (HostIntents.car(key.trim())) {
                    settle();
                } else if (HostPush.handle(key.trim())) {
                    settle();
                } else if (HostDevices.phone(key.trim())) {
                    settle();
                } else {
                    press(key.trim());
                }
                show();
            }
        }

        private static String launcherOf(Application app) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            return launch.getComponent().getClassName();
        }

        /** Starts an activity as the system would, after checking that the program holds it. */
        @SuppressWarnings("unchecked")
        private void open(Intent intent) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = (Class<? extends Activity>) Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("OPEN " + name + " failed: the class is not in the build yet (build-excludes.txt)");
                return;
            }
            System.out.println("OPEN " + name + describe(intent));
            if (!mStack.isEmpty() && mStack.get(mStack.size() - 1).get().isResumed()) {
                mStack.get(mStack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            mStack.add(controller);
            HostIntents.created(intent, controller);
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // its first frame attaches its views
            // the window manager shows the new window (Robolectric leaves it hidden), so its pictures load
            try {
                Object viewRoot = View.class.getMethod("getViewRootImpl").invoke(controller.get().getWindow().getDecorView());
                viewRoot.getClass().getMethod("dispatchAppVisibility", boolean.class).invoke(viewRoot, true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            settle();
        }

        private void settle() {
            settle(1000);
        }

        /**
         * Runs the main looper until the program is idle, following started and finished activities; its frames are
         * drawn for up to most ms.
         */
        private void settle(long most) {
            for (int round = 0; round < 50; round++) {
                if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                    ShadowLooper.idleMainLooper();
                    frames(Math.min(100, most), most);
                }
                startServices();
                display();
                Intent next = HostIntents.next(RuntimeEnvironment.getApplication());
                boolean changed = false;
                for (int i = mStack.size() - 1; i >= 0; i--) {
                    ActivityController<? extends Activity> c = mStack.get(i);
                    if (c.get().isFinishing() || c.get().isDestroyed()) {
                        System.out.println("FINISH " + c.get().getClass().getName());
                        mStack.remove(i);
                        if (next == null) {
                            next = HostIntents.under(c); // Android creates it now
                        } else {
                            HostIntents.moveUnder(c, next);
                        }
                        if (!c.get().isDestroyed()) {
                            c.pause().stop().destroy();
                        }
                        changed = true;
                    }
                }
                if (next != null && next.getComponent() != null) {
                    open(next);
                    return;
                }
                if (changed && !mStack.isEmpty()) {
                    mStack.get(mStack.size() - 1).restart().start().resume();
                    most = 1000; // the activity under it shows again: its frames are drawn
                    continue;
                }
                if (!changed) {
                    return;
                }
            }
        }

        /**
         * Lets ms pass, then goes on while the display has a frame to draw, up to most ms, or until the program starts an
         * activity. With the Choreographer paused, a frame is drawn when the clock comes to it, a frame delay after it was
         * asked for. Running, Robolectric's Choreographer draws each frame at once and moves the clock on by a frame, so the
         * looper running until it is idle (as an activity's setup does) followed an endless animation, such as the loading
         * mark of the home page's live preview under a room that opens, for minutes of the program's time: the room's 8 s
         * watch history task ran before its first screen.
         */
        private static void frames(long ms, long most) {
            long start = SystemClock.uptimeMillis();
            long passed;
            while ((passed = SystemClock.uptimeMillis() - start) < most
                    && (passed < ms || ShadowChoreographer.getNextVsyncTime() != 0)
                    && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(
                        Math.min(ShadowChoreographer.getFrameDelay().toMillis(), most - passed)));
            }
        }

        /** Runs the services the program started, as the system would. */
        @SuppressWarnings("unchecked")
        private void startServices() {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
                if (name == null || HostDevices.bound(intent)) {
                    continue;
                }
                System.out.println("SERVICE " + name + describe(intent));
                try {
                    HostDevices.startService(intent, ++mServiceStarts);
                } catch (ClassNotFoundException e) {
                    System.out.println("SERVICE " + name + " failed: the class is not in the build yet");
                }
            }
            HostDevices.stopServices();
        }

        /**
         * The top window's TextureViews get their surface. A process that ended has none: the start ends here, where
         * the launcher next has control, even where a library (the event bus, a handler) caught the program's exit.
         */
        private void display() {
            if (mExit != null) {
                throw new SecurityException("EXIT " + mExit);
            }
            if (!mStack.isEmpty()) {
                HostDevices.display(mStack.get(mStack.size() - 1).get().getWindow().getDecorView());
            }
        }

        private static String describe(Intent intent) {
            StringBuilder b = new StringBuilder();
            if (intent.getData() != null) {
                b.append(" data=").append(intent.getData());
            }
            if (intent.getExtras() != null) {
                for (String k : intent.getExtras().keySet()) {
                    b.append(' ').append(k).append('=').append(intent.getExtras().get(k));
                }
            }
            return b.toString();
        }

        /** Sends a key to the focused window through its ViewRootImpl, so that focus moves as on a device. */
        private void press(String name) throws Exception {
            int keyCode = KeyEvent.keyCodeFromString("KEYCODE_" + name);
            System.out.println("KEY " + name);
            List<View> roots = roots();
            if (roots.isEmpty()) {
                return;
            }
            View top = HostInput.focusedWindow(roots);
            Object viewRoot = top.getClass().getMethod("getViewRootImpl").invoke(top);
            // the host gives that window the input focus, without which ViewRootImpl drops key events
            viewRoot.getClass().getMethod("windowFocusChanged", boolean.class).invoke(viewRoot, true);
            ShadowLooper.idleMainLooper();
            frames(0, ShadowChoreographer.getFrameDelay().toMillis()); // the window's pending frame is drawn before the key comes
            Method dispatch = viewRoot.getClass().getMethod("dispatchInputEvent", android.view.InputEvent.class);
            long now = SystemClock.uptimeMillis();
            dispatch.invoke(viewRoot, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
            untilStarted();
            dispatch.invoke(viewRoot, new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, keyCode, 0));
            untilStarted();
            settle();
        }

        /**
         * Runs the main looper until it is idle or the program starts an activity: Android creates that activity while
         * the key's animations go on, not after their end.
         */
        private static void untilStarted() {
            while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null
                    && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }

        /** The program's windows, bottom first (activities, dialogs, pop-ups). */
        @SuppressWarnings("unchecked")
        private static List<View> roots() throws Exception {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            List<View> result = new ArrayList<>();
            for (View v : (List<View>) views.get(instance)) {
                if (v.getVisibility() == View.VISIBLE && v.isAttachedToWindow()) {
                    result.add(v);
                }
            }
            return HostInput.stacked(result);
        }

        /**
         * The display draws the windows again while time passes, as a device does while a view animates: what moves on
         * as it is drawn (the fade-in of Fresco's pictures) has ended by the next screen. It draws at its next frame, after
         * that frame's animation steps, as a device's traversal does: drawn between two frames, a view animation started
         * since the last one took the draw's time (0) for its start, and Robolectric, which steps it, stopped it there.
         */
        private void frame() {
            Choreographer.getInstance().postCallback(Choreographer.CALLBACK_TRAVERSAL, () -> {
                try {
                    for (View root : roots()) {
                        if (mFrame == null || mFrame.getWidth() < root.getWidth() || mFrame.getHeight() < root.getHeight()) {
                            mFrame = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                                    Bitmap.Config.ARGB_8888));
                        }
                        root.draw(mFrame);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, null);
        }

        /** Prints the screen as text and saves it as a PNG. */
        private void show() throws Exception {
            mScreen++;
            String top = mStack.isEmpty() ? "none" : mStack.get(mStack.size() - 1).get().getClass().getSimpleName();
            System.out.println("SCREEN " + mScreen + " " + top);
            HostInput.printToast();
            HostIntents.printOutside();
            List<View> roots = roots();
            if (roots.isEmpty()) {
                System.out.println("  (no window)");
                return;
            }
            View base = roots.get(0);
            int w = Math.max(1, base.getWidth());
            int h = Math.max(1, base.getHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View root : roots) {
                System.out.println("  WINDOW " + windowTitle(root));
                print(root, 2);
                // where the window manager puts the window: by its gravity within the screen
                Rect at = new Rect();
                ViewGroup.LayoutParams lp = root.getLayoutParams();
                int gravity = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).gravity : 0;
                Gravity.apply(gravity == 0 ? Gravity.TOP | Gravity.START : gravity, root.getWidth(), root.getHeight(),
                        new Rect(0, 0, w, h), at);
                canvas.save();
                canvas.translate(at.left, at.top);
                root.draw(canvas);
                canvas.restore();
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            File png = new File(dir, String.format("%02d-%s.png", mScreen, top));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  PNG " + png.getAbsolutePath());
        }

        private static String windowTitle(View root) {
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            return lp instanceof WindowManager.LayoutParams ? String.valueOf(((WindowManager.LayoutParams) lp).getTitle())
                    : root.getClass().getSimpleName();
        }

        private static void print(View v, int depth) {
            if (v.getVisibility() != View.VISIBLE && HostIntents.loads(v).isEmpty()) {
                return;
            }
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < depth; i++) {
                b.append("  ");
            }
            b.append(v.getClass().getSimpleName());
            if (v.getId() != View.NO_ID) {
                try {
                    b.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
                } catch (RuntimeException e) {
                    b.append(" #").append(v.getId());
                }
            }
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                b.append(" \"").append(((TextView) v).getText()).append('"');
            } else if (v.getContentDescription() != null) {
                b.append(" [").append(v.getContentDescription()).append(']');
            }
            b.append(HostIntents.loads(v));
            if (v.isFocused()) {
                b.append("  <FOCUS>");
            }
            System.out.println(b);
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    print(g.getChildAt(i), depth + 1);
                }
            }
        }
    }
}
