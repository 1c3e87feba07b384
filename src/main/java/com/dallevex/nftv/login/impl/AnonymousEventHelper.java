package com.dallevex.nftv.login.impl;

import com.sydarel.core.AuthEvent;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Anonymous login results, and the local id used when no uid is known yet.
 */
class AnonymousEventHelper {

    static void parseEvent(AuthEvent.AnonymousEvent event, UdbEventParser.Callback callback) {
        if (event.uiAction == AuthEvent.LoginEvent.UI_ACTION_SUCCESS) {
            callback.onAnonymousLoginSuccess(event.uid);
        } else {
            callback.onAnonymousLoginFail(event.errCode);
        }
    }

    static long getLocalAnonymousUid() {
        return ThreadLocalRandom.current().nextLong(1L << 40, 1L << 41);
    }
}
