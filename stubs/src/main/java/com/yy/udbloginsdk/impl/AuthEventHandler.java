// Stand-in for the older UDB login SDK's event dispatcher (com.yy.udbloginsdk.impl.AuthEventHandler).
package com.yy.udbloginsdk.impl;

import com.yy.udbauth.AuthEvent;
import com.yy.udbloginsdk.EventWatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthEventHandler {
    private static final AuthEventHandler sInstance = new AuthEventHandler();
    private final List<EventWatcher> mWatchers = new CopyOnWriteArrayList<>();

    public static AuthEventHandler getInstance() {
        return sInstance;
    }

    public void addEventWatcher(EventWatcher watcher) {
        if (!mWatchers.contains(watcher)) {
            mWatchers.add(watcher);
        }
    }

    public void removeEventWatcher(EventWatcher watcher) {
        mWatchers.remove(watcher);
    }

    public void dispatch(AuthEvent.AuthBaseEvent event) {
        for (EventWatcher watcher : mWatchers) {
            watcher.onEvent(event);
        }
    }
}
