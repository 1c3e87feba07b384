/*
 * Declares an action that reports whether it continues when the network breaks and can be
 * executed, plus a nested factory building the login and logout actions.
 */
package com.dallevex.nftv.login.impl.action;

import com.duowan.ark.util.KLog;

public interface IUdbAction {

    boolean continueNetBroken();

    void execute();

    class Creator {

        public static IUdbAction creditLogin(long lUid) {
            // Only a positive uid gets a credit login; zero or negative is logged and answered
            // with a NullAction carrying a failure message, so callers never receive null.
            if (lUid > 0){
                return new LoginAction.Credit(lUid);
            } else {
                KLog.debug("IUdbAction_Creator", "[login] unsupported login: "+lUid);
                return new NullAction("登录失败");
            }
        }

        public static IUdbAction h5Login(String token) {
            return new LoginAction.H5(token);
        }

        public static IUdbAction passpostLogin(String account, String password) {
            return new LoginAction.Password(account, password);
        }

        public static IUdbAction logout(){
            return new LogOutAction();
        }
    }

}
