/*
 * Singleton with init and event-reporting entry points whose bodies are empty, so every call
 * returns without recording anything.
 */
package com.dallevex.android.common.stats;

public class StatsService {

    private static StatsService ourInstance = new StatsService();

    public static StatsService getInstance() {
        return ourInstance;
    }

    private StatsService() {
    }

    public void init() {

    }

    public void reportTimesEvent(String event) {

    }

    public void reportTimesEvent(String event, String kv) {

    }

}
