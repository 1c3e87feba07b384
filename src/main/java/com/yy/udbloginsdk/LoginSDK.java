/*
 * Provides one process-wide entry point for a login service: a lazily created singleton sets up
 * the network layer, sends authentication requests and forwards helper calls to the auth library.
 * Callers must call init before sendRequest succeeds. A successful init registers ResultHandler to
 * receive auth events through AuthEventHandler. After destroy, init can run again. The isInit flag
 * is the only state that gates requests.
 */
package com.yy.udbloginsdk;

import android.content.Context;

import com.yy.udbauth.AuthEvent;
import com.yy.udbauth.AuthRequest;
import com.yy.udbauth.AuthSDK;
import com.yy.udbloginsdk.handler.ResultHandler;
import com.yy.udbloginsdk.impl.AuthEventHandler;
import com.yy.udbloginsdk.net.INetManager;

public class LoginSDK {

    private boolean isInit = false;
    /**
     * Marked volatile so that the double-checked lock in instance() never hands another thread a
     * reference to a half-built object.
     */
    private static volatile LoginSDK mInstance = null;
    private Context mContext;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating one.
     */
    public static LoginSDK instance() {
        if (mInstance == null) {
            synchronized (LoginSDK.class) {
                if (mInstance == null) {
                    mInstance = new LoginSDK();
                }
            }
        }

        return mInstance;
    }

    private LoginSDK() {

    }

    public static String getVersion(){
        final String UDBLOGIN_SDK_VER = " 2.1.2_1599829 ";
        return UDBLOGIN_SDK_VER.trim();
    }

    /**
     * Once init has succeeded, later calls return 0 and ignore their appId and appKey. A nonzero
     * code from the net manager leaves isInit false, so init can be retried. ResultHandler is
     * added only on success, which keeps it from being registered twice.
     */
    public int init(Context context, String appId, String appKey) {
        if (isInit) {
            return 0;
        }

        // Stores the application-wide context instead of the caller's context, which may be
        // short-lived.
        mContext = context.getApplicationContext();
        int code = INetManager.getDefault().init(context, appId, appKey);
        if (code == 0) {
            addEventWatcher(ResultHandler.getInstance());

            isInit = true;
        }
        return code;
    }

    /**
     * The net manager is shut down on every call, even if init never succeeded. The watcher is
     * removed and the flag cleared only after a successful init.
     */
    public void destroy() {
        INetManager.getDefault().destroy();
        if (isInit) {
            removeEventWatcher(ResultHandler.getInstance());
            isInit = false;
        }
    }

    /**
     * A null request is checked first, so a null request before init returns -4, not -1. Otherwise
     * the result is whatever sendDataToAuth returns for the marshalled bytes.
     */
    public int sendRequest(AuthRequest.AuthBaseReq req) {
        if (req == null) {
            return -4;
        }

        if (!isInit) {
            return -1;
        }

        return INetManager.getDefault().sendDataToAuth(req.marshall());
    }

    public void addEventWatcher(EventWatcher watcher) {
        AuthEventHandler.getInstance().addEventWatcher(watcher);
    }

    public void removeEventWatcher(EventWatcher watcher) {
        AuthEventHandler.getInstance().removeEventWatcher(watcher);
    }

    /**
     * 注册连接变化接听
     *
     * @param listener
     */
    public void setOnConnectionChangedListener(OnConnectionChangedListener listener) {
        INetManager.getDefault().setOnConnectionChangedListener(listener);
    }

    public void logout() {
        INetManager.getDefault().logout();
    }

    /**
     * 配置调试ip。
     *
     * @param ip
     */
    public void setDebugIp(String ip) {
        INetManager.getDefault().setDebugIp(ip);
    }

    /**
     * This method and every method below it call AuthSDK statics directly and do not check isInit.
     */
    public String generateContext() {
        return AuthSDK.generateContext();
    }

    public String getPasswdSha1(String pwd) {
        return AuthSDK.getPasswdSha1(pwd);
    }

    public String getQRLoginURL(String bid, String app, String type, boolean onlyZxingQrCode) {
        return AuthSDK.getQRLoginURL(bid, app, type, onlyZxingQrCode);
    }

    public String getDeviceData() {
        return AuthSDK.getDeviceData();
    }

    public String decodeQRLoginData(String data) {
        return AuthSDK.decodeQRLoginData(data);
    }

    public String getCredit(String bid) {
        return AuthSDK.getCredit(bid);
    }

    public void clearCredit(String bid) {
        AuthSDK.clearCredit(bid);
    }

    public String getTokenByPassport(String passport, String bid) {
        return AuthSDK.getTokenByPassport(passport, bid);
    }
    public byte[] getTokenByPassportB(String passport, String bid) {
        return AuthSDK.getTokenByPassportB(passport, bid);
    }

    public String getToken(String bid) {
        return AuthSDK.getToken(bid);
    }
    public byte[] getTokenB(String bid) {
        return AuthSDK.getTokenB(bid);
    }

    public String getToken2(String bid, String opt) {
        return AuthSDK.getToken2(bid, opt);
    }

    public byte[] getTokenB2(String bid, String opt) {
        return AuthSDK.getTokenB2(bid, opt);
    }

    public String getWebToken() {
        return AuthSDK.getWebToken();
    }

    /**
     * otp口令
     *
     * @param bid
     * @return otp口令
     */
    public String getOTP(String bid) {
        return AuthSDK.getOTP(bid);
    }

    public String getOTP(String bid, String ext) {
        return AuthSDK.getOTP(bid, ext);
    }

    public byte[] getYYCookies() {
        return AuthSDK.getYYCookies();
    }

    public void insertVerifyAppid(String bid) {
        AuthSDK.insertVerifyAppid(bid);
    }

    /**
     * Declared static, so the timeout mode can be set before any instance exists.
     */
    public static void setTimeoutMode(AuthSDK.Mode clientType) {
        AuthSDK.setTimeoutMode(clientType);
    }

    public AuthEvent.AuthBaseEvent toAuthEvent(byte[] buffer) {
        return AuthSDK.toAuthEvent(buffer);
    }
}
