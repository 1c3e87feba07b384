/*
 * Describes teenager mode on a settings page and lets the user turn it on by opening the password
 * screen in set mode and reporting the click. When dynamic config supplies a description URL, a
 * WebView is inflated from a stub to load it, and the local text is hidden. A load error switches
 * back to the local text. With no URL, the placeholders in the local text are filled with the
 * allowed start and end time and the total limit in minutes. The WebView is paused, resumed and
 * destroyed with the fragment, and these calls get null when no page was set up.
 */
package com.dallevex.nftv.teenager.impl.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.teenager.impl.ITeenagerConstant;
import com.dallevex.nftv.teenager.impl.R;
import com.dallevex.nftv.teenager.impl.TeenagerModule;
import com.dallevex.nftv.teenager.impl.activity.TeenagerPasswordActivity;
import com.dallevex.nftv.ui.app.BaseFragment;
import com.dallevex.nftv.util.WebViewUtil;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class TeenagerDescriptionFragment extends BaseFragment {

    /**
     * Built-in description layout: hidden once the web page loads, shown again on a load error.
     */
    private View mLocalContentView = null;
    /**
     * Stays null unless a URL was configured and the stub inflated without error.
     */
    private WebView mWebView = null;

    @Override
    protected View onInitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting_teenager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLocalContentView = view.findViewById(R.id.ll_local);
        View startTeenagerBtn = view.findViewById(R.id.btn_teenager_start);
        startTeenagerBtn.setOnClickListener(v -> {
            TeenagerPasswordActivity.start(getActivity(), TeenagerPasswordActivity.TYPE_PASSWORD_SET);
            Report.event(ITeenagerConstant.ReportConstant.CLICK_TEENAGER_MODE_POP, "position", "设置页");
        });

        checkDynamic(view);
    }

    private void checkDynamic(View view) {
        IDynamicConfigModule module = ServiceCenter.getService(IDynamicConfigModule.class);
        String dynamicUrl = module.getString(ITeenagerConstant.TEENAGER_MODE_DESCRIPTION_URL, null);
        if (FP.empty(dynamicUrl)) {
            final TextView timeTv = view.findViewById(R.id.tv_time_des);
            // The layout text serves as a format template. Its arguments are the start time, the
            // end time and the limit divided by 60000, which turns milliseconds into whole minutes
            // with truncation: 2,700,000 gives 45 and 90,000 gives 1.
            timeTv.setText(String.format(timeTv.getText().toString(), TeenagerModule.getTeenagerStartTime(), TeenagerModule.getTeenagerEndTime(), TeenagerModule.getTeenagerLimitTotalTime()/60000));
        } else {
            ViewStub fragmentDynamic = view.findViewById(R.id.vb_dynamic);
            // Any failure while inflating or loading is swallowed. The local content is hidden
            // only after loadUrl returns, so on failure it stays visible.
            try {
                View inflate = fragmentDynamic.inflate();
                mWebView = inflate.findViewById(R.id.nftv_webview);
                initWebView(mWebView);
                mWebView.loadUrl(dynamicUrl);
                mLocalContentView.setVisibility(View.GONE);
            } catch (Throwable throwable) {
            }
        }
    }

    private void initWebView(WebView mWebView) {
        // Software rendering, and no cache, so every visit fetches the page fresh.
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        //透明背景html
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The parameter shadows the field but is the same WebView. Hiding it and showing
                // the local content lets the user still read the built-in description.
                mWebView.setVisibility(View.GONE);
                mLocalContentView.setVisibility(View.VISIBLE);
                KLog.error("TeenagerDescriptionFragment", "====onReceivedError=====");
            }

        });

    }

    @Override
    public void onPause() {
        super.onPause();
        WebViewUtil.webPause(mWebView);
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewUtil.webResume(mWebView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WebViewUtil.destroy(mWebView);
    }
}
