package com.duowan.ark.bind;

/**
 * Shows a property's value on a view host; bound to a {@link DependencyProperty} and called with
 * each new value.
 *
 * @return whether the value was shown
 */
public abstract class ViewBinder<V, T> {

    public ViewBinder() {
    }

    /**
     * @param acceptNull whether the binder is meant to be handed null values; every binder is
     *                   handed each value, null included, so both kinds behave alike
     */
    public ViewBinder(boolean acceptNull) {
    }

    public abstract boolean bindView(V view, T value);
}
