/*
 * Shows one privacy document, passed as a PrivacyEntity in the intent, in a transparent web view
 * with loading and error placeholders over its frame. onCreate requests the loading state, and the
 * state callback reacts by configuring the web view and loading the entity's URL. When the page
 * finishes, the placeholder is hidden; a load error instead shows an error text and hides the web
 * view. Releasing the left D-pad key moves focus to a download button that opens
 * PrivacyDownloadActivity with the entity's QR code URL.
 */
package com.dallevex.nftv.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.base.BaseScreensaverActivity;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.privacy.PrivacyEntity;
import com.dallevex.nftv.ui.tv.AbsStateViewHelper;
import com.dallevex.nftv.ui.widget.KiwiWebView;
import com.dallevex.nftv.util.UriHelper;

import java.io.Serializable;

/**
 * 隐私协议界面
 *
 */

public class ProtocolPage extends BaseScreensaverActivity {
    /**
     * Extras key under which setUrl expects a PrivacyEntity; a missing value or one of another
     * type makes the page finish.
     */
    public static final String PARAM_ENTITY = "key_params";

    private static final String TAG = "ProtocolPage";
    private KiwiWebView mWebView;
    private View mDownloadView = null;
    private PrivacyEntity mEntity = null;

    private static final int STATE_LOADING= 0;
    private static final int STATE_ERROR= 1;

    private AbsStateViewHelper stateHelper = new AbsStateViewHelper() {
        @Override
        protected View createStateView(FrameLayout parent, int state) {
            // Every state except STATE_ERROR, including STATE_LOADING, gets the inflated loading
            // layout.
            if (state == STATE_ERROR) {
                TextView tv = new TextView(parent.getContext());
                tv.setTextColor(0xffffffff);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tv.setText("出错啦");
                tv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,Gravity.CENTER));
                return tv;
            }
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_state, parent, false);
        }
    };

    private AbsStateViewHelper.StateCallback mStateCallback = new AbsStateViewHelper.StateCallback() {
        @Override
        public void onState(View view, int state) {
            if (state == STATE_LOADING) {//先显示loadingUI
                // The web view is set up and the URL loaded only from here, so mWebView and
                // mDownloadView stay null until the helper reports the loading state.
                initWebView();
            }
        }

        @Override
        public void onStateHide() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = null ;
        // Inflation is guarded, and the log treats a failure as a device without a web view; the
        // activity then finishes before any state work.
        try {
            v = LayoutInflater.from(this).inflate(R.layout.protocol_page, null, false);
        } catch (Exception e) {
            KLog.error(TAG,"this devices don't has webview");
            finish();
            return;
        }

        setContentView(v);
        FrameLayout container = v.findViewById(R.id.fl_license_container);
        stateHelper.attach2View(container);
        // The callback is registered before the loading state is requested so that this state
        // change can reach it.
        stateHelper.registerStateCallback(mStateCallback);
        stateHelper.updateState(STATE_LOADING);

        if (!PUtil.isNotVehicle()) {
            findView(R.id.tv_hint).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Drawable webViewBackground = mWebView.getBackground();
        if (webViewBackground != null) {
            // Zero alpha on the background keeps the web view see-through after each resume.
            webViewBackground.setAlpha(0);
        }
    }

    private void initWebView() {
        mWebView = findViewById(R.id.protocol_webview);
        // The software layer, no-cache mode, priority and transparent background are all set
        // before any URL is loaded.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 背景透明
        mWebView.setBackgroundColor(0);

        mWebView.setWebViewClient(new  WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After onReceivedError the web view is GONE, so a later finished callback leaves
                // the error text in place instead of hiding it.
                if (mWebView.getVisibility() == View.GONE) {
                    return;
                }
                stateHelper.hideState();
                mWebView.requestFocus();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                stateHelper.updateState(STATE_ERROR);
                mWebView.setVisibility(View.GONE);
                KLog.error(TAG,"====onReceivedError=====");
            }
        });

        mDownloadView = findView(R.id.btn_download);
        // mEntity is read at click time; setUrl assigns it right after this listener is set.
        mDownloadView.setOnClickListener(v -> PrivacyDownloadActivity.toDownloadActivity(this,mEntity.qrcode));

        setUrl();
    }

    private void setUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Serializable serializableExtra = intent.getSerializableExtra(PARAM_ENTITY);

        if (serializableExtra instanceof PrivacyEntity) {
            mEntity = (PrivacyEntity) serializableExtra;
            // Appending the current time gives each open a distinct URL on top of the no-cache
            // setting, and the entity's url field is overwritten with the stamped value.
            mEntity.url = UriHelper.append(mEntity.url,"current_time_millis=" + System.currentTimeMillis());
            mWebView.loadUrl(mEntity.url);
            if (mEntity.showHint) {
                findView(R.id.tv_privacy_hint).setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the release of DPAD_LEFT is taken over, and only after initWebView has found the
        // button; key-down events and all other keys go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mDownloadView != null) {//触发下载按钮获得焦点
                mDownloadView.requestFocus();
                return true;
            }
        }
        return  super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
             // The web view is removed from its parent before its children are removed and it is
             // destroyed; errors from those last two calls are logged, not rethrown.
             ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            try {
                mWebView.removeAllViews();
                mWebView.destroy();
            } catch (Exception e) {
               KLog.error(TAG,"====onDestroy error=====");
            }

        }
    }
}
