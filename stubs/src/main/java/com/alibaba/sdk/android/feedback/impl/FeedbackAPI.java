// Plain stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback), a hosted service: it keeps the
// application and its app key.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {

    private static Application sApplication;
    private static String sAppKey;

    public static void init(Application application, String appKey) {
        sApplication = application;
        sAppKey = appKey;
    }
}
