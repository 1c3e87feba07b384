/*
 * Trampoline activity that always finishes itself. On pre-Lollipop devices where
 * needLoadDexWorkerThread reports the dex install still pending, it first starts LoadDexActivity
 * in a new task. Before super.onCreate runs, any restored state is moved into the intent extra
 * "key_redirect_bundle" and the bundle is cleared.
 */
package com.dallevex.nftv.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.duowan.ark.ArkUtils;

public class MediateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 将恢复的bundle数据转存到intent中，然后清空bundle
        if (savedInstanceState != null) {
            // The copy is taken before clear(), so the intent keeps the restored state while
            // super.onCreate sees an empty bundle.
            Bundle tempBundle = new Bundle();
            tempBundle.putAll(savedInstanceState);
            Intent intent = getIntent();
            intent.putExtra("key_redirect_bundle", tempBundle);
            savedInstanceState.clear();
        }

        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 机型非RTK，安装
            boolean needLoadDex = LoadDexActivity.needLoadDexWorkerThread(this);
            if (needLoadDex) {
                startLoadDexActivity();
                finish();
                return;
            }
        }
        finish();
    }

    private void startLoadDexActivity() {
        try {
            Intent intent = new Intent(MediateActivity.this, LoadDexActivity.class);
            // LoadDexActivity.getVersionCode reads this value back and uses it to name its marker
            // preferences file.
            intent.putExtra(LoadDexActivity.EXTRA_VERSIONCODE, 64);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            ArkUtils.crashIfDebug(e, "startLoadDexActivity err");
        }
    }
}
