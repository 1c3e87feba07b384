// Stand-in for the proxy event wrapper of the login SDK's earlier version (com.hysdkproxy.ProxyEventHandlerEx).
package com.hysdkproxy;

import com.hysdkproxy.proxydata.AuthEvent;

public class ProxyEventHandlerEx {

    /** Carries one auth event from the proxy to the app's handler. */
    public static class ProxyLoginResNGEvent extends LoginEvent.LoginResNGEvent {
        public final AuthEvent.AuthBaseEvent event;

        public ProxyLoginResNGEvent(AuthEvent.AuthBaseEvent event) {
            this.event = event;
        }
    }
}
