// Stand-in for the older UDB login SDK's event watcher (com.yy.udbloginsdk.EventWatcher).
package com.yy.udbloginsdk;

import com.yy.udbauth.AuthEvent;

public interface EventWatcher {
    void onEvent(AuthEvent.AuthBaseEvent event);
}
