/*
 * Shows text in one shared toast whose custom view is inflated and sized once and then reused for
 * every later message; the overloads without a duration default to a long one.
 */
package com.dallevex.android.common.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Html;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevex.android.common.R;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * Toast管理
 */
public class Toasts {


    /**
     * Eagerly created singleton that holds the shared toast and its text view.
     */
    private static Toasts ourInstance = new Toasts();

    public static Toasts getInstance() {
        return ourInstance;
    }

    private Toast mTextToast;

    private TextView mToastText;

    private Toasts() {

    }

    public void init() {

    }


    public void showText(Context context, @StringRes int stringRes) {
        showText(context, stringRes, Toast.LENGTH_LONG);
    }

    public void showText(Context context, @StringRes int stringRes, int duration) {
        showText(context, context.getString(stringRes), duration);
    }

    public void showText(Context context, String text) {
        showText(context, text, Toast.LENGTH_LONG);
    }

    public void showText(Context context, String text, int duration) {
        if (null == mToastText) {
            // The view and toast are built once, from the application context of the first context
            // passed in. Later contexts are used only for string lookups.
            mToastText = (TextView) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.layout_text_toast, null, false);
        }
        // Text is parsed as HTML, so markup in it is rendered rather than shown literally.
        mToastText.setText(Html.fromHtml(text));
        // The toast is created only once; each call just resets the text and duration before
        // showing it again.
        if (null == mTextToast){
            mTextToast = new Toast(context.getApplicationContext());
            mTextToast.setView(mToastText);
            AutoUtils.auto(mToastText);
        }
        mTextToast.setDuration(duration);
        mTextToast.show();
    }


    //hide
    public void hideText() {
        // Does nothing if no text has been shown yet.
        if (null != mTextToast) {
            mTextToast.cancel();
        }
    }


}
