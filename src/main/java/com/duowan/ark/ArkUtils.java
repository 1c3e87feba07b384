package com.duowan.ark;

import com.duowan.ark.util.KLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus. Subscribers mark their methods with the Subscribe annotation of either
 * EventBus generation (de.greenrobot.event or org.greenrobot.eventbus); an object is registered on
 * each bus whose annotation it uses, and every event is posted on both.
 */
public final class ArkUtils {

    private static final String TAG = "ArkUtils";

    private static final de.greenrobot.event.EventBus OLD_BUS = de.greenrobot.event.EventBus.getDefault();
    private static final org.greenrobot.eventbus.EventBus NEW_BUS = org.greenrobot.eventbus.EventBus.getDefault();

    /** Per subscriber class: bit 1 = has old-bus methods, bit 2 = has new-bus methods. */
    private static final Map<Class<?>, Integer> sKinds = new ConcurrentHashMap<>();

    private ArkUtils() {
    }

    public static void send(Object event) {
        OLD_BUS.post(event);
        NEW_BUS.post(event);
    }

    /** Delivers the event to its subscribers before returning (those not bound to another thread). */
    public static void call(Object event) {
        send(event);
    }

    public static synchronized void register(Object subscriber) {
        int kind = kindOf(subscriber.getClass());
        if ((kind & 1) != 0 && !OLD_BUS.isRegistered(subscriber)) {
            OLD_BUS.register(subscriber);
        }
        if ((kind & 2) != 0 && !NEW_BUS.isRegistered(subscriber)) {
            NEW_BUS.register(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        if (OLD_BUS.isRegistered(subscriber)) {
            OLD_BUS.unregister(subscriber);
        }
        if (NEW_BUS.isRegistered(subscriber)) {
            NEW_BUS.unregister(subscriber);
        }
    }

    public static boolean networkAvailable() {
        return Boolean.TRUE.equals(ArkProperties.networkAvailable.get());
    }

    /** A broken assumption: throws in debuggable builds, only logs in release ones. */
    public static void crashIfDebug(String message, Object... args) {
        crashIfDebug((Throwable) null, message, args);
    }

    public static void crashIfDebug(Throwable throwable, String message, Object... args) {
        String text = format(message, args);
        if (ArkValue.debuggable()) {
            throw new RuntimeException(text, throwable);
        }
        KLog.error(TAG, text, throwable);
    }

    private static String format(String message, Object... args) {
        try {
            return args == null || args.length == 0 ? message : String.format(Locale.US, message, args);
        } catch (Exception e) {
            return message;
        }
    }

    private static int kindOf(Class<?> type) {
        Integer kind = sKinds.get(type);
        if (kind == null) {
            int k = 0;
            for (Class<?> c = type; c != null && !isSystemClass(c.getName()); c = c.getSuperclass()) {
                Method[] methods;
                try {
                    methods = c.getDeclaredMethods();
                } catch (Throwable e) {
                    methods = c.getMethods();
                }
                for (Method m : methods) {
                    k |= has(m, de.greenrobot.event.Subscribe.class) ? 1 : 0;
                    k |= has(m, org.greenrobot.eventbus.Subscribe.class) ? 2 : 0;
                }
            }
            kind = k;
            sKinds.put(type, kind);
        }
        return kind;
    }

    private static boolean has(Method m, Class<? extends Annotation> annotation) {
        return m.getAnnotation(annotation) != null;
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}
