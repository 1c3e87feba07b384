/*
 * Builds a focusable, clickable keypad cell that stacks a number label above a letter label, both
 * read from the num_text and letter_text XML attributes. Each label is created only when its text
 * is non-empty, so a cell built without attributes has no children. The labels copy the cell's
 * drawable state, so their color selectors follow the cell's focus and press state. The getters
 * return the attribute values, or null when an attribute is absent.
 */
package com.dallevex.nftv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.nftv.home.R;

public class Keyboard9Item extends LinearLayout {
    private String mNumText;
    private String mLetterText;

    private TextView mNumTv;
    private TextView mLetterTv;

    public Keyboard9Item(Context context) {
        super(context);
        init(context, null);
    }

    public Keyboard9Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Keyboard9Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only the inflation constructors supply attributes; the context-only constructor leaves
        // both texts null.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Keyboard9Item);
            mNumText = a.getString(R.styleable.Keyboard9Item_num_text);
            mLetterText = a.getString(R.styleable.Keyboard9Item_letter_text);
            a.recycle();
        }
        this.setFocusable(true);
        this.setClickable(true);
        this.setGravity(Gravity.CENTER);
        this.setOrientation(VERTICAL);
        this.setBackgroundResource(R.drawable.huya_keyboard_all_item_bg_selector);

        if (!TextUtils.isEmpty(mNumText)) {
            mNumTv = new TextView(context);
            // Copies the cell's pressed and focused state so the color selector changes along with
            // the cell.
            mNumTv.setDuplicateParentStateEnabled(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mNumTv.setLayoutParams(params);
            mNumTv.setText(mNumText);
            mNumTv.setTextColor(getResources().getColorStateList(R.color.huya_keyboard_9_font_color_selector));
            // The dimension is already in pixels and is applied with COMPLEX_UNIT_PX, so it is not
            // scaled a second time.
            mNumTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp38));
            addView(mNumTv);
        }

        if (!TextUtils.isEmpty(mLetterText)) {
            mLetterTv = new TextView(context);
            mLetterTv.setDuplicateParentStateEnabled(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mLetterTv.setLayoutParams(params);
            mLetterTv.setText(mLetterText);
            mLetterTv.setTextColor(getResources().getColorStateList(R.color.huya_common_btn_font_color_selector));
            mLetterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp38));
            addView(mLetterTv);
        }
    }

    public String getNumText() {
        return mNumText;
    }

    public String getLetterText() {
        return mLetterText;
    }
}
