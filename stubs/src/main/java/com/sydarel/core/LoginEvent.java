// Stand-in for the login SDK's handler events (com.sydarel.core.LoginEvent).
package com.sydarel.core;

public class LoginEvent {

    /** Message id of an auth result (LoginResNGEvent). */
    public static final int EVENT_LOGIN_RES_NG = 110004;
    /** Message id of a kick-off notice (ETLoginKickoff). */
    public static final int EVENT_KICKOFF = 10019;

    public static class LoginResNGEvent {
    }

    public static class ETLoginKickoff {
        public int uReason;
        public byte[] strReason = new byte[0];
    }
}
