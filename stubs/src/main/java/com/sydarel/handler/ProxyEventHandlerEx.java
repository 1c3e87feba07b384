// Stand-in for the login SDK's proxy event wrapper (com.sydarel.handler.ProxyEventHandlerEx).
package com.sydarel.handler;

import com.sydarel.core.AuthEvent;
import com.sydarel.core.LoginEvent;

public class ProxyEventHandlerEx {

    /** Carries one auth event from the proxy to the app's handler. */
    public static class ProxyLoginResNGEvent extends LoginEvent.LoginResNGEvent {
        public final AuthEvent.AuthBaseEvent event;

        public ProxyLoginResNGEvent(AuthEvent.AuthBaseEvent event) {
            this.event = event;
        }
    }
}
