package com.duowan.ark.def;

/** Application lifecycle events that BaseApp sends on the bus. */
public final class ArkEvent {

    private ArkEvent() {
    }

    /** The main process has started its modules. */
    public static class AppLaunched {
    }

    public static class AppTerminate {
    }

    public static class AppLowMemory {
    }
}
