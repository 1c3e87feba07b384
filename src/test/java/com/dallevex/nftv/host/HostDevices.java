package com.dallevex.nftv.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;

import com.dallevex.cast.device.CastSender;
import com.dallevex.nftv.dlna.live.impl.DLNALiveModule;
import com.dallevex.nftv.dlna.video.impl.DLNAVideoModule;
import com.dallevex.nftv.video.VodTestHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The start launcher's device parts (the host, not the program): the system's running services, one instance each,
 * bound as Android binds them (onServiceConnected gets the service's ComponentName and the binder of its onBind);
 * the media player, which plays every address the program gives it and gives each TextureView its surface
 * ({@code VodTestHost}); and a phone on this machine that casts to the TV with the key forms of {@link #phone}.
 */
public final class HostDevices {

    private static final Map<ComponentName, ServiceController<? extends Service>> RUNNING = new ConcurrentHashMap<>();
    /** The intents of binds, which Robolectric also lists as started services. */
    private static final Set<Intent> BINDS = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
    private static String sBase;

    private HostDevices() {
    }

    /** The media player plays any address, as a device's player does. */
    public static void install() {
        VodTestHost.install();
    }

    /** The screen's part: the TextureViews in the window get their surface once shown. */
    public static void display(View root) {
        VodTestHost.display(root);
    }

    /** True for the intent of a bind (not a start), which Robolectric lists among the started services. */
    public static boolean bound(Intent intent) {
        return BINDS.remove(intent);
    }

    /**
     * Runs the service that the program started: created once, then each start handed to it; its binder is what a
     * bind to its component connects to. A stopped service is destroyed, and a later start creates it again.
     */
    public static void startService(Intent intent, int startId) throws ClassNotFoundException {
        create(intent).withIntent(intent).startCommand(0, startId);
    }

    @SuppressWarnings("unchecked")
    private static ServiceController<? extends Service> create(Intent intent) throws ClassNotFoundException {
        ComponentName name = intent.getComponent();
        ServiceController<? extends Service> service = RUNNING.get(name);
        if (service == null) {
            service = Robolectric.buildService((Class<? extends Service>) Class.forName(name.getClassName()), intent).create();
            RUNNING.put(name, service);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setComponent(name), name, service.get().onBind(intent));
        }
        return service;
    }

    /** The system's side of bindService: marks the bind, which Robolectric connects to the service's binder. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class Binds extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            BINDS.add(intent);
            return super.bindService(intent, connection, flags);
        }
    }

    /** Destroys the services that the program stopped. */
    public static void stopServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = RUNNING.remove(intent.getComponent());
            if (service != null) {
                System.out.println("SERVICE STOP " + intent.getComponent().getClassName());
                service.destroy();
            }
        }
    }

    /**
     * The phone's key forms: CAST_LIVE&lt;presenter uid&gt; casts that presenter's live room, CAST_VIDEO&lt;video
     * id&gt; a video, CAST_SEEK&lt;seconds&gt; seeks, CAST_STOP stops, CAST_STATE asks the transport state. The
     * phone first finds the TV (SSDP M-SEARCH for a media renderer, then its description). False for other keys.
     */
    public static boolean phone(String key) throws Exception {
        if (!key.startsWith("CAST_")) {
            return false;
        }
        System.out.println("PHONE " + key);
        if (sBase == null) {
            String answer;
            try {
                answer = CastSender.call(() -> CastSender.search(Integer.parseInt(System.getProperty("cast.ssdp.port")),
                        com.dallevex.cast.Constant.DEVICE_TYPE_MEDIA_RENDERER));
            } catch (ExecutionException e) {
                if (!(e.getCause() instanceof AssertionError)) {
                    throw e;
                }
                answer = ""; // the search's tries ended with no answer (the receiver is off)
            }
            Matcher location = Pattern.compile("LOCATION: (\\S+)").matcher(answer);
            if (!location.find()) {
                System.out.println("PHONE M-SEARCH: no TV answered");
                return true;
            }
            String description = CastSender.call(() -> CastSender.http("GET", location.group(1), null, null));
            Matcher friendly = Pattern.compile("<friendlyName>(.*?)</friendlyName>").matcher(description);
            System.out.println("PHONE M-SEARCH -> " + location.group(1) + " " + (friendly.find() ? friendly.group(1) : ""));
            sBase = location.group(1).substring(0, location.group(1).lastIndexOf('/'));
        }
        String arg = key.replaceFirst("CAST_[A-Z]+", "");
        if (key.startsWith("CAST_LIVE")) {
            soap("SetAVTransportURI", "<CurrentURI>http://127.0.0.1/" + arg + ".flv?" + mark(DLNALiveModule.class, "LIVE_URL_FIX_PARAMS")
                    + "</CurrentURI><AnchorId>" + arg + "</AnchorId>");
            soap("Play", "<Speed>1</Speed>");
        } else if (key.startsWith("CAST_VIDEO")) {
            soap("SetAVTransportURI", "<CurrentURI>http://127.0.0.1/" + arg + ".mp4?" + mark(DLNAVideoModule.class, "VIDEO_URL_FIX_PARAMS")
                    + "</CurrentURI><VideoId>" + arg + "</VideoId>");
        } else if (key.startsWith("CAST_SEEK")) {
            int s = Integer.parseInt(arg);
            soap("Seek", String.format("<Unit>REL_TIME</Unit><Target>%02d:%02d:%02d</Target>", s / 3600, s / 60 % 60, s % 60));
        } else if (key.equals("CAST_STOP")) {
            soap("Stop", "");
        } else if (key.equals("CAST_STATE")) {
            Matcher state = Pattern.compile("<CurrentTransportState>(.*?)</CurrentTransportState>").matcher(soap("GetTransportInfo", ""));
            System.out.println("PHONE state " + (state.find() ? state.group(1) : "?"));
        }
        return true;
    }

    private static String soap(String action, String arguments) throws Exception {
        String answer = CastSender.call(() -> CastSender.soap(sBase, action, "<InstanceID>0</InstanceID>" + arguments));
        System.out.println("PHONE " + action + " -> " + answer.substring(0, answer.indexOf(' ')));
        return answer;
    }

    /** The parameter by which the program knows its own app's cast addresses, as that app marks them. */
    private static String mark(Class<?> module, String field) throws ReflectiveOperationException {
        java.lang.reflect.Field f = module.getDeclaredField(field);
        f.setAccessible(true);
        return (String) f.get(null);
    }
}
