package com.dallevex.nftv.login.impl;

import com.dallevex.nftv.login.api.EventLogin;
import com.sydarel.core.AuthEvent;

/**
 * Turns an SDK login event into a success or a failure with its reason.
 */
class LoginEventHelper {

    static void parseEvent(AuthEvent.LoginEvent event, UdbEventParser.Callback callback) {
        if (event.uiAction == AuthEvent.LoginEvent.UI_ACTION_SUCCESS) {
            callback.onLoginSuccess(event.uid, event.passport, event.isNewUser, event.description);
            return;
        }
        EventLogin.LoginFail.Reason reason;
        switch (event.errCode) {
            case AuthEvent.LoginEvent.ERR_VERIFY_CODE:
                reason = EventLogin.LoginFail.Reason.VerifyError;
                break;
            case AuthEvent.LoginEvent.ERR_CREDIT:
                reason = EventLogin.LoginFail.Reason.AutoLoginFail;
                break;
            default:
                reason = EventLogin.LoginFail.Reason.UdbAuthFail;
                break;
        }
        callback.onLoginFail(reason, event.description, event.errCode);
    }
}
