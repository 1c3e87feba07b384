package com.dallevex.oak.componentkit.service;

import android.os.Handler;

import com.android.volley.RequestQueue;
import com.dallevex.mtp.hyns.volley.MtpVolleyTransporter;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.transmit.impl.hysignal.biz.HySignalPushManager;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.http.v2.HttpFunction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The end of the program that an earlier test started in this JVM, as the end of its process would be: its
 * services stop (and so leave the event bus), its push listeners no longer hear the push link, and the answers to its
 * requests still on their way reach no one. Tests that start the program's services anew begin with it, so that only
 * their own program answers events and pushes.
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
        // (the videos asked for by a room that an earlier test left came to the next test's room of the same anchor)
        RequestQueue requests = (RequestQueue) field(MtpVolleyTransporter.class, "sQueue").get(null);
        if (requests != null) {
            requests.cancelAll(request -> true);
        }
        Handler answers = (Handler) field(HttpFunction.class, "sMainHandler").get(null);
        if (answers != null) {
            answers.removeCallbacksAndMessages(null);
        }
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
