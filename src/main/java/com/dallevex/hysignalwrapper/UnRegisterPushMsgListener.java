package com.dallevex.hysignalwrapper;

public interface UnRegisterPushMsgListener {
    void onUnRegisterSucceed(RegistResultInfo registResultInfo);

    void onUnRegisterFailed(RegistResultInfo registResultInfo);
}
