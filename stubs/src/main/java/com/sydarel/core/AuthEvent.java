// Stand-in for the login SDK's auth events (com.sydarel.core.AuthEvent): the results that the
// stand-in LoginProxy hands to the app, in the form LoginModule's UdbEventParser reads.
package com.sydarel.core;

public class AuthEvent {

    public static class AuthBaseEvent {
        public String context = "";
    }

    /** Result of a login (phone + SMS, credit, QR/H5, passport). */
    public static class LoginEvent extends AuthBaseEvent {
        public static final int UI_ACTION_SUCCESS = 0;
        public static final int UI_ACTION_FAIL = 1;
        public static final int ERR_VERIFY_CODE = 1;
        public static final int ERR_CREDIT = 2;
        public static final int ERR_QR = 3;

        public int uiAction;
        public int errCode;
        public String description = "";
        public long uid;
        public String passport = "";
        public boolean isNewUser;

        public long getUid() {
            return uid;
        }

        @Override
        public String toString() {
            return "LoginEvent{uiAction=" + uiAction + ", errCode=" + errCode + ", description=" + description
                    + ", uid=" + uid + ", isNewUser=" + isNewUser + "}";
        }
    }

    /** Result of an anonymous login. */
    public static class AnonymousEvent extends AuthBaseEvent {
        public int uiAction;
        public int errCode;
        public String uid = "";

        @Override
        public String toString() {
            return "AnonymousEvent{uiAction=" + uiAction + ", errCode=" + errCode + ", uid=" + uid + "}";
        }
    }

    /** Third-party account data; the stand-in offers no third-party login. */
    public static class ThirdPartyInfo {
    }
}
