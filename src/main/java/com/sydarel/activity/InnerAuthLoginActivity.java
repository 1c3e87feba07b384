/*
 * Answers another app's startActivityForResult request for this app's shared login data. It takes
 * the caller's package name and signing signature and sends them with the passed client ID to the
 * login proxy for checking. If the check passes and login data exists, it returns that data as
 * JSON in the result intent. The result is set inside the proxy callback, while onCreate calls
 * finish right after starting the check, so the caller only gets a code other than RESULT_CANCELED
 * if setResult runs before the activity finishes.
 */
package com.sydarel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.sydarel.HuyaAuth;
import com.sydarel.bean.ResShareAppLoginData;
import com.sydarel.inter.IResponseCallBack;
import com.sydarel.msg.response.MsgAuthAppInfoRes;
import com.sydarel.util.HuyaAppUtils;
import com.hysdkproxy.LoginHYProxy;

public class InnerAuthLoginActivity extends Activity {
    private static final String TAG = "InnerAuthLoginActivity";
    private final boolean sIsTest = false;
    private final boolean isOpenLog = false;
    /**
     * These values match the result codes that HuyaInnerAuthHelper.onActivityResult switches on,
     * so both sides must change together.
     */
    static final int RESULT_CODE_SUCCESS = 1;
    static final int RESULT_CODE_SIGN_ERROR = -2;
    static final int RESULT_CODE_NO_SHARELOGIN_ERROR = -6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The early returns in notifyResult set no result, so the caller then receives the
        // Activity default, RESULT_CANCELED.
        notifyResult();

        if (!isFinishing()) {
            LogInnerActivity("onCreate ---> finish() ");
            finish();
        }
    }

    public void notifyResult() {
        LogInnerActivity("checkCallerPackageThread run start!");
        Intent intent = getIntent();
        final String clientID = intent.getStringExtra("clientID");
        // getCallingPackage is only non-null when this activity was started with
        // startActivityForResult, which the helper does.
        String callerPackageName = getCallingPackage();
        if (callerPackageName == null || callerPackageName.isEmpty()) {
            LogInnerActivity("callerPackageName == null || callerPackageName.isEmpty()");
            return;
        }
        final String callerPackageName2 = callerPackageName;
        // The caller's signature is sent with its package and client ID so the proxy can decide
        // whether that app may receive login data.
        String callerPackageSinature = HuyaAppUtils.getSignatureString(this, callerPackageName);
        if (callerPackageSinature == null || callerPackageSinature.isEmpty()) {
            LogInnerActivity("callerPackageSinature == null || callerPackageSinature.isEmpty()");
            return;
        }
        final String callerPackageSinature2 = callerPackageSinature;
        // The result intent is the same intent that started the activity, so its extras (clientID,
        // count, packageName) go back to the caller alongside any added data.
        LoginHYProxy.getInstance().getAuthAppInfoSync(this, clientID, callerPackageName2, callerPackageSinature2, false, new IResponseCallBack<MsgAuthAppInfoRes>(MsgAuthAppInfoRes.class) {


            @Override
            public void onResponse(MsgAuthAppInfoRes response) {
                // A non-zero code means the caller was not accepted, and this is reported with the
                // signature-error code.
                if (response.getCode() != 0) {
                    LogInnerActivity("handleMessagehandleMessage:: " + response.toString());
                    setResult(RESULT_CODE_SIGN_ERROR, intent);
                } else {
                    LogInnerActivity("handleMessage:RESULT_OK");
                    ResShareAppLoginData resShareAppLoginData = HuyaAuth.getInstance().getShareAppLoginDate();
                    if (resShareAppLoginData == null) {
                        setResult(RESULT_CODE_NO_SHARELOGIN_ERROR, intent);
                    } else {
                        String json = new Gson().toJson(resShareAppLoginData);
                        intent.putExtra("resShareAppLoginData", json);
                        LogInnerActivity("resShareAppLoginData : " + json);
                        setResult(RESULT_CODE_SUCCESS, intent);
                    }
                }
            }
        });
    }

    private void LogInnerActivity(String log) {
    }


}
