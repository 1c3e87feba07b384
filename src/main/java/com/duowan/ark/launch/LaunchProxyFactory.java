package com.duowan.ark.launch;

/** Gives the launch proxy, backed by the process's {@link Worker}s. */
public final class LaunchProxyFactory {

    private LaunchProxyFactory() {
    }

    public static LaunchProxy create() {
        return new LaunchProxy() {
            @Override
            public void init() {
                for (Worker worker : Worker.values()) {
                    worker.init();
                }
            }

            @Override
            public void postRunnable(Runnable runnable, LaunchType type) {
                Worker.valueOf(type.name()).postRunnable(runnable);
            }
        };
    }
}
