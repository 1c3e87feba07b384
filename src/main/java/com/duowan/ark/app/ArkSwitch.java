package com.duowan.ark.app;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Named on/off switches of the debug tools, shown and flipped on the debug server's admin page. */
public final class ArkSwitch {

    private static final ArkSwitch INSTANCE = new ArkSwitch();

    private final Map<String, Boolean> mSwitches = Collections.synchronizedMap(new LinkedHashMap<String, Boolean>());

    private ArkSwitch() {
    }

    public static ArkSwitch instance() {
        return INSTANCE;
    }

    public void setEnable(String name, boolean enable) {
        mSwitches.put(name, enable);
    }

    public Boolean isEnable(String name) {
        Boolean enable = mSwitches.get(name);
        return enable != null && enable;
    }

    public Set<String> keySet() {
        synchronized (mSwitches) {
            return new java.util.LinkedHashSet<>(mSwitches.keySet());
        }
    }
}
