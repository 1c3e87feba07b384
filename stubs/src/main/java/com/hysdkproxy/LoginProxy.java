// Stand-in for the login SDK's proxy (com.hysdkproxy.LoginProxy), a plain local sign-in service.
// It keeps a device's anonymous id, accounts keyed by phone number, one-time SMS codes (printed to
// the log under the tag "LoginProxy", since no SMS is sent), a login credit per account for auto
// login, the QR page session, and the further check that an account's data (login/accounts.json) names: its
// strategies are asked for after the password, and an SMS check's code is sent and checked as for a phone login. Each result reaches the handlers added with addHandler as a
// ProxyLoginResNGEvent (message LoginEvent.EVENT_LOGIN_RES_NG) carrying an AuthEvent. It grants no
// paid or privileged state. Passport accounts are made by their first login, which sets the password.
package com.hysdkproxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.sydarel.bean.ResGetTicket;
import com.sydarel.bean.ThirdLoginOption;
import com.sydarel.core.AuthEvent;
import com.sydarel.core.LoginEvent;
import com.sydarel.handler.HYHandler;
import com.sydarel.handler.ProxyEventHandlerEx;
import com.sydarel.util.HuyaDeveloperUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

public class LoginProxy {
    private static final String TAG = "LoginProxy";
    private static final long SMS_CODE_LIFETIME = 5 * 60 * 1000;
    private static final int TOKEN_TYPE = 1;

    public enum BusinessType {
        Yst
    }

    private static final LoginProxy sInstance = new LoginProxy();

    private final List<HYHandler> mHandlers = new CopyOnWriteArrayList<>();
    private final Map<String, String[]> mSmsCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> mPendingChecks = new ConcurrentHashMap<>();
    private SharedPreferences mPrefs;
    private boolean mDeveloper;
    private BusinessType mBusinessType;
    private String mDomainName = "";
    private String mHuyaua = "";
    private String mGuid = "";
    private volatile long mUid;
    private volatile String mToken = "";
    private volatile String mQrSession = "";

    public static LoginProxy getInstance() {
        return sInstance;
    }

    public void setDeveloper(boolean developer) {
        mDeveloper = developer;
    }

    public boolean isDeveloper() {
        return mDeveloper;
    }

    public void setBusinessType(BusinessType type) {
        mBusinessType = type;
    }

    public void setDomainName(String domainName) {
        mDomainName = domainName;
    }

    /** Starts the SDK afresh: no handler, no session in memory; what the device keeps stays. */
    public void init(Context context, String appId) {
        mHandlers.clear();
        mSmsCodes.clear();
        mPendingChecks.clear();
        mUid = 0;
        mToken = "";
        mQrSession = "";
        mPrefs = context.getApplicationContext().getSharedPreferences("hysdkproxy_login", Context.MODE_PRIVATE);
        HuyaDeveloperUtils.getInstance().setAppId(appId);
    }

    public void addHandler(HYHandler handler) {
        if (!mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeHandler(HYHandler handler) {
        mHandlers.remove(handler);
    }

    public void setHuyaua(String huyaua) {
        mHuyaua = huyaua;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    /** The device keeps one anonymous id, made on its first anonymous login. */
    public void loginHyAnonymouse() {
        AuthEvent.AnonymousEvent ev = new AuthEvent.AnonymousEvent();
        long uid = mPrefs.getLong("anonymous_uid", 0);
        if (uid <= 0) {
            uid = ThreadLocalRandom.current().nextLong(1L << 40, 1L << 41);
            mPrefs.edit().putLong("anonymous_uid", uid).apply();
        }
        ev.uiAction = AuthEvent.LoginEvent.UI_ACTION_SUCCESS;
        ev.uid = String.valueOf(uid);
        post(ev);
    }

    public void sendLoginPhoneSms(String phone) {
        String code = String.format(Locale.US, "%06d", ThreadLocalRandom.current().nextInt(1000000));
        mSmsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + SMS_CODE_LIFETIME)});
        Log.i(TAG, "SMS code for " + phone + ": " + code);
    }

    /** A code is good once, for the phone it was sent to, within its lifetime. */
    public void loginPhoneSms(String phone, String code, boolean unused) {
        String[] sent = mSmsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            post(fail(AuthEvent.LoginEvent.ERR_VERIFY_CODE, "验证码错误"));
            return;
        }
        mSmsCodes.remove(phone);
        String key = "phone_uid_" + phone;
        long uid = mPrefs.getLong(key, 0);
        boolean isNew = uid <= 0;
        if (isNew) {
            uid = ThreadLocalRandom.current().nextLong(1000000000L, 4000000000L);
            mPrefs.edit().putLong(key, uid).apply();
        }
        String passport = phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
        post(success(uid, passport, isNew));
    }

    /** Auto login: allowed while the account's credit from its last login is kept. */
    public void credLogin(long uid) {
        if (mPrefs.getString("credit_" + uid, null) == null) {
            post(fail(AuthEvent.LoginEvent.ERR_CREDIT, "登录凭证已失效"));
            return;
        }
        post(success(uid, mPrefs.getString("passport_" + uid, ""), false));
    }

    /**
     * Passport login: the first login of an account name keeps a hash of its password (the account is made then);
     * every later login of that name must give the same password.
     */
    public void loginPassport(String account, String password) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            post(fail(0, "账号或密码错误"));
            return;
        }
        String hash = sha256(account + "\n" + password);
        String kept = mPrefs.getString("passport_pw_" + account, null);
        long uid = mPrefs.getLong("passport_uid_" + account, 0);
        if (kept != null && !kept.equals(hash)) {
            post(fail(0, "账号或密码错误"));
            return;
        }
        if (kept == null) {
            uid = ThreadLocalRandom.current().nextLong(1000000000L, 4000000000L);
            mPrefs.edit().putString("passport_pw_" + account, hash).putLong("passport_uid_" + account, uid).apply();
        }
        JSONObject data = accountData(account);
        if (data != null) {
            mPendingChecks.put(account, uid);
            postCheck(account, uid, 2, 0, "需要进一步验证");
            return;
        }
        post(success(uid, account, kept == null));
    }

    // The earlier version's calls (the tablet program). Third-party accounts and password changes need servers a
    // host does not have: each answers as the earlier SDK did on failure.

    public ResGetTicket getDefaultToken(String appId) {
        return getDefaultToken();
    }

    public void thirdLogin(int source, String accessToken, ThirdLoginOption option) {
        post(fail(0, "第三方登录不可用"));
    }

    public void loginSecondAuth_pic(long uid, String account, String password, String code) {
        post(fail(0, "没有待完成的验证"));
    }

    /** The SMS check: the code sent to the account's mobile, once, within its lifetime, with the account's password. */
    public void loginSecondAuth_sms(long uid, String account, String password, String code) {
        Long pending = mPendingChecks.get(account);
        if (pending == null) {
            post(fail(0, "没有待完成的验证"));
            return;
        }
        String mobile = accountData(account).optString("mobile");
        String[] sent = mSmsCodes.get(mobile);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() > Long.parseLong(sent[1])
                || !sha256(account + "\n" + password).equals(mPrefs.getString("passport_pw_" + account, null))) {
            postCheck(account, pending, 4, AuthEvent.LoginEvent.ERR_VERIFY_CODE, "验证码错误");
            return;
        }
        mSmsCodes.remove(mobile);
        mPendingChecks.remove(account);
        post(success(pending, account, false));
    }

    public void loginSecondAuth_sendsms(long uid, String account) {
        if (!mPendingChecks.containsKey(account)) {
            postLegacy(new com.hysdkproxy.proxydata.AuthEvent.SendSmsEvent(), "没有待完成的验证");
            return;
        }
        sendLoginPhoneSms(accountData(account).optString("mobile"));
        sendLegacy(new com.hysdkproxy.proxydata.AuthEvent.SendSmsEvent());
    }

    public void refreshPic(long uid, String account) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.RefreshPicEvent(), "没有待完成的验证");
    }

    public void register_sendsms(String phone) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.SendSmsEvent(), "注册不可用");
    }

    public void modPwd_sendSms(long uid, String account) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.SendSmsEvent(), "修改密码不可用");
    }

    public void findPwd_sendSms(String account, String phone) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.SendSmsEvent(), "找回密码不可用");
    }

    public void checkPwdCP(String account) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.CheckModPwdEvent(), "修改密码不可用");
    }

    public void checkPwdFP(String account) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.CheckModPwdEvent(), "找回密码不可用");
    }

    public void modPwd_verifySms(long uid, String account, String code) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.VerifySmsCodeEvent(), "修改密码不可用");
    }

    public void findPwd_verifySms(String account, String unionCode, String code) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.VerifySmsCodeEvent(), "找回密码不可用");
    }

    public void modPwd(long uid, String account, String password) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.SmsModPwdEvent(), "修改密码不可用");
    }

    public void findPwd(String account, String password) {
        postLegacy(new com.hysdkproxy.proxydata.AuthEvent.SmsModPwdEvent(), "找回密码不可用");
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A failure in the earlier version's form, for the earlier version's handlers (com.hysdkproxy.HYHandler). */
    private void postLegacy(com.hysdkproxy.proxydata.AuthEvent.AuthBaseEvent event, String description) {
        event.uiAction = AuthEvent.LoginEvent.UI_ACTION_FAIL;
        event.description = description;
        sendLegacy(event);
    }

    private void sendLegacy(com.hysdkproxy.proxydata.AuthEvent.AuthBaseEvent event) {
        Log.i(TAG, "event " + event);
        for (HYHandler handler : mHandlers) {
            if (handler instanceof com.hysdkproxy.HYHandler) {
                handler.obtainMessage(LoginEvent.EVENT_LOGIN_RES_NG,
                        new com.hysdkproxy.ProxyEventHandlerEx.ProxyLoginResNGEvent(event)).sendToTarget();
            }
        }
    }

    /**
     * Asks for the account's further checks (uiAction 2), or tells that the check failed (4), in the earlier form
     * that carries them; a handler of the current form, which has no such check, gets a failure.
     */
    private void postCheck(String account, long uid, int uiAction, int errCode, String description) {
        com.hysdkproxy.proxydata.AuthEvent.LoginEvent event = new com.hysdkproxy.proxydata.AuthEvent.LoginEvent();
        event.uiAction = uiAction;
        event.errCode = errCode;
        event.description = description;
        event.uid = String.valueOf(uid);
        JSONArray checks = accountData(account).optJSONArray("verify");
        for (int i = 0; checks != null && i < checks.length(); i++) {
            com.hysdkproxy.proxydata.AuthEvent.NextVerify check = new com.hysdkproxy.proxydata.AuthEvent.NextVerify();
            check.strategy = checks.optJSONObject(i).optInt("strategy");
            check.promptTitle = checks.optJSONObject(i).optString("promptTitle");
            check.promptContent = checks.optJSONObject(i).optString("promptContent");
            event.nextVerifies.add(check);
        }
        sendLegacy(event);
        for (HYHandler handler : mHandlers) {
            if (!(handler instanceof com.hysdkproxy.HYHandler)) {
                handler.obtainMessage(LoginEvent.EVENT_LOGIN_RES_NG,
                        new ProxyEventHandlerEx.ProxyLoginResNGEvent(fail(errCode, description))).sendToTarget();
            }
        }
    }

    /** The account's entry in the stand-in's data (login/accounts.json), or null when it names none. */
    private static JSONObject accountData(String account) {
        try (java.io.InputStream in = LoginProxy.class.getResourceAsStream("/login/accounts.json")) {
            return new JSONObject(new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next()).optJSONObject(account);
        } catch (Exception e) {
            return null;
        }
    }

    /** Page data for the QR login page: a new session id for this device. */
    public String getQUrlData(int type, String ext1, String ext2) {
        mQrSession = UUID.randomUUID().toString();
        try {
            return new JSONObject().put("qid", mQrSession).put("appid", HuyaDeveloperUtils.getInstance().getAppId())
                    .put("guid", mGuid).put("ua", mHuyaua).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** QR login: the page hands back its session id and the account confirmed on the phone. */
    public void h5Login(String data) {
        long uid = 0;
        String qid = "";
        try {
            JSONObject o = new JSONObject(data);
            uid = o.optLong("uid");
            qid = o.optString("qid");
        } catch (JSONException | NullPointerException ignore) {
        }
        if (uid <= 0 || mQrSession.isEmpty() || !mQrSession.equals(qid)) {
            post(fail(AuthEvent.LoginEvent.ERR_QR, "二维码已失效"));
            return;
        }
        mQrSession = "";
        post(success(uid, "", false));
    }

    /** The session goes back to the device's anonymous id. */
    public void logout() {
        if (mUid > 0) {
            mPrefs.edit().remove("credit_" + mUid).apply();
        }
        mUid = 0;
        mToken = "";
        loginHyAnonymouse();
    }

    /** The ticket of the current account, or null while nobody is logged in. */
    public ResGetTicket getDefaultToken() {
        long uid = mUid;
        return uid > 0 ? new ResGetTicket(TOKEN_TYPE, uid, mToken) : null;
    }

    private AuthEvent.LoginEvent success(long uid, String passport, boolean isNew) {
        mUid = uid;
        mToken = UUID.randomUUID().toString().replace("-", "");
        mPrefs.edit().putString("credit_" + uid, mToken).putString("passport_" + uid, passport).apply();
        AuthEvent.LoginEvent ev = new AuthEvent.LoginEvent();
        ev.uiAction = AuthEvent.LoginEvent.UI_ACTION_SUCCESS;
        ev.uid = uid;
        ev.passport = passport;
        ev.isNewUser = isNew;
        ev.description = "登录成功";
        return ev;
    }

    private static AuthEvent.LoginEvent fail(int errCode, String description) {
        AuthEvent.LoginEvent ev = new AuthEvent.LoginEvent();
        ev.uiAction = AuthEvent.LoginEvent.UI_ACTION_FAIL;
        ev.errCode = errCode;
        ev.description = description;
        return ev;
    }

    private void post(AuthEvent.AuthBaseEvent event) {
        Log.i(TAG, "event " + event);
        for (HYHandler handler : mHandlers) {
            handler.obtainMessage(LoginEvent.EVENT_LOGIN_RES_NG, new ProxyEventHandlerEx.ProxyLoginResNGEvent(event)).sendToTarget();
        }
    }
}
