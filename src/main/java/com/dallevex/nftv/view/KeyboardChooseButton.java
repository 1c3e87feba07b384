/*
 * Builds a horizontal, focusable button with a selection indicator to the left of its label. The
 * label text comes from the android:text attribute of the LiveConfigButton styleable and can be
 * replaced later with setText. The overridden setSelected updates the view state and shows the
 * indicator only while the button is selected. Both children copy the button's drawable state, so
 * their selectors follow its focus.
 */
package com.dallevex.nftv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.nftv.home.R;

public class KeyboardChooseButton extends LinearLayout {
    private View mSelectedV;
    private TextView mTextTv;

    public KeyboardChooseButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public KeyboardChooseButton(Context context) {
        super(context);
        init(context, null);
    }

    public KeyboardChooseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        String text = null;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveConfigButton);
            text = a.getString(R.styleable.LiveConfigButton_android_text);
            a.recycle();
        }

        this.setFocusable(true);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(HORIZONTAL);
        this.setBackgroundResource(R.drawable.huya_keyboard_special_item_bg_selector);


        mSelectedV = new View(context);
        mSelectedV.setDuplicateParentStateEnabled(true);
        // Hidden until setSelected(true); as GONE it takes no space or margin, so the label is
        // centered on its own.
        mSelectedV.setVisibility(GONE);
        mSelectedV.setBackgroundResource(R.drawable.huya_radio_btn_icon_selector);
        // The indicator is a square sized from dpw28, with a dpw8 right margin separating it from
        // the label.
        int size = getResources().getDimensionPixelSize(R.dimen.dpw28);
        LayoutParams sParams = new LayoutParams(size, size);
        sParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.dpw8), 0);
        addView(mSelectedV, sParams);

        mTextTv = new TextView(context);
        mTextTv.setDuplicateParentStateEnabled(true);
        mTextTv.setGravity(Gravity.CENTER);
        mTextTv.setTextColor(getResources().getColorStateList(R.color.huya_common_btn_font_color_selector));
        mTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.f32));
        if(!TextUtils.isEmpty(text)) {
            mTextTv.setText(text);
        }
        sParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mTextTv, sParams);

        // Starts unselected through the overridden method, so the view state and the indicator's
        // visibility agree from the start.
        setSelected(false);
    }

    public void setText(CharSequence c) {
        mTextTv.setText(c);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mSelectedV.setVisibility(selected ? VISIBLE : GONE);
    }
}
