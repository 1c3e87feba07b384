package com.dallevex.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page with a title over a web view: either a URL (startActivity) or an HTML text (startActivity2).
 */
public class WebActivity extends AppCompatActivity {

    private static final String KEY_URL = "url";
    private static final String KEY_HTML = "html";
    private static final String KEY_TITLE = "title";

    public static void startActivity(Context context, String url, String title) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra(KEY_URL, url).putExtra(KEY_TITLE, title));
    }

    public static void startActivity2(Context context, String html, String title) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra(KEY_HTML, html).putExtra(KEY_TITLE, title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(KEY_TITLE));
        title.setTextSize(20);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(padding, padding, padding, padding);
        layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        String html = getIntent().getStringExtra(KEY_HTML);
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra(KEY_URL));
        }
    }
}
