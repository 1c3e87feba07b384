// Stand-in for the login SDK's inner-auth proxy (com.hysdkproxy.LoginHYProxy). Sharing this app's
// login with other apps is never authorised: each request is answered with code -1.
package com.hysdkproxy;

import android.content.Context;

import com.sydarel.bean.ResShareAppLoginData;
import com.sydarel.inter.IResponseCallBack;
import com.sydarel.msg.response.MsgAuthAppInfoRes;
import com.sydarel.msg.response.MsgAuthInfoRes;
import com.sydarel.msg.response.MsgInnerAuthUserInfoRes;

import java.util.Map;

public class LoginHYProxy {
    private static final LoginHYProxy sInstance = new LoginHYProxy();

    public static LoginHYProxy getInstance() {
        return sInstance;
    }

    public void getAuthAppInfoSync(Context context, String clientId, String callerPackage, String callerSignature,
                                   boolean unused, IResponseCallBack<MsgAuthAppInfoRes> callBack) {
        callBack.onResponse(new MsgAuthAppInfoRes(-1, "app not authorised"));
    }

    public void getNotifyAuthInfo(String appId, IResponseCallBack<MsgAuthInfoRes> callBack) {
        callBack.onResponse(new MsgAuthInfoRes(-1));
    }

    public void getInnerAuthUserInfo(Map<Long, ResShareAppLoginData> loginDatas, IResponseCallBack<MsgInnerAuthUserInfoRes> callBack) {
        callBack.onResponse(new MsgInnerAuthUserInfoRes());
    }
}
