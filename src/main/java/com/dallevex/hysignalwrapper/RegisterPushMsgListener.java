package com.dallevex.hysignalwrapper;

public interface RegisterPushMsgListener {
    void onRegisterSucceed(RegistResultInfo registResultInfo);

    void onRegisterFailed(RegistResultInfo registResultInfo);
}
