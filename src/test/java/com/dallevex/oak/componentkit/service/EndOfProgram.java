package com.dallevex.oak.componentkit.service;

import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.transmit.impl.hysignal.biz.HySignalPushManager;
import com.duowan.ark.ArkUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The end of the program that an earlier test started in this JVM, as the end of its process would be: its
 * services stop (and so leave the event bus), and its push listeners no longer hear the push link. Tests that
 * start the program's services anew begin with it, so that only their own program answers events and pushes.
 */
public final class EndOfProgram {

    private EndOfProgram() {
    }

    public static void run() throws ReflectiveOperationException {
        ServiceMgr services = (ServiceMgr) field(ServiceCenter.class, "mServiceMsg").get(ServiceCenter.instance());
        if (services != null) {
            List<Object> started;
            synchronized (services) {
                started = new ArrayList<>(((Map<?, ?>) field(ServiceMgr.class, "mServices").get(services)).values());
            }
            for (Object service : started) {
                if (service instanceof AbsBaseXService) {
                    ((AbsBaseXService) service).stop();
                }
            }
        }
        // and the services of the programs before it, which the service center no longer holds
        for (Object bus : new Object[]{de.greenrobot.event.EventBus.getDefault(), org.greenrobot.eventbus.EventBus.getDefault()}) {
            List<Object> subscribers;
            Map<?, ?> bySubscriber = (Map<?, ?>) field(bus.getClass(), "typesBySubscriber").get(bus);
            synchronized (bus) {
                subscribers = new ArrayList<>(bySubscriber.keySet());
            }
            for (Object subscriber : subscribers) {
                if (subscriber instanceof AbsBaseXService) {
                    ((AbsBaseXService) subscriber).stop();
                    ArkUtils.unregister(subscriber);
                }
            }
        }
        ((List<?>) field(HySignalPushManager.class, "mListeners").get(HySignalPushManager.getInstance())).clear();
        // the live session followed the ended program's player: the next program's session follows its own (none
        // before the first program of the JVM)
        if (services != null) field(LivingSession.class, "mListening").setBoolean(LivingSession.getInstance(), false);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
