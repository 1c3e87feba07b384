/*
 * Wraps a support AlertDialog around a custom layout with a title, a content text and three
 * optional buttons, bound through ButterKnife. The constructor inflates and binds the views and
 * builds the dialog. Setters then change those views directly, and show and hide drive the
 * AlertDialog. The nested Builder forwards each call to one instance, so chained calls and later
 * setter calls all change the same dialog.
 */
package com.dallevex.android.common.activity;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallevex.android.common.R;
import com.zhy.autolayout.utils.AutoUtils;

public class HuyaDialog {

    private AlertDialog       mAlertDialog;
    private Context           mContext;

    /**
     * Filled in by ButterKnife.bind in the constructor; they are null before that call.
     */
    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.tv_content)
    TextView mContent;

    @BindView(R.id.btn0)
    Button   mButton0;

    @BindView(R.id.btn1)
    Button   mButton1;

    @BindView(R.id.btn2)
    Button   mButton2;

    /**
     * Fluent wrapper. Each method calls the matching setter at once and returns the builder for
     * chaining.
     */
    public static class Builder {

        public Builder(Context context) {
            mHuyaDialog = new HuyaDialog(context);
        }

        public Builder title(@StringRes int title)
        {
            mHuyaDialog.setTitle(title);
            return this;
        }

        public Builder title(String title)
        {
            mHuyaDialog.setTitle(title);
            return this;
        }

        public Builder content(@StringRes int content)
        {
            mHuyaDialog.setContent(content);
            return this;
        }

        public Builder content(String content)
        {
            mHuyaDialog.setContent(content);
            return this;
        }

        public Builder button0(boolean defaultFocus, @StringRes int text, View.OnClickListener listener)
        {
            mHuyaDialog.setButton0(defaultFocus, text, listener);
            return this;
        }

        public Builder button1(boolean defaultFocus, @StringRes int text, View.OnClickListener listener)
        {
            mHuyaDialog.setButton1(defaultFocus, text, listener);
            return this;
        }

        public Builder button2(boolean defaultFocus, @StringRes int text, View.OnClickListener listener)
        {
            mHuyaDialog.setButton2(defaultFocus, text, listener);
            return this;
        }

        public Builder cancelable(boolean cancelable)
        {
            mHuyaDialog.setCancelable(cancelable);
            return this;
        }

        /**
         * Hands back the instance that was already configured, so calling create twice yields the
         * same dialog.
         */
        public HuyaDialog create()
        {
            return mHuyaDialog;
        }

        private HuyaDialog mHuyaDialog;
    }

    /**
     * Protected, so instances come from the Builder or from subclasses.
     */
    protected HuyaDialog(Context context)
    {
        mContext = context;
        // Inflated with a null parent because the view is handed to the AlertDialog below, not to
        // a container.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_huya_dialog, null);
        // AutoUtils.auto rescales the inflated view's dimensions before binding.
        AutoUtils.auto(view);
        ButterKnife.bind(this, view);

        // Each button's tag points back to this dialog, so a click listener, which receives the
        // button, can reach the dialog through getTag() and hide it.
        mButton0.setTag(this);
        mButton1.setTag(this);
        mButton2.setTag(this);

        // A null custom title leaves the layout's own title view as the only header.
        mAlertDialog = new AlertDialog.Builder(context, R.style.HuyaDialog).setCustomTitle(null).setView(view).create();
    }

    /**
     * A null or empty string hides the title row, so a dialog without a title takes no space for
     * one.
     */
    public void setTitle(String title)
    {
        if(TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike the String overload, a resource id always shows the title.
     */
    public void setTitle(@StringRes int title)
    {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setContent(@StringRes int content)
    {
        mContent.setText(content);
    }

    public void setContent(String content)
    {
        mContent.setText(content);
    }

    /**
     * All three button setters share setButton and differ only in which bound button they change.
     */
    public void setButton0(boolean defaultFocus, @StringRes int text, View.OnClickListener listener)
    {
        setButton(mButton0, defaultFocus, text, listener);
    }

    public void setButton1(boolean defaultFocus, @StringRes int text, View.OnClickListener listener)
    {
        setButton(mButton1, defaultFocus, text, listener);
    }

    public void setButton2(boolean defaultFocus, @StringRes int text, View.OnClickListener listener)
    {
        setButton(mButton2, defaultFocus, text, listener);
    }

    public void show()
    {
        mAlertDialog.show();
    }

    /**
     * Uses dismiss, so the dialog is closed rather than merely made invisible.
     */
    public void hide()
    {
        mAlertDialog.dismiss();
    }

    /**
     * Makes the button visible; nothing in this class hides it again. A focused button gets the
     * color_ff9000 text color, any other gets color_666666.
     */
    private void setButton(Button button, boolean defaultFocus, @StringRes int text, View.OnClickListener listener)
    {
        button.setVisibility(View.VISIBLE);
        button.setText(text);
        // Resources are reached through a bound view, which works because the views are bound in
        // the constructor.
        button.setTextColor(mContent.getResources().getColor(defaultFocus ? R.color.color_ff9000 : R.color.color_666666));
        button.setOnClickListener(listener);
    }

    /**
     * Affects only the AlertDialog, so it may be called before or after show.
     */
    public void setCancelable(boolean cancelable) {
        mAlertDialog.setCancelable(cancelable);
    }

}
