// Stand-in for the auth events of the login SDK's earlier version (com.hysdkproxy.proxydata.AuthEvent), the form
// the tablet program reads. com.hysdkproxy.HYHandler turns the proxy's current events into these.
package com.hysdkproxy.proxydata;

import java.util.ArrayList;

public class AuthEvent {

    public static class AuthBaseEvent {
        public int uiAction;
        public int errCode;
        public String description = "";
        public String uid = "";

        public String getUid() {
            return uid;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{uiAction=" + uiAction + ", errCode=" + errCode + ", description="
                    + description + ", uid=" + uid + "}";
        }
    }

    /** A further check that a login needs: strategy 1 picture, 2 mobile token, 4 YY token, 8 SMS, 16 web, 32 SMS up. */
    public static class NextVerify {
        public int strategy;
        public String data = "";
        public String promptTitle = "";
        public String promptContent = "";
    }

    /** uiAction 0 success, 1 failure, 2 a further check is needed, 4/5 that check failed. */
    public static class LoginEvent extends AuthBaseEvent {
        public ArrayList<NextVerify> nextVerifies = new ArrayList<>();
    }

    public static class SendSmsEvent extends AuthBaseEvent {
    }

    public static class RefreshPicEvent extends AuthBaseEvent {
        public String pic = "";
    }

    public static class CheckModPwdEvent extends AuthBaseEvent {
    }

    public static class VerifySmsCodeEvent extends AuthBaseEvent {
    }

    public static class SmsModPwdEvent extends AuthBaseEvent {
    }

    public static class CheckRegisterEvent extends AuthBaseEvent {
    }

    public static class RegisterEvent extends AuthBaseEvent {
    }
}
