// Stand-in for the handler events of the login SDK's earlier version (com.hysdkproxy.LoginEvent).
package com.hysdkproxy;

public class LoginEvent {

    /** Message id of an auth result, the same as the current version's. */
    public static final int EVENT_LOGIN_RES_NG = com.sydarel.core.LoginEvent.EVENT_LOGIN_RES_NG;

    public static class LoginResNGEvent {
    }
}
