/*
 * Runs the login state machine on top of LoginProxy. tryAutoLogin configures the proxy, registers
 * a reply handler and then tries the saved account. Each login method marks the state as Logining
 * and sends an action through realAuth, which checks the network and arms a 20-second timeout.
 * Replies arrive on the handler thread, pass through UdbEventParser and land in the Callback
 * methods, which update the shared LoginProperties and send EventLogin events. init, called from
 * onStart, must run before anything else, because every path reads mLoginProperties.
 */
package com.dallevex.nftv.login.impl;

import android.text.TextUtils;

import com.duowan.ark.ArkProperties;
import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.bind.DependencyProperty;
import com.duowan.ark.bind.ViewBinder;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.DecimalUtils;
import com.dallevex.mtp.utils.Utils;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.device.DeviceUtil;
import com.dallevex.nftv.login.api.EventLogin;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.login.api.LoginInfo;
import com.dallevex.nftv.login.impl.action.IUdbAction;
import com.dallevex.nftv.login.impl.action.LoginAction;
import com.dallevex.nftv.login.impl.action.NullAction;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.util.BindUtil;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.sydarel.bean.ResGetTicket;
import com.sydarel.core.AuthEvent;
import com.sydarel.core.LoginEvent;
import com.sydarel.handler.HYHandler;
import com.sydarel.handler.ProxyEventHandlerEx;
import com.sydarel.util.HuyaDeveloperUtils;
import com.hysdkproxy.LoginProxy;

import java.util.concurrent.atomic.AtomicInteger;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class LoginModule extends AbsXService implements ILoginModule, UdbEventParser.Callback {

    private static final String TAG = "LoginModule";

    /**
     * Cached local anonymous uid for getLiveUid. 0 means not loaded yet, and clearLocalAnonymousId
     * sets it back to 0 so the next call reloads it.
     */
    private long mLocalAnonymousUid = 0;

    //已经登陆进出了的超时检测
    private static final int LOGIN_TIME_OUT= 20000;

    // Bumped whenever a login starts; a timeout only acts if no newer login has started since.
    private final AtomicInteger mLoginSeq = new AtomicInteger();

    private LoginProperties mLoginProperties;
    private HYHandler mHandler;
    /**
     * Set only by tryAutoLogin and read only by isHuyaLogin, so it is false until tryAutoLogin has
     * run.
     */
    private boolean mIsHuyaLoginModel;

    private static final String HY_QR_CODE_URL_VEHICLE = "https://qrcode-vehicle.example/t/qrcode.html?appid=";
    private static final String HY_QR_CODE_URL = "https://qrcode-tv.example/t/qrcode.html?appid=";
    private static final String HY_QR_CODE_URL_TEST = "http://qrcode-test.example/t/qrcode.html?appid=";

    /**
     * Picks the vehicle or non-vehicle QR page by device type and appends the developer app id.
     */
    private String getQrCode(){
        String url = HY_QR_CODE_URL;
        if(DeviceUtil.isNotVehicle())
            url = HY_QR_CODE_URL;
        else
            url = HY_QR_CODE_URL_VEHICLE;
        return url + HuyaDeveloperUtils.getInstance().getAppId();
    }
    private String getQrCodeTest(){
        return HY_QR_CODE_URL_TEST + HuyaDeveloperUtils.getInstance().getAppId();
    }
    // 断网重连
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onNetworkAvailable(ArkProperties.NetworkAvailableSet<Boolean> event) {
        KLog.info(TAG, "on network available change, current %b", event.newValue);
        // A true value means the network came back. autoLoginAction does nothing unless auto login
        // is still NotStarted, so this only resumes attempts that never began or were reset after
        // a no-network failure.
        if(event.newValue){
            autoLoginAction();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        init();
    }

    private void init() {
        // Creating LoginProperties loads the saved auto-login record and seeds the last uid from
        // it.
        mLoginProperties = new LoginProperties();
        // Replies are handled on a dedicated "loginThread" looper, so the callbacks run off the
        // main thread, while the timeout check runs on the main thread.
        mHandler = new HYHandler(KHandlerThread.newStartHandlerThread("loginThread").getLooper()) {
            @HYHandler.MessageHandler(message = 10019)
            public void onKickOffRes(LoginEvent.ETLoginKickoff ev) {
                String des = new String(ev.strReason);
                KLog.info(TAG, "[onKickOff], uReason=%d, des=%s", ev.uReason, des);
                LoginModule.this.onKickOff(EventLogin.LoginOut.Reason.UnKnow, des);
            }

            @HYHandler.MessageHandler(message = 110004)
            public void onAuthRes(LoginEvent.LoginResNGEvent ev) {
                // Only proxy-wrapped results are handled; the inner auth event is unwrapped and
                // parsed with this module as the callback.
                if (!(ev instanceof ProxyEventHandlerEx.ProxyLoginResNGEvent)) {
                    return;
                }
                UdbEventParser.onEvent(((ProxyEventHandlerEx.ProxyLoginResNGEvent) ev).event, LoginModule.this);
            }
        };
    }

    @Override
    public void tryAutoLogin() {
        // True when the dynamic config value equals USE_HUYA_LOGIN; an absent key defaults to that
        // same value, so the flag is then true.
        mIsHuyaLoginModel = ServiceCenter.getService(IDynamicConfigModule.class).getInt("huya_login_model", USE_HUYA_LOGIN) == USE_HUYA_LOGIN;

        LoginProxy.getInstance().setDeveloper(ArkValue.isTestEnv());

        if(DeviceUtil.isNotVehicle()){
            LoginProxy.getInstance().setBusinessType(LoginProxy.BusinessType.Yst);
            LoginProxy.getInstance().setDomainName("tv-domain.example");
        }
        LoginProxy.getInstance().init(BaseApp.gContext, "");
        // The handler is registered before autoLoginAction so that replies to the first login
        // attempt reach it.
        LoginProxy.getInstance().addHandler(mHandler);
        LoginProxy.getInstance().setHuyaua(WupHelper.getHuYaUA());
        LoginProxy.getInstance().setGuid(WupHelper.getGuid());

        //尝试登陆动作
        autoLoginAction();
    }

    private void autoLoginAction(){
        // Once auto login is Trying or Done, further calls, such as repeated network events,
        // return at once.
        if(mLoginProperties.autoLoginState.get() != EventLogin.AutoLoginState.NotStarted) {
            return;
        }

        LoginInfo info = mLoginProperties.autoLoginInfo.get();

        // With no saved record, an anonymous login starts and the state stays NotStarted, so a
        // later network-available event runs this method again.
        if(info == null){
            KLog.info(TAG, "[tryAutoLogin] false, login record is null");
            LoginProxy.getInstance().loginHyAnonymouse();
            return;
        }else if(info.uid > 0){
            // Without network the state also stays NotStarted, so the attempt resumes when the
            // network returns.
            if(ArkUtils.networkAvailable()) {
                KLog.info(TAG, "[tryAutoLogin] start auto login");
                //开始做自动登陆
                mLoginProperties.autoLoginState.set(EventLogin.AutoLoginState.Trying);
                creaditLogin(info.uid);
            } else {
                KLog.info(TAG, "[tryAutoLogin] network is not available");
            }
        }else{
            // A saved uid of 0 or below gets an anonymous login and ends auto login as Done.
            LoginProxy.getInstance().loginHyAnonymouse();
            KLog.info(TAG, "[tryAutoLogin] false, login uid:%s", info.uid);
            mLoginProperties.autoLoginState.set(EventLogin.AutoLoginState.Done);
        }
    }

    private void creaditLogin(long uid) {
        // The object stored here is the one onLoginSuccess later fills with the confirmed uid.
        LoginInfo loginInfo = new LoginInfo(uid, LoginInfo.LoginType.TYPE_HY.value);
        mLoginProperties.loginInfo.set(loginInfo);
        mLoginProperties.loginState.set(EventLogin.LoginState.Logining);

        realAuth(IUdbAction.Creator.creditLogin(uid));

    }
    @Override
    public void requestVerifyCode(String phone){
        LoginProxy.getInstance().sendLoginPhoneSms(phone);
    }

    @Override
    public void mobileLogin(String phone, String code) {
        LoginInfo loginInfo = new LoginInfo(0, LoginInfo.LoginType.TYPE_MOBILE.value);

        // Bumping the sequence makes any pending timeout from an earlier login ignore itself. This
        // path calls the proxy directly rather than realAuth, so no new timeout is armed.
        mLoginSeq.incrementAndGet();
        mLoginProperties.loginInfo.set(loginInfo);
        mLoginProperties.loginState.set(EventLogin.LoginState.Logining);
        LoginProxy.getInstance().loginPhoneSms(phone, code, false);
    }

    @Override
    public void passportLogin(String phone, String code) {
        // Empty input fails at once through onLoginFail, which also resets the session and marks
        // auto login as Done.
        if(TextUtils.isEmpty(phone)) {
            onLoginFail(EventLogin.LoginFail.Reason.NullAccount, "账号为空", -1);
            return;
        } else if(TextUtils.isEmpty(code)) {
            onLoginFail(EventLogin.LoginFail.Reason.NullPassword, "密码为空", -1);
            return;
        }

        LoginInfo loginInfo = new LoginInfo(0, LoginInfo.LoginType.TYPE_PASSPORT.value);
        mLoginProperties.loginInfo.set(loginInfo);
        mLoginProperties.loginState.set(EventLogin.LoginState.Logining);
        IUdbAction action = IUdbAction.Creator.passpostLogin(phone, Utils.getHashIfPassIsPlainText(code));
        realAuth(action);
    }

    @Override
    public void h5Login(String data) {
        // Only starts from NoLogin; a call while Logining or LoggedIn is logged and dropped.
        if(getLoginState() != EventLogin.LoginState.NoLogin) {
            KLog.error(TAG, "[h5Login] is in logging!");
            return;
        }
        mLoginProperties.loginInfo.set(new LoginInfo(0, LoginInfo.LoginType.TYPE_HY.value));
        mLoginProperties.loginState.set(EventLogin.LoginState.Logining);
        realAuth(IUdbAction.Creator.h5Login(data));
    }

    @Override
    public void logOut() {
        // The saved record is cleared first so the next start does not auto-login this account;
        // autoLoginState is left unchanged.
        mLoginProperties.autoLoginInfo.reset();
        mLoginProperties.reset();

        realAuth(IUdbAction.Creator.logout());
        // The Normal logout event is sent whatever realAuth did with the request.
        ArkUtils.send(new EventLogin.LoginOut(EventLogin.LoginOut.Reason.Normal, null));
        Report.event("status/login", "state", "未登录");
        return;
    }


    /**
     * 发送给Udb的请求
     */
    private void realAuth(IUdbAction action) {
        // 1. 先判断是否有网络，如果无网络则直接返回登录失败
        if(PUtil.isNetworkAvailable()) {
            // A NullAction becomes an Unknown failure carrying its description, and nothing is
            // executed.
            if(action instanceof NullAction){
                onLoginFail(EventLogin.LoginFail.Reason.Unknown, ((NullAction)action).getDes(), -1);
                return;
            }
            action.execute();
            // Only actions run while the network is up get a timeout; the offline branch below
            // runs without one.
            setDefaultTimeout(action);
        }else if(action.continueNetBroken()){//可以在网络中断的时候执行
            action.execute();
        }else {
            // Offline login actions fail with NoNetwork, which onLoginFail uses to restart a
            // Trying auto login; other actions are only logged.
            if(action instanceof LoginAction){
                onLoginFail(EventLogin.LoginFail.Reason.NoNetwork, "网络连接失败", -1);
            }else{
                KLog.error(TAG, "action " + action + "failed, no network");
            }
        }
    }
    /**
     * 登陆超时机制
     */
    private void setDefaultTimeout(IUdbAction action) {
        if(action instanceof LoginAction) {
            // Each armed timeout captures a new sequence number. For example, a login armed at seq
            // 1 followed 5 s later by another at seq 2 means the first timer, firing at 20 s, sees
            // 1 != 2 and does nothing.
            final int seq = mLoginSeq.incrementAndGet();
            BaseApp.runOnMainThreadDelayed(() -> {
                // Fails only if no newer login began and the state is still Logining. It then also
                // sends a logout request through realAuth.
                if(seq == mLoginSeq.get() && LoginModule.this.getLoginState() == EventLogin.LoginState.Logining) {
                    KLog.error(TAG, "[setDefaultTimeout] login time out !");
                    LoginModule.this.onLoginFail(EventLogin.LoginFail.Reason.Unknown, "登录超时", -1);
                    LoginModule.this.realAuth(IUdbAction.Creator.logout());
                }
            }, LOGIN_TIME_OUT);
        }
    }

    @Override
    public void onLoginSuccess(long uid, String passport, boolean isNew, String des) {
        KLog.info(TAG, "[onLoginSuccess], uid:%d, passport:%s, isNew:%b, des:%s", uid, passport, isNew, des);

        // A zero uid runs the full logOut path, which also clears the saved record.
        if(uid == 0) {
            KLog.info(TAG, "[onLoginSuccess],go log out cause uid is %s", uid);
            logOut();
            return;
        }

        // The LoginInfo set when the login started is updated in place, so the loginInfo property,
        // the saved record and the event share one object.
        LoginInfo loginInfo = mLoginProperties.loginInfo.get();
        loginInfo.uid = uid;

        mLoginProperties.uid.set(uid);
        mLoginProperties.mLastUid.set(uid);
        mLoginProperties.anonymousLoginUid.reset();
        mLoginProperties.passport.set(passport);
        mLoginProperties.loginState.set(EventLogin.LoginState.LoggedIn);

        // Must be read before autoLoginState is set to Done below; reading it afterwards would
        // always give false.
        boolean autoLogin = mLoginProperties.autoLoginState.get() == EventLogin.AutoLoginState.Trying;
        KLog.info(TAG, "[onLoginSuccess] login success, autoLogin=%b", autoLogin);

        // Persisting the account here is what lets the next tryAutoLogin log it in again.
        mLoginProperties.autoLoginInfo.set(loginInfo);
        mLoginProperties.autoLoginState.set(EventLogin.AutoLoginState.Done);

        ArkUtils.send(new EventLogin.LoginSuccess(autoLogin, loginInfo));
        Report.event("status/login", "state", "已登录");
    }

    @Override
    public void onLoginFail(EventLogin.LoginFail.Reason reason, String description, int errorCode) {
        KLog.info(TAG, "[onLoginFail], reason:%s, des:%s, isAuto:%b", reason.toString(), description, mLoginProperties.autoLoginState.get() == EventLogin.AutoLoginState.Trying);

        //包含自动登陆，手机登陆等的失败
        EventLogin.LoginFail event = new EventLogin.LoginFail(reason, description, errorCode);
        // Taken from the saved record when one exists, otherwise from the current uid.
        event.lastUid = getLastUid();

        ArkUtils.send(event);

        // reset keeps the saved record, so a failed manual login does not erase the account used
        // for auto login.
        mLoginProperties.reset();
        //auto login但无网络时推倒重来
        if(reason == EventLogin.LoginFail.Reason.NoNetwork &&
                mLoginProperties.autoLoginState.get() == EventLogin.AutoLoginState.Trying){
            // Resetting to NotStarted lets onNetworkAvailable start auto login again; any other
            // failure ends auto login as Done.
            mLoginProperties.autoLoginState.reset();
        }else{
            mLoginProperties.autoLoginState.set(EventLogin.AutoLoginState.Done);
        }
    }

    @Override
    public void onAnonymousLoginSuccess(String uid) {
        //匿名成功
        mLoginProperties.anonymousLoginUid.set(DecimalUtils.safelyParseLong(uid, 0));
        ArkUtils.send(new EventLogin.AnonymousLoginSuccess(uid));
    }

    @Override
    public void onAnonymousLoginFail(int errorCode) {
        // Returns the anonymous uid to its default of 0.
        mLoginProperties.anonymousLoginUid.reset();
    }

    @Override
    public void onThirdPartyInfo(AuthEvent.ThirdPartyInfo thirdPartyInfo) {
        //暂不需要
    }

    /**
     * 被踢下线
     */
    private void onKickOff(EventLogin.LoginOut.Reason reason, String description) {
        KLog.info(TAG, "[onKickOff], reason=%s, des=%s", reason.name(), description);

        // Ignored unless LoggedIn. Unlike logOut, this path keeps the saved record and sends no
        // logout request.
        if(!isLogin()) {
            KLog.info(TAG, "[onKickOff], no login, return");
            return;
        }
        mLoginProperties.reset();
        ArkUtils.send(new EventLogin.LoginOut(reason, description));
        Report.event("status/login", "state", "未登录");
    }

    ///////////////////////////////////外部方法/////////////////////////////////////////////////
    /**
     * 获取虎牙登陆 url
     */
    @Override
    public String getHuyaLoginURL() {
        // The test page is used only when the build is debuggable and the test environment is on.
        return ArkValue.debuggable() && ArkValue.isTestEnv()?getQrCodeTest():getQrCode();
    }

    @Override
    public boolean isLogin(){
        return mLoginProperties.loginState.get() == EventLogin.LoginState.LoggedIn;
    }

    @Override
    public long getUid(){
        return mLoginProperties.uid.get();
    }

    @Override
    public long getLastUid() {
        //mLoginProperties.uid这个entity也被用作LastUid，所以这里以 autologininfo为准
        return mLoginProperties.autoLoginInfo.get() != null ? mLoginProperties.autoLoginInfo.get().uid : mLoginProperties.uid.get();
    }

    /**
     * 获取Udb分配的默认Token，可能为空
     * 为空时立即重新获取一次
     */
    @Override
    public EventLogin.UdbToken getDefaultToken() {
        ResGetTicket ticket = LoginProxy.getInstance().getDefaultToken();
        // A null ticket is requested once more; if it is still null, a zero-filled token is
        // returned rather than null.
        if(ticket == null) {
            ticket = LoginProxy.getInstance().getDefaultToken();
        }
        if(ticket == null) {
            KLog.error(TAG, "getDefaultToken error ,return empty token");
            return new EventLogin.UdbToken(0, 0, "");
        }
        return new EventLogin.UdbToken(ticket.getTokenType(), ticket.getUid(), ticket.getToken());
    }

    @Override
    public long getAnonymousUid(){
        return mLoginProperties.anonymousLoginUid.get();
    }

    @Override
    public String getQUrlData(){
        return LoginProxy.getInstance().getQUrlData(0, "", "");
    }

    @Override
    public EventLogin.LoginState getLoginState(){
        return mLoginProperties.loginState.get();
    }

    @Override
    public LoginInfo getLoginInfo(){
        return mLoginProperties.loginInfo.get();
    }

    @Override
    public String getLoginType(){
        // The result is "own" for every stored login type, mobile included.
        String type = "own";
        LoginInfo loginInfo = getLoginInfo();
        if(loginInfo != null){
            if (loginInfo.login_type == LoginInfo.LoginType.TYPE_MOBILE.value) {
                // 手机登录同样返回 own
            }
        }
        return type;
    }

    @Override
    public <V> void bindLoginState(V target, ViewBinder<V, EventLogin.LoginState> viewBinder) {
        BindUtil.bindingView(target, mLoginProperties.loginState, viewBinder);
    }

    @Override
    public void unBindLoginState(Object target) {
        BindUtil.unbinding(target, mLoginProperties.loginState);
    }

    @Override
    public <V> void bindUid(V target, ViewBinder<V, Long> viewBinder) {
        BindUtil.bindingView(target, mLoginProperties.uid, viewBinder);
    }

    @Override
    public void unBindUid(Object target) {
        BindUtil.unbinding(target, mLoginProperties.uid);
    }

    @Override
    public boolean isHuyaLogin() {
        return mIsHuyaLoginModel;
    }

    @Override
    public DependencyProperty.Entity<Long> getLastUidEntity() {
        return mLoginProperties.mLastUid.getEntity();
    }

    /**
     * 直播流的uid通用接口,不能判断loginState，否则正在logining,uid被隐身覆盖。
     * 都没有时使用本地生成的匿名id
     */
    @Override
    public long getLiveUid() {
        // Falls back whenever the value is 0 or below: first the current or anonymous uid, then
        // getLastUid, then the cached local anonymous uid. For example, when not logged in with
        // anonymous uid 0 and no saved record, getLastUid returns the uid default of -1, so the
        // local id is loaded.
        long uid = isLogin() ? getUid() : getAnonymousUid();
        if(uid<=0){
            uid = ServiceCenter.getService(ILoginModule.class).getLastUid();
        }
        if(uid<=0){
            if(mLocalAnonymousUid<=0){
                mLocalAnonymousUid = AnonymousEventHelper.getLocalAnonymousUid();
                KLog.info(TAG,"==mLocalAnonymousUid:%s",mLocalAnonymousUid);

            }
            uid = mLocalAnonymousUid;
        }
        return uid;
    }

    @Override
    public void clearLocalAnonymousId() {
        mLocalAnonymousUid = 0;
    }
}
