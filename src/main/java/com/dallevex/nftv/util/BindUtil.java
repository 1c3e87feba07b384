package com.dallevex.nftv.util;

import android.os.Handler;
import android.os.Looper;

import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Binds a view host to a {@link DependencyProperty}: the binder shows the current value at once and each later
 * value, always on the main thread, until {@link #unbinding} (one binding per host and property).
 */
public class BindUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<Object, Map<DependencyProperty<?>, DependencyProperty.Observer<?>>> sBindings =
            new WeakHashMap<>();

    public static <V, T> void bindingView(final V view, DependencyProperty<T> property, final ViewBinder<V, T> binder) {
        if (view == null || property == null || binder == null) {
            return;
        }
        unbinding(view, property);
        DependencyProperty.Observer<T> observer = new DependencyProperty.Observer<T>() {
            @Override
            public void onPropChange(final T value) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    binder.bindView(view, value);
                } else {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            binder.bindView(view, value);
                        }
                    });
                }
            }
        };
        synchronized (sBindings) {
            Map<DependencyProperty<?>, DependencyProperty.Observer<?>> bindings = sBindings.get(view);
            if (bindings == null) {
                bindings = new HashMap<>();
                sBindings.put(view, bindings);
            }
            bindings.put(property, observer);
        }
        property.subscribe(observer);
    }

    @SuppressWarnings("unchecked")
    public static <V, T> void unbinding(V view, DependencyProperty<T> property) {
        DependencyProperty.Observer<T> observer;
        synchronized (sBindings) {
            Map<DependencyProperty<?>, DependencyProperty.Observer<?>> bindings = sBindings.get(view);
            if (bindings == null) {
                return;
            }
            observer = (DependencyProperty.Observer<T>) bindings.remove(property);
            if (bindings.isEmpty()) {
                sBindings.remove(view);
            }
        }
        if (observer != null) {
            property.unsubscribe(observer);
        }
    }
}
