// Stand-in for the older UDB auth SDK's events (com.yy.udbauth.AuthEvent).
package com.yy.udbauth;

public class AuthEvent {
    public static class AuthBaseEvent {
        public String context = "";
    }
}
