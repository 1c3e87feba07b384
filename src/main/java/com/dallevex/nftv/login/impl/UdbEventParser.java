/*
 * Routes auth events from the login SDK to a Callback. Login results go to LoginEventHelper and
 * anonymous results to AnonymousEventHelper. Any other event type is logged at debug level and
 * dropped. LoginModule passes itself as the callback from its handler thread.
 */
package com.dallevex.nftv.login.impl;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.login.api.EventLogin;
import com.sydarel.core.AuthEvent;

public class UdbEventParser {

    private static final String TAG = "Login_UdbEventParser";

    /**
     * Each result ends in exactly one of these calls, chosen by the helper that parses the event.
     */
    public interface Callback {

        void onLoginSuccess(long uid, String passport, boolean isNew, String des);

        void onLoginFail(EventLogin.LoginFail.Reason reason, String description, int errorCode);

        void onAnonymousLoginSuccess(String uid);

        void onAnonymousLoginFail(int errorCode);

        void onThirdPartyInfo(AuthEvent.ThirdPartyInfo thirdPartyInfo);
    }


    /**
     * Dispatches on the runtime event type; the order of the checks decides which helper gets an
     * event matching both.
     */
    public static void onEvent(AuthEvent.AuthBaseEvent event, Callback callback) {
        KLog.debug(TAG, "AuthBaseEvent: " + event);

        if (event instanceof AuthEvent.LoginEvent) {
            LoginEventHelper.parseEvent((AuthEvent.LoginEvent) event, callback);
        } else if (event instanceof AuthEvent.AnonymousEvent) {
            AnonymousEventHelper.parseEvent((AuthEvent.AnonymousEvent) event, callback);
        }
    }


}
