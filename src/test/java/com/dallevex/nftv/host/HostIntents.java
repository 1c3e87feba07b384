package com.dallevex.nftv.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.car.ICar;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.RemoteException;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import standin.car.CarServiceStandIn;

/**
 * The host's part (a device's, for the start launcher) in the intents: the intent another app starts the program
 * with (-Dintent, in the form of `am start`), the activities Android creates when several are started at once (only
 * the top one; each one under it when the user goes back to it), the started intents that no activity of the
 * program takes (a device's installer or browser would: they are printed with the screen), and the address that a
 * web view was last asked to load (Robolectric loads no page). With -Dcar, the car service of a car.
 */
public final class HostIntents {

    /** The started activities that wait under the one above them (its controller or, until created, its intent). */
    private static final Map<Object, List<Intent>> BENEATH = new IdentityHashMap<>();
    private static final List<Intent> OUTSIDE = new ArrayList<>();
    private static CarServiceStandIn sCar;

    private HostIntents() {
    }

    /** The intent of -Dintent (options of `am start`: -a, -d, -t, -c, -n, --es), or null when none is given. */
    public static Intent fromCommand() {
        String line = System.getProperty("intent", "").trim();
        if (line.isEmpty()) {
            return null;
        }
        Intent intent = new Intent();
        String[] words = line.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            switch (words[i]) {
                case "-a": intent.setAction(words[++i]); break;
                case "-d": intent.setDataAndType(Uri.parse(words[++i]), intent.getType()); break;
                case "-t": intent.setDataAndType(intent.getData(), words[++i]); break;
                case "-c": intent.addCategory(words[++i]); break;
                case "-n": intent.setComponent(ComponentName.unflattenFromString(words[++i])); break;
                case "--es": intent.putExtra(words[++i], words[++i]); break;
                default: throw new IllegalArgumentException("-Dintent: " + words[i] + " is none of -a -d -t -c -n --es");
            }
        }
        return intent;
    }

    /**
     * The activity the program started last, with the activity of the program that takes it; the ones it started
     * with it wait under it. An intent that no activity of the program takes is kept for the screen.
     */
    public static Intent next(Application app) {
        List<Intent> started = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) { // the last started first
            started.add(0, intent);
        }
        started.replaceAll(i -> resolve(app, i));
        started.removeIf(Objects::isNull);
        if (started.isEmpty()) {
            return null;
        }
        Intent top = started.remove(started.size() - 1);
        if (!started.isEmpty()) {
            BENEATH.put(top, started);
        }
        return top;
    }

    /** The intent with its activity in the program, or null when the program has none for it. */
    public static Intent resolve(Application app, Intent intent) {
        if (intent.getComponent() != null) {
            return intent;
        }
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
            return new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        OUTSIDE.add(intent);
        return null;
    }

    /** The activity of this intent is created now: the ones under it wait under its controller. */
    public static void created(Intent intent, Object controller) {
        List<Intent> under = BENEATH.remove(intent);
        if (under != null) {
            BENEATH.put(controller, under);
        }
    }

    /** The activity to create now that the one of this controller is gone, or null. */
    public static Intent under(Object controller) {
        List<Intent> under = BENEATH.remove(controller);
        if (under == null) {
            return null;
        }
        Intent next = under.remove(under.size() - 1);
        if (!under.isEmpty()) {
            BENEATH.put(next, under);
        }
        return next;
    }

    /** The activities waiting under the finished one of this controller wait under the one it started instead. */
    public static void moveUnder(Object controller, Intent next) {
        List<Intent> under = BENEATH.remove(controller);
        if (under != null) {
            BENEATH.computeIfAbsent(next, k -> new ArrayList<>()).addAll(0, under);
        }
    }

    /** Prints, with the screen, the started intents that no activity of the program took since the last screen. */
    public static void printOutside() {
        for (Intent intent : OUTSIDE) {
            System.out.println("  INTENT (no activity of the program) action=" + intent.getAction() + " data="
                    + intent.getData() + " type=" + intent.getType());
        }
        OUTSIDE.clear();
    }

    /** -Dcar: the device is a car; its car service (stubs/ standin.car) is there for the program to find. */
    public static void attachCar() {
        if (Boolean.getBoolean("car")) {
            sCar = new CarServiceStandIn();
            ShadowServiceManager.addBinderService("car_service", ICar.class, sCar.car());
        }
    }

    /** The key forms CAR_DRIVE and CAR_PARK: the car starts or stops requiring distraction optimization. */
    public static boolean car(String key) throws RemoteException {
        if (!key.equals("CAR_DRIVE") && !key.equals("CAR_PARK")) {
            return false;
        }
        boolean told = sCar != null && sCar.drive(key.equals("CAR_DRIVE"));
        System.out.println(key + (told ? "" : sCar == null ? ": no car (-Dcar)" : ": the program does not listen to the car"));
        return true;
    }

    /**
     * The address this web view was last asked to load, for its line on the screen, also while the program hides it
     * until the page has loaded (which Robolectric never tells); empty for other views and a web view asked nothing.
     */
    public static String loads(View v) {
        if (!(v instanceof WebView)) {
            return "";
        }
        String url = shadowOf((WebView) v).getLastLoadedUrl();
        if (url == null && shadowOf((WebView) v).getLastLoadDataWithBaseURL() != null) {
            url = shadowOf((WebView) v).getLastLoadDataWithBaseURL().baseUrl;
        }
        return url == null ? "" : " LOADS " + url + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)");
    }
}
