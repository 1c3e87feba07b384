/*
 * Holds the login session as a singleton and routes every account operation through LoginProxy:
 * password, second-factor, credential and third-party logins, SMS codes, and password change or
 * recovery. Results arrive on a dedicated login thread through mHYHandler and are dispatched by
 * onEvent. onEvent updates the uid and the logged-in flag, persists credentials on success and
 * republishes results on the default EventBus. init must be called first because it registers with
 * EventBus, creates mHandler and configures the proxy. The last username and password stay in
 * memory so that a failed credential login can fall back to a password login.
 */
package com.dallevex.android.common.user;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;

import com.duowan.HUYA.DBUserInfo;
import com.duowan.HUYA.GetWebdbUserInfoRsp;
import com.duowan.ark.util.thread.KHandlerThread;
import com.elvishew.xlog.XLog;
import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.preference.PreferenceService;
import com.dallevex.android.common.stats.StatsService;
import com.dallevex.android.common.wup.WupService;
import com.sydarel.bean.ThirdLoginOption;
import com.hysdkproxy.HYHandler;
import com.hysdkproxy.LoginEvent;
import com.hysdkproxy.LoginProxy;
import com.hysdkproxy.ProxyEventHandlerEx;
import com.hysdkproxy.proxydata.AuthEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginService {

    private static LoginService ourInstance = new LoginService();

    /**
     * Created in init on the calling thread's looper; the password fallback runs through it
     * instead of on the login thread.
     */
    private Handler mHandler;

    /**
     * Set true only when a login event reports uiAction 0; cleared by logout.
     */
    private boolean mLogined = false;

    /**
     * Uid from the latest login or CheckModPwd event; second-factor, SMS and password-change calls
     * use it. It stays unchanged when an event carries an empty or "0" uid.
     */
    private long mUId = 0;

    /**
     * Credentials of the attempt in progress; they are written to preferences only on success, and
     * they are null after a third-party login.
     */
    private String mLastUsername;

    private String mLastPassword;

    /**
     * True while a credential login is pending, so that its failure retries with the stored
     * credentials instead of posting LoginFail.
     */
    private boolean mIsLoginingByCredit;

    /**
     * Cached profile that getUserInfo returns unless a refresh is forced; cleared on logout.
     */
    private DBUserInfo mUserInfo;

    /**
     * Handler on its own started thread named loginThread; auth results are delivered here, and
     * only ProxyLoginResNGEvent instances are unwrapped and passed on to onEvent.
     */
    private HYHandler mHYHandler = new HYHandler(KHandlerThread.newStartHandlerThread("loginThread").getLooper()) {
        @MessageHandler(message = 110004)
        public void onAuthRes(LoginEvent.LoginResNGEvent et) {
            if (et instanceof ProxyEventHandlerEx.ProxyLoginResNGEvent) {
                ProxyEventHandlerEx.ProxyLoginResNGEvent base = (ProxyEventHandlerEx.ProxyLoginResNGEvent) et;
                onEvent(base.event);
            }
        }
    };

    public static LoginService getInstance() {
        return ourInstance;
    }

    private LoginService() {
    }

    /**
     * Registers with EventBus so WupService replies reach onGetWebdbUserInfo. The proxy setup is
     * posted to the login thread, adds mHYHandler there to receive results, and reads the guid
     * from preferences when it runs.
     */
    public void init(final Application applicationContext) {
        EventBus.getDefault().register(this);
        mHandler = new Handler();
        mHYHandler.post(new Runnable() {
            @Override
            public void run() {
                LoginProxy.getInstance().init(applicationContext, "");
                LoginProxy.getInstance().addHandler(mHYHandler);
                LoginProxy.getInstance().setHuyaua("adr_pad");
                LoginProxy.getInstance().setGuid(PreferenceService.getInstance().getHuyaGuid());
            }
        });
    }

    /**
     * Plain password login, strategy 0 with no verification code.
     */
    public void login(String username, String password) {
        login(username, password, 0, null);
    }

    /**
     * @param strategy 0 = password, 1 = picture verification, 8 = SMS verification
     */
    public void login(String username, String password, int strategy, String code) {
        // Stored before dispatch so onLoginSuccess can persist them and a credential fallback can
        // reuse them. A strategy outside the three cases still overwrites them but sends no
        // request.
        mLastUsername = username;
        mLastPassword = password;
        switch (strategy) {
            case 0: {
                LoginProxy.getInstance().loginPassport(username, password);
            }
            break;
            // Second-factor steps pass mUId as set by the most recent login event, such as the one
            // that requested further verification.
            case 1: {
                LoginProxy.getInstance().loginSecondAuth_pic(mUId, username, password, code);
            }
            break;
            case 8: {
                LoginProxy.getInstance().loginSecondAuth_sms(mUId, username, password, code);
            }
            break;
        }
    }

    /**
     * A stored uid above 0 takes priority: uid 42 starts a credential login that falls back to the
     * stored password only if it fails. With uid 0, both the stored username and the stored
     * password must be non-empty, otherwise nothing happens.
     */
    public void doAutoLogin() {
        long uid = PreferenceService.getInstance().getLastLoginUid();
        String username = PreferenceService.getInstance().getLastLoginUsername();
        String password = PreferenceService.getInstance().getLastLoginPassword();
        if (uid > 0) {
            loginByCredit(uid, username, password);
        } else if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            login(username, password);
        }
    }

    /**
     * Marks the attempt as credential-based and keeps the fallback credentials, since the proxy
     * call takes only the uid.
     */
    public void loginByCredit(long uid, String username, String password) {
        mIsLoginingByCredit = true;
        mLastUsername = username;
        mLastPassword = password;
        LoginProxy.getInstance().credLogin(uid);
    }

    public void thirdLogin(int source, String accessToken, String thirdAppId, String thirdAppUid) {
        XLog.i("source = " + source + ", thirdAppId = " + thirdAppId + ", thirdAppUid = " + thirdAppUid);
        // Cleared so that a later success persists no username or password for this third-party
        // account.
        mLastUsername = null;
        mLastPassword = null;
        ThirdLoginOption option = new ThirdLoginOption();
        option.thirdAppkey = thirdAppId;
        option.partnerUid = thirdAppUid;
        option.oauthType = "1";
        LoginProxy.getInstance().thirdLogin(source, accessToken, option);
    }

    /**
     * Resets the in-memory session and clears every stored credential and third-party profile
     * value before posting Logout. A later doAutoLogin therefore finds uid 0 and empty credentials
     * and does nothing.
     */
    public void logout() {
        LoginProxy.getInstance().logout();
        mLogined = false;
        mUId = 0;
        mUserInfo = null;
        PreferenceService.getInstance().setLastLoginUid(0);
        PreferenceService.getInstance().setLastLoginUsername("");
        PreferenceService.getInstance().setLastLoginPassword("");
        PreferenceService.getInstance().setLastThirdLoginUsername("");
        PreferenceService.getInstance().setLastThirdLoginAvatar("");
        EventBus.getDefault().post(new BusEvent.Logout());
    }

    public void refreshVerifyPic(String username) {
        LoginProxy.getInstance().refreshPic(getUId(), username);
    }

    public long getUId() {
        return mUId;
    }

    public boolean isLogined() {
        return mLogined;
    }

    /**
     * Login and ModPwd identify the account by mUId, Register needs only the phone, and FindPwd
     * needs the username and the phone.
     */
    public void refreshSmsCode(String username, String phone, Action action) {
        switch (action) {
            case Login: {
                LoginProxy.getInstance().loginSecondAuth_sendsms(mUId, username);
            }
            break;
            case Register: {
                LoginProxy.getInstance().register_sendsms(phone);
            }
            break;
            case ModPwd: {
                LoginProxy.getInstance().modPwd_sendSms(mUId, username);
            }
            break;
            case FindPwd: {
                LoginProxy.getInstance().findPwd_sendSms(username, phone);
            }
            break;
        }
    }

    /**
     * Only ModPwd and FindPwd send a request; the reply comes back as CheckModPwdEvent, whose uid
     * onEvent applies before reposting it.
     */
    public void checkModPwd(String username, Action action) {
        switch (action) {
            case ModPwd: {
                LoginProxy.getInstance().checkPwdCP(username);
            }
            break;
            case FindPwd: {
                LoginProxy.getInstance().checkPwdFP(username);
            }
            break;
        }
    }

    /**
     * unionCode is used only for FindPwd; ModPwd identifies the account by mUId instead, and other
     * actions send nothing.
     */
    public void verifySmsCode(String username, String unionCode, String smsCode, Action action) {
        switch (action) {
            case ModPwd: {
                LoginProxy.getInstance().modPwd_verifySms(mUId, username, smsCode);
            }
            break;
            case FindPwd: {
                LoginProxy.getInstance().findPwd_verifySms(username, unionCode, smsCode);
            }
            break;
        }
    }

    /**
     * ModPwd changes the password of account mUId, and FindPwd resets it by username alone.
     */
    public void quickModPwd(String username, String password, Action action) {
        switch (action) {
            case ModPwd: {
                LoginProxy.getInstance().modPwd(mUId, username, password);
            }
            break;
            case FindPwd: {
                LoginProxy.getInstance().findPwd(username, password);
            }
            break;
        }
    }

    /**
     * Posts UserInfoGot at once from the cache unless force is set or nothing is cached; otherwise
     * it requests the profile, and the reply arrives through onGetWebdbUserInfo. On a cache hit
     * the uid argument is ignored.
     */
    public void getUserInfo(long uid, boolean force) {
        if (mUserInfo != null && !force) {
            EventBus.getDefault().post(new BusEvent.UserInfoGot(mUserInfo));
        } else {
            WupService.getInstance().getWebdbUserInfo(uid);
        }
    }

    /**
     * Replaces the cache with the response, even when tUserInfo is null, and republishes it as
     * UserInfoGot.
     */
    @Subscribe
    public void onGetWebdbUserInfo(GetWebdbUserInfoRsp rsp) {
        mUserInfo = rsp.tUserInfo;
        EventBus.getDefault().post(new BusEvent.UserInfoGot(mUserInfo));
    }

    /**
     * Persists the uid and credentials of the attempt that just succeeded so doAutoLogin can reuse
     * them on a later start.
     */
    private void onLoginSuccess() {
        PreferenceService.getInstance().setLastLoginUid(mUId);
        PreferenceService.getInstance().setLastLoginUsername(mLastUsername);
        PreferenceService.getInstance().setLastLoginPassword(mLastPassword);
    }

    /**
     * Keeps the current uid when the string is empty, "0" or not a number; a parse failure is
     * logged and swallowed. For example, "42" sets mUId to 42.
     */
    private void applyUid(String uid) {
        try {
            if (!TextUtils.isEmpty(uid) && !uid.equals("0")) {
                mUId = Long.parseLong(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.e(e);
        }
    }


    /**
     * Runs on the login thread. Login events update the uid, report uiAction to stats and branch
     * on it. Every other listed auth event is reposted unchanged on EventBus, and CheckModPwdEvent
     * also updates the uid; unlisted events are only logged.
     */
    private void onEvent(final AuthEvent.AuthBaseEvent event) {
        XLog.i(event.toString());
        if (event instanceof AuthEvent.LoginEvent) {
            AuthEvent.LoginEvent et = (AuthEvent.LoginEvent) event;
            XLog.i("uiAction = " + et.uiAction + ", errorCode = " + et.errCode + ", des = " + et.description);
            applyUid(et.getUid());
            StatsService.getInstance().reportTimesEvent("Status/Set/Login/Huya", String.valueOf(et.uiAction));
            // A uiAction outside 0, 1, 2, 4 and 5 is only logged and reported, and it posts
            // nothing.
            switch (et.uiAction) {
                case 0: {
                    // Counts a third-party result while ThirdLoginService still marks a login in
                    // progress.
                    if (ThirdLoginService.getInstance().isLogining()) {
                        StatsService.getInstance().reportTimesEvent("StatLoginthethirdResult");
                    }
                    mLogined = true;
                    onLoginSuccess();
                    EventBus.getDefault().post(new BusEvent.LoginSuccess());
                }
                break;
                case 1: {
                    // Every failure clears the stored third-party name and avatar, whichever
                    // branch follows.
                    PreferenceService.getInstance().setLastThirdLoginUsername("");
                    PreferenceService.getInstance().setLastThirdLoginAvatar("");
                    // The retry runs on mHandler's thread. The flag is cleared before retrying, so
                    // if the password login also fails, the next failure posts LoginFail instead
                    // of retrying again.
                    if (mIsLoginingByCredit) {
                        // credential login failed: fall back to the stored username and password
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mIsLoginingByCredit = false;
                                if (!TextUtils.isEmpty(mLastUsername) && !TextUtils.isEmpty(mLastPassword))
                                    login(mLastUsername, mLastPassword);
                            }
                        });
                    } else {
                        EventBus.getDefault().post(new BusEvent.LoginFail(et.description));
                    }
                }
                break;
                case 2: {
                    // nextVerifies is passed to subscribers; the next step comes back through
                    // login with a strategy and a code.
                    EventBus.getDefault().post(new BusEvent.LoginNextVerify(et.nextVerifies));
                }
                break;
                case 4: {
                    // Results 4 and 5 both post LoginNextVerifyFail and differ only in the first
                    // argument, 0 or 1.
                    EventBus.getDefault().post(new BusEvent.LoginNextVerifyFail(0, et.description, et.nextVerifies));
                }
                break;
                case 5: {
                    EventBus.getDefault().post(new BusEvent.LoginNextVerifyFail(1, et.description, et.nextVerifies));
                }
                break;
            }
        } else if (event instanceof AuthEvent.CheckModPwdEvent) {
            AuthEvent.CheckModPwdEvent et = (AuthEvent.CheckModPwdEvent) event;
            applyUid(et.getUid());
            EventBus.getDefault().post(et);
        } else if (event instanceof AuthEvent.VerifySmsCodeEvent) {
            AuthEvent.VerifySmsCodeEvent et = (AuthEvent.VerifySmsCodeEvent) event;
            EventBus.getDefault().post(et);
        } else if (event instanceof AuthEvent.SmsModPwdEvent) {
            AuthEvent.SmsModPwdEvent et = (AuthEvent.SmsModPwdEvent) event;
            EventBus.getDefault().post(et);
        } else if (event instanceof AuthEvent.SendSmsEvent) {
            AuthEvent.SendSmsEvent et = (AuthEvent.SendSmsEvent) event;
            EventBus.getDefault().post(et);
        } else if (event instanceof AuthEvent.CheckRegisterEvent) {
            AuthEvent.CheckRegisterEvent et = (AuthEvent.CheckRegisterEvent) event;
            EventBus.getDefault().post(et);
        } else if (event instanceof AuthEvent.RegisterEvent) {
            AuthEvent.RegisterEvent et = (AuthEvent.RegisterEvent) event;
            EventBus.getDefault().post(et);
        } else if (event instanceof AuthEvent.RefreshPicEvent) {
            AuthEvent.RefreshPicEvent et = (AuthEvent.RefreshPicEvent) event;
            EventBus.getDefault().post(et);
        }
    }

    /**
     * Selects which proxy call the shared SMS and password methods make.
     */
    public enum Action {
        Login, Register, ModPwd, FindPwd
    }

}
