package com.duowan.ark.bind;

/**
 * Shows a property's value on a view host; bound to a {@link DependencyProperty} and called with
 * each new value.
 *
 * @return whether the value was shown
 */
public abstract class ViewBinder<V, T> {

    public abstract boolean bindView(V view, T value);
}
