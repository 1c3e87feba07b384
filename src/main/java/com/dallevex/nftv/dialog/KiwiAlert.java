/*
 * Builds a title-and-message alert whose buttons come from a Builder that maps each button's text
 * to its click listener. The size of that map picks between one centred button and a two-button
 * row. Builder gathers the texts, an optional custom view and the listeners, and bulid hands them
 * to initView, which lays everything out once. Each call to this class's dismiss also posts an
 * ExitAppEvent through ArkUtils.
 */
package com.dallevex.nftv.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.dallevex.nftv.common.event.CommonEvent;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.dialog.DialogHelper;
import com.dallevex.nftv.ui.dialog.TvDialog;
import com.hyex.collections.MapEx;

import java.util.HashMap;
import java.util.Map;

public class KiwiAlert extends TvDialog {

    private static final String TAG = KiwiAlert.class.getSimpleName();

    private TextView mTitle;
    private TextView mMessage;
    private FrameLayout mCustomView;
    private LinearLayout mOneChoiceLayout;
    private LinearLayout mTwoChoiceLayout;

    private boolean mCancelable = true;


    private KiwiAlert(Builder builder) {
        super(builder.mContext);
        initView(builder);
    }

    private void initView(Builder builder) {
        DialogHelper.applySystemVisibility(mDialog, builder.mContext);
        mDialog.setContentView(getLayoutId());
        mTitle = (TextView) mDialog.findViewById(R.id.title_tv);
        mMessage = (TextView) mDialog.findViewById(R.id.message_tv);
        mCustomView = (FrameLayout) mDialog.findViewById(R.id.custom_view);

        mOneChoiceLayout = (LinearLayout) mDialog.findViewById(R.id.one_choice);
        mTwoChoiceLayout = (LinearLayout) mDialog.findViewById(R.id.two_choice);
        TextView centerTv = (TextView) mDialog.findViewById(R.id.center_tv);
        TextView leftTv = (TextView) mDialog.findViewById(R.id.left_tv);
        TextView rightTv = (TextView) mDialog.findViewById(R.id.right_tv);

        mTitle.setText(builder.mTitle);
        mMessage.setText(builder.mMessage);

        // A null or empty title or message is replaced with fixed placeholder text.
        mTitle.setText(isEmptyString(builder.mTitle) ? "未知标题" : builder.mTitle);
        mMessage.setText(isEmptyString(builder.mMessage) ? "未知内容" : builder.mMessage);

        if (builder.mCustomView != null) {
            setCustomView(builder.mCustomView);
        }

        // The map is keyed by button text, so a positive and a negative button with equal text
        // share one key, and with no buttons the map is empty. Either way this single-button
        // branch is taken.
        if (builder.map.size() <= 1) {
            mOneChoiceLayout.setVisibility(View.VISIBLE);
            mTwoChoiceLayout.setVisibility(View.GONE);

            String btnText;
            // Label choice: positive text if set, else negative text, else a fixed close label.
            if (isEmptyString(builder.mPositive)) {
                btnText = isEmptyString(builder.mNegative) ? "关闭" : builder.mNegative;
            } else {
                btnText = builder.mPositive;
            }
            centerTv.setText(btnText);

            // The positive listener is tried first, then the negative. When neither is found, the
            // button falls back to dismiss, which also posts ExitAppEvent.
            View.OnClickListener listener = MapEx.get(builder.map, builder.mPositive, null);
            if (listener == null) {
                listener = MapEx.get(builder.map, builder.mNegative, null);
            }

            if (listener == null) {
                centerTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else {
                centerTv.setOnClickListener(listener);
            }

        } else {
            mOneChoiceLayout.setVisibility(View.GONE);
            mTwoChoiceLayout.setVisibility(View.VISIBLE);

            // Positive goes left and negative goes right. Their listeners are attached as given
            // and do not dismiss the dialog themselves, so callers must dismiss inside them if
            // needed.
            leftTv.setText(builder.mPositive);
            leftTv.setOnClickListener(MapEx.get(builder.map, builder.mPositive, null));

            rightTv.setText(builder.mNegative);
            rightTv.setOnClickListener(MapEx.get(builder.map, builder.mNegative, null));
        }
    }

    public boolean isEmptyString(String text) {
        return text == null || text.equals("");
    }

    protected int getLayoutId() {
        return R.layout.kiwi_alert;
    }


    public void setCustomView(View view) {
        // Replaces any earlier custom view, stretches the new one to fill the container and makes
        // the container visible.
        mCustomView.removeAllViews();
        mCustomView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posted on every call to this method, including the default single-button action, so
        // subscribers hear about each alert closed this way.
        ArkUtils.send(new CommonEvent.ExitAppEvent());
    }


    /**
     * Collects the alert's content for bulid. Each setter returns the builder for chaining, and
     * the int overloads resolve string resources through the activity first.
     */
    public static class Builder {
        private String mTitle;
        private String mMessage;
        private String mPositive;
        private String mNegative;
        private Activity mContext;
        private View mCustomView;
        private Map<CharSequence, View.OnClickListener> map;
        private boolean mCancelable = false;

        public Builder(Activity context) {
            mContext = context;
            map = new HashMap<>();
        }

        public Builder title(int title) {
            return title(mContext.getString(title));
        }

        public Builder title(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder message(int message) {
            return message(mContext.getString(message));
        }

        public Builder message(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder addPositionButton(int text, View.OnClickListener listener) {
            return addPositionButton(mContext.getString(text), listener);
        }

        public Builder addPositionButton(String text, View.OnClickListener listener) {
            // A second call replaces mPositive, but the earlier text's map entry is not removed,
            // so the map can hold more entries than there are buttons shown and can push initView
            // into the two-button layout.
            this.mPositive = text;
            MapEx.put(map, text, listener);
            return this;
        }

        public Builder addNegativeButton(int text, View.OnClickListener listener) {
            return addNegativeButton(mContext.getString(text), listener);
        }

        public Builder addNegativeButton(String text, View.OnClickListener listener) {
            this.mNegative = text;
            MapEx.put(map, text, listener);
            return this;
        }

        public Builder addCustomView(View editText) {
            this.mCustomView = editText;
            return this;
        }

        public KiwiAlert bulid() {
            return new KiwiAlert(this);
        }
    }
}
