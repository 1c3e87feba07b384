// Stand-in for the login SDK's HYHandler (com.sydarel.handler.HYHandler): a Handler whose methods
// annotated with @MessageHandler receive the SDK's events whose message id matches.
package com.sydarel.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

public class HYHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    public HYHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        for (Class<?> c = getClass(); c != null && c != HYHandler.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                MessageHandler mh = m.getAnnotation(MessageHandler.class);
                Class<?>[] params = m.getParameterTypes();
                if (mh == null || mh.message() != msg.what || params.length != 1 || !params[0].isInstance(msg.obj)) {
                    continue;
                }
                try {
                    m.setAccessible(true);
                    m.invoke(this, msg.obj);
                } catch (Exception e) {
                    Log.e("HYHandler", "handler " + m.getName() + " failed", e);
                }
            }
        }
    }
}
