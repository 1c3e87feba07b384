/*
 * Activity base that wires an ad screensaver helper into the activity lifecycle and key dispatch.
 * Each setContentView variant starts the helper and applies the back icon config once the content
 * is set, so a subclass gets both by calling any of them. Resume, stop and destroy are passed to
 * the helper after the superclass runs.
 */
package com.dallevex.nftv.base;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.ad.AdScreensaverHelper;
import com.dallevex.nftv.common.util.BackConfigHelper;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.ui.app.BaseActivity;

public class BaseScreensaverActivity extends BaseActivity {

    protected final AdScreensaverHelper mScreensaverHelper = new AdScreensaverHelper();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        init();
    }

    private void init() {
        mScreensaverHelper.onCreate(this);
        BackConfigHelper.backIconConfig(this);
    }

    @Override
    protected Rect getPaddingRect() {
        // Content padding and the full-screen choice both come from PUtil rather than from the
        // activity itself.
        return PUtil.getContentPadding();
    }

    @Override
    protected boolean useFullScreen() {
        return PUtil.isNotVehicle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScreensaverHelper.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScreensaverHelper.onStop();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key events go to the helper first, and if it reports the key as handled, the activity's
        // normal dispatch is skipped.
        return mScreensaverHelper.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mScreensaverHelper.onDestroy();
    }
}
