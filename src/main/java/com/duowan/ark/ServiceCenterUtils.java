package com.duowan.ark;

import com.dallevex.mtp.api.LogApi;
import com.dallevex.oak.componentkit.service.IAbsXServiceCallback;
import com.dallevex.oak.componentkit.service.IEnv;
import com.duowan.ark.app.ArkLogImpl;

/** What ServiceCenter is started with in this app: KLog, the app's build kind, and the event bus. */
public final class ServiceCenterUtils {

    private ServiceCenterUtils() {
    }

    public static LogApi getServiceCenterLogApiImpl() {
        return new ArkLogImpl();
    }

    public static IEnv getServiceCenterIEnvImpl() {
        return new IEnv() {
            @Override
            public boolean isDebug() {
                return ArkValue.debuggable();
            }

            @Override
            public boolean isSnapshot() {
                return ArkValue.isSnapshot();
            }

            @Override
            public void crashIfDebug(String logTag, Object... logParam) {
                ArkUtils.crashIfDebug("%s", text(logTag, logParam));
            }

            @Override
            public void crashIfDebug(Throwable e, String logTag, Object... logParam) {
                ArkUtils.crashIfDebug(e, "%s", text(logTag, logParam));
            }
        };
    }

    private static String text(String tag, Object... params) {
        StringBuilder text = new StringBuilder(String.valueOf(tag));
        if (params != null) {
            for (Object param : params) {
                text.append(' ').append(param);
            }
        }
        return text.toString();
    }

    /** A started service receives the bus's events until it stops. */
    public static IAbsXServiceCallback getServiceCenterIAbsXServiceCallback() {
        return new IAbsXServiceCallback() {
            @Override
            public void onServiceStart(Object service) {
                ArkUtils.register(service);
            }

            @Override
            public void onServiceStop(Object service) {
                ArkUtils.unregister(service);
            }

            @Override
            public void dispatchEvent(Object target, Object event) {
                ArkUtils.send(event);
            }
        };
    }
}
