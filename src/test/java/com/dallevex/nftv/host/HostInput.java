package com.dallevex.nftv.host;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's input for the start launcher, as a device and its user give it: the window that takes the keys, a
 * finger's taps and drags, the input method's typed text, the SMS code read from the phone, and the toasts shown.
 * Forms of -Dkeys: TAP:id[:n] and TAPTEXT:text[:n] touch the n-th visible view with that id or text (1 the first),
 * DRAG:id[:n]:UP|DOWN|LEFT|RIGHT moves a finger from its centre that way, TEXT:text types into the focused field,
 * SMSCODE types the code that the login stand-in last sent, QRSCAN:uid logs in on the QR login page as a phone would.
 */
public final class HostInput {

    private static final Pattern SMS = Pattern.compile("SMS code for .*: (\\d+)");
    private static int sToasts;

    private HostInput() {
    }

    /** Plays one input form on the program's windows (bottom first); false if it is a key name. */
    public static boolean play(String form, List<View> roots) throws Exception {
        String[] part = form.split(":");
        switch (part[0]) {
            case "TAP":
            case "TAPTEXT":
            case "DRAG":
                System.out.println(form.startsWith("DRAG") ? "DRAG " + form.substring(5) : "TAP " + form.substring(part[0].length() + 1));
                boolean drag = part[0].equals("DRAG");
                int count = part.length > (drag ? 3 : 2) ? Integer.parseInt(part[2]) : 1;
                View[] found = new View[1];
                View window = find(roots, part[0].equals("TAPTEXT"), part[1], count, found);
                if (found[0] == null) {
                    System.out.println("  not on the screen: " + part[1] + (count > 1 ? " #" + count : ""));
                } else {
                    touch(window, found[0], drag ? part[part.length - 1] : null);
                }
                return true;
            case "TEXT":
                type(roots, form.substring(5));
                return true;
            case "SMSCODE":
                List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("LoginProxy");
                for (int i = log.size() - 1; i >= 0; i--) {
                    Matcher m = SMS.matcher(log.get(i).msg);
                    if (m.matches()) {
                        type(roots, m.group(1));
                        return true;
                    }
                }
                System.out.println("SMSCODE: no code sent yet");
                return true;
            case "QRSCAN":
                // the QR login page (a web page that Robolectric does not run) asks the program for its session through
                // its JavaScript bridge, and once a phone scanned it and its user confirmed, hands back that session
                // with the phone's account (the login stand-in's form)
                System.out.println("QRSCAN " + part[1]);
                android.webkit.WebView page = roots.get(roots.size() - 1).findViewById(com.dallevex.nftv.home.R.id.wv_huya_login);
                Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface("HYUDBMSDK");
                if (bridge == null) {
                    System.out.println("  no QR login page on the screen");
                    return true;
                }
                bridge.getClass().getMethod("HYUDBMSDKQUrlCommon").invoke(bridge);
                ShadowLooper.idleMainLooper();
                String dev = shadowOf(page).getLastLoadedUrl();
                String qid = new org.json.JSONObject(dev.substring(dev.indexOf('{'), dev.lastIndexOf('}') + 1)).getString("qid");
                bridge.getClass().getMethod("HYUDBMSDKCallback", String.class)
                        .invoke(bridge, "{\"uid\":" + part[1] + ",\"qid\":\"" + qid + "\"}");
                ShadowLooper.idleMainLooper();
                return true;
            default:
                return false;
        }
    }

    /**
     * The windows as the window manager stacks them, bottom first: each activity's window, directly above it its
     * dialogs and pop-ups in the order of adding (a dialog has its activity's token, a pop-up the window of its
     * anchor), under the activities started after it; windows of no activity (toasts) above all.
     */
    public static List<View> stacked(List<View> roots) {
        List<View> activities = new ArrayList<>();
        for (View root : roots) {
            if (params(root).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                activities.add(root);
            }
        }
        List<View> result = new ArrayList<>(roots);
        result.sort(Comparator.<View>comparingInt(root -> {
            int at = activities.indexOf(owner(root, roots));
            return at < 0 ? activities.size() : at;
        }).thenComparing(root -> !activities.contains(root)));
        return result;
    }

    /** The activity's window that a window belongs to, or null. */
    private static View owner(View root, List<View> roots) {
        if (params(root).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
            return root;
        }
        IBinder token = params(root).token;
        if (token == null) {
            return null;
        }
        for (View other : roots) {
            if (params(other).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION && params(other).token == token) {
                return other; // a dialog of that activity
            }
            if (other != root && other.getWindowToken() == token) {
                return owner(other, roots); // a pop-up on that window
            }
        }
        return null;
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    /** The window that has the input focus: the top one that can take focus, as the window manager gives it. */
    public static View focusedWindow(List<View> roots) {
        for (int i = roots.size() - 1; i > 0; i--) {
            if ((flags(roots.get(i)) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return roots.get(i);
            }
        }
        return roots.get(0);
    }

    /** Prints the toast that the program showed since the last screen, as the user reads it. */
    public static void printToast() {
        if (ShadowToast.shownToastCount() == sToasts) {
            return;
        }
        sToasts = ShadowToast.shownToastCount();
        Toast toast = ShadowToast.getLatestToast();
        StringBuilder text = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast()));
        if (toast.getView() != null) {
            text.setLength(0);
            texts(toast.getView(), text);
        }
        System.out.println("  TOAST " + text.toString().trim());
    }

    private static int flags(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).flags : 0;
    }

    /** Finds the n-th visible view by id or text, from the top window down to the first that takes all touches. */
    private static View find(List<View> roots, boolean byText, String name, int count, View[] found) {
        int[] left = {count};
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (find(root, byText, name, left, found)) {
                return root;
            }
            int f = flags(root);
            if ((f & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)) == 0) {
                return null;
            }
        }
        return null;
    }

    private static boolean find(View v, boolean byText, String name, int[] left, View[] found) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        boolean match;
        if (byText) {
            match = v instanceof TextView ? name.equals(((TextView) v).getText().toString().trim())
                    : v.getContentDescription() != null && name.equals(v.getContentDescription().toString());
        } else {
            try {
                match = v.getId() != View.NO_ID && name.equals(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                match = false;
            }
        }
        if (match && --left[0] == 0) {
            found[0] = v;
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (find(g.getChildAt(i), byText, name, left, found)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger down at the view's centre, then up there (a tap) or after moving half the window that way (a drag). */
    private static void touch(View window, View view, String direction) throws Exception {
        Rect r = new Rect();
        view.getGlobalVisibleRect(r);
        float x = r.exactCenterX();
        float y = r.exactCenterY();
        float dx = 0;
        float dy = 0;
        if (direction != null) {
            dx = "LEFT".equals(direction) ? -window.getWidth() / 2f : "RIGHT".equals(direction) ? window.getWidth() / 2f : 0;
            dy = "UP".equals(direction) ? -window.getHeight() / 2f : "DOWN".equals(direction) ? window.getHeight() / 2f : 0;
        }
        Object viewRoot = View.class.getMethod("getViewRootImpl").invoke(window);
        java.lang.reflect.Method dispatch = viewRoot.getClass().getMethod("dispatchInputEvent", InputEvent.class);
        long down = SystemClock.uptimeMillis();
        int steps = direction == null ? 0 : 10;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float at = Math.min(i, steps) / (float) Math.max(steps, 1);
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * at, y + dy * at, 0);
            event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            dispatch.invoke(viewRoot, event);
            ShadowLooper.idleMainLooper();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // a fling runs its course
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(direction == null ? 0 : 1));
    }

    /** Types a text into the focused view of the focused window, through its InputConnection as an input method does. */
    private static void type(List<View> roots, String text) {
        System.out.println("TEXT " + text);
        View field = focusedWindow(roots).findFocus();
        InputConnection connection = field == null || !field.onCheckIsTextEditor() ? null
                : field.onCreateInputConnection(new EditorInfo());
        if (connection == null) {
            System.out.println("  no text field has the focus");
            return;
        }
        connection.commitText(text, 1);
        ShadowLooper.idleMainLooper();
    }

    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
