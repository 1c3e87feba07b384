/*
 * Lazily builds one shared OkHttp client with 10-second connect, write and read timeouts. get()
 * returns null until init() has run, and later init() calls keep the first client.
 */
package com.dallevex.android.common.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpService {

    private OkHttpClient mOkHttpClient;

    private static OkHttpService ourInstance = new OkHttpService();

    public static OkHttpService getInstance() {
        return ourInstance;
    }

    private OkHttpService() {
    }

    public void init() {
        if(mOkHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            mOkHttpClient = builder.connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
    }

    public OkHttpClient get() {
        return mOkHttpClient;
    }

}
