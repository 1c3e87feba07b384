package com.duowan.ark;

import com.duowan.ark.bind.DependencyProperty;

/** Framework-wide properties; a change of each is also sent on the bus as its *Set event. */
public final class ArkProperties {

    /** Whether a network connection is up; kept by NetworkModule. Sends {@link NetworkAvailableSet}. */
    public static final DependencyProperty<Boolean> networkAvailable = new DependencyProperty<>(true);

    static {
        networkAvailable.getEntity().subscribe(new DependencyProperty.Observer<Boolean>() {
            private Boolean mOld;

            @Override
            public void onPropChange(Boolean value) {
                if (mOld != null) {
                    ArkUtils.send(new NetworkAvailableSet<>(mOld, value));
                }
                mOld = value;
            }
        });
    }

    private ArkProperties() {
    }

    public static class NetworkAvailableSet<T> {
        public final T oldValue;
        public final T newValue;

        public NetworkAvailableSet(T oldValue, T newValue) {
            this.oldValue = oldValue;
            this.newValue = newValue;
        }
    }
}
