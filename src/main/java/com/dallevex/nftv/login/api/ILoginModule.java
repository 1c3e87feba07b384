/*
 * Public contract of the login service. Callers start logins (auto, phone code, account, H5) and
 * log out. They also read or observe the login state, uid, last uid and anonymous uid. Observers
 * attach through the bind methods and must detach with the matching unbind call, using the same
 * target.
 */
package com.dallevex.nftv.login.api;

import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;

/**
 * 登陆相关接口
 */
public interface ILoginModule {


    //使用hysdk
    int USE_HUYA_LOGIN = 0;

    /**
     * 是否已登陆
     */
    boolean isLogin();

    /**
     * 获取uid
     * 未登陆情况下返回-1
     */
    long getUid();

    /**
     * 获取最后一次登陆的uid
     */
    long getLastUid();

    /**
     * 获取默认的Token
     */
    EventLogin.UdbToken getDefaultToken();

    /**
     * 获取匿名账号uid
     * 未匿名登陆情况下返回0
     */
    long getAnonymousUid();

    /**
     * 获取udb登陆的参数
     */
    String getQUrlData();

    /**
     * 退出登陆
     */
    void logOut();

    /**
     * 启动时尝试自动登陆
     */
    void tryAutoLogin();


    /**
     * 请求验证码
     */
    void requestVerifyCode(String phone);

    /**
     * 手机登陆
     */
    void mobileLogin(String phone, String code);

    /**
     * 账号登录
     */
    void passportLogin(String phone, String code);

    /**
     * H5登录
     */
    void h5Login(String data);

    /**
     * 获取当前的登陆状态
     */
    EventLogin.LoginState getLoginState();

    /**
     * 获取登陆的信息，
     * @return 未登陆返回login_type为-1的信息
     */
    LoginInfo getLoginInfo();

    /**
     * 获取登陆类型
     */
    String getLoginType();

    <V> void bindLoginState(V target, ViewBinder<V, EventLogin.LoginState> viewBinder);

    /**
     * Pass the same target given to bindLoginState so that its binding is removed.
     */
    void unBindLoginState(Object target);

    <V> void bindUid(V target, ViewBinder<V, Long> viewBinder);

    /**
     * Pass the same target given to bindUid.
     */
    void unBindUid(Object target);

    /**
     * 获取否是虎牙登录方式
     */
    boolean isHuyaLogin();

    /**
     * 获取扫码登录URL
     */
    String getHuyaLoginURL();

    /**
     * Returns the observable property itself, unlike getLastUid, which returns a single value read
     * from the saved record.
     */
    DependencyProperty.Entity<Long> getLastUidEntity();

    /**
     * 获取直播使用的uid
     */
    long getLiveUid();

    /**
     * 清空本地匿名id
     */
    void clearLocalAnonymousId();
}
