/*
 * Holds the module's shared state as bindable properties, plus the saved auto-login record under a
 * preference key. reset clears only the session fields. The saved record, autoLoginState,
 * anonymousLoginUid and mLastUid survive, so failures and kicks end a session without forgetting
 * the account.
 */
package com.dallevex.nftv.login.impl;

import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.preference.JsonPreference;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.LoginInfo;

public class LoginProperties {
    //缓存登陆账号的key
    private static final String MarkAutoLoginInfo = "yyLoginInfo";

    //============
    //本地存储
    //自动登陆(缓存)影响的状态（不包含登陆只影响状态的数据 如passport等)
    final JsonPreference<LoginInfo> autoLoginInfo = new JsonPreference<LoginInfo>(null, MarkAutoLoginInfo) {

    };


    //自动登陆的状态
    final DependencyProperty<EventLogin.AutoLoginState> autoLoginState = new DependencyProperty<>(EventLogin.AutoLoginState.NotStarted);

    //===========
    final DependencyProperty<String> passport = new DependencyProperty<>("");
    /**
     * Stays -1 until a login succeeds, matching the interface rule that getUid returns -1 when not
     * logged in.
     */
    final DependencyProperty<Long> uid = new DependencyProperty<>(-1L);
    final DependencyProperty<Long> anonymousLoginUid = new DependencyProperty<>(0L);//匿名id
    //登陆的状态
    final DependencyProperty<EventLogin.LoginState> loginState = new DependencyProperty<>(EventLogin.LoginState.NoLogin);
    //当前登陆账号的信息(loginState是logined状态时有效,）
    final DependencyProperty<LoginInfo> loginInfo = new DependencyProperty<>(new LoginInfo(0, -1));
    /**
     * Starts at 0 and takes the saved uid in the constructor. onLoginSuccess updates it later, and
     * reset leaves it alone.
     */
    final DependencyProperty<Long> mLastUid;

    public LoginProperties(){
        mLastUid = new DependencyProperty<Long>(0L);
        try {
            // With no saved record, get() returns null and the dereference throws; the catch
            // leaves the value at 0.
            mLastUid.set(autoLoginInfo.get().uid);
        }catch (Exception e){
            // 没有缓存的登陆信息时保持默认值
        }
    }



    /**
     * 重置大部分属性，只保留AutoLogin相关的部分
     */
    void reset() {
        passport.reset();
        uid.reset();
        loginInfo.reset();
        loginState.reset();
    }
}
