package com.dallevex.oak.componentkit.service;

import com.dallevex.mtp.api.LogApi;

/** What ServiceCenter.init was given: the log, the environment and the service lifecycle callback. */
public final class Config {

    private static final Config INSTANCE = new Config();

    private volatile LogApi mLogApi;
    private volatile IEnv mEnv;
    private volatile IAbsXServiceCallback mAbsXServiceCallback;

    private Config() {
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    public LogApi getLogApi() {
        return mLogApi;
    }

    public void setLogApi(LogApi logApi) {
        mLogApi = logApi;
    }

    public IEnv getEnv() {
        return mEnv;
    }

    public void setEnv(IEnv env) {
        mEnv = env;
    }

    public IAbsXServiceCallback getAbsXServiceCallback() {
        return mAbsXServiceCallback;
    }

    public void setAbsXServiceCallback(IAbsXServiceCallback callback) {
        mAbsXServiceCallback = callback;
    }
}
