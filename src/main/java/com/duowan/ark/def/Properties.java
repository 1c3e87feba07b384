package com.duowan.ark.def;

import com.duowan.ark.bind.DependencyProperty;

/** Device state that screens and modules follow. */
public final class Properties {

    /** The kind of the active network as NetworkUtils.getNetWorkType() names it ("none" when offline). */
    public static final DependencyProperty<String> networkType = new DependencyProperty<>("");

    private Properties() {
    }
}
