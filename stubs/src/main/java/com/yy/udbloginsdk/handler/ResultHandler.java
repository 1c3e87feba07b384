// Stand-in for the older UDB login SDK's result watcher (com.yy.udbloginsdk.handler.ResultHandler).
package com.yy.udbloginsdk.handler;

import android.util.Log;

import com.yy.udbauth.AuthEvent;
import com.yy.udbloginsdk.EventWatcher;

public class ResultHandler implements EventWatcher {
    private static final ResultHandler sInstance = new ResultHandler();

    public static ResultHandler getInstance() {
        return sInstance;
    }

    @Override
    public void onEvent(AuthEvent.AuthBaseEvent event) {
        Log.i("ResultHandler", "event " + event);
    }
}
