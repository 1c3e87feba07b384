/*
 * Acts as a pass-through launch screen that never shows content of its own. It scales resources to
 * a 1920-wide design, then runs any application setup left pending by the multidex path. Finally
 * it starts BaseStartUpActivity and finishes itself. initAppAfterLoadDex must run before
 * BaseStartUpActivity.start so that the application proxy is set up before startup continues. Key
 * presses are swallowed while it is on screen.
 */
package com.dallevex.nftv.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.TvApplication;
import com.dallevex.nftv.TvApplicationProxy;
import com.dallevex.nftv.startup.BaseStartUpActivity;
import com.dallevex.nftv.ui.DisplayHelper;

public class LaunchActivity extends Activity {
    private static final String TAG = "LaunchActivity";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The adaptation is applied both here and in getResources, so metrics stay at the 1920
        // design width even if the Resources object is handed out again later.
        DisplayHelper.adaptResourceByWidth(newBase.getResources(), 1920);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        DisplayHelper.adaptResourceByWidth(res, 1920);
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.info(TAG, "[onCreate]");
        initAppAfterLoadDex();
        BaseStartUpActivity.start(this);
        finish();
    }

    private void initAppAfterLoadDex() {
        // The proxy is only initialized when TvApplication reports multidex loading as in
        // progress; otherwise nothing happens here. An exception from the proxy is logged, and the
        // finish flag is still set afterwards, so setup is not attempted a second time.
        if (TvApplication.isMultiDexLoading()) {
            KLog.debug(TAG, "[initAppAfterLoadDex] success");
            try {
                TvApplicationProxy.sInstance.onBaseContextAttached(getApplicationContext());
                TvApplicationProxy.sInstance.onCreate();
            } catch (Exception e) {
                KLog.error(TAG, "[initAppAfterLoadDex] error, %s", e);
            }
            TvApplication.setMultiDexLoadFinish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, including back, so the user cannot leave this screen
        // while startup is handed on.
        return true;
    }
}
