/*
 * Checkable row that inflates a text label and a check icon, and uses the icon's visibility as its
 * checked state. The two-argument constructor reads optional text and a pixel text size from the
 * HuyaRadioButton styleable, with the size defaulting to the sp34 dimension. setChecked keeps the
 * selected state and icon visibility in step and then notifies a single listener; isChecked and
 * toggle build on it. HuyaRadioGroup drives these buttons through their click, checked and focus
 * callbacks.
 */
package com.dallevex.nftv.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ui.R;

public class HuyaRadioButton extends LinearLayout implements Checkable{

    private onCheckedChangeListener mOnCheckedChangeListener;
    private ImageView mCheckIcon;
    private TextView mDesText;

    public HuyaRadioButton(Context context) {
        this(context, null);
    }

    public HuyaRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.huya_radio_button_layout, this);

        mDesText = (TextView) findViewById(R.id.desc_text);
        mCheckIcon = (ImageView) findViewById(R.id.checked_icon);
        // The button starts unchecked, because isChecked reads this visibility.
        mCheckIcon.setVisibility(GONE);

        if (attrs != null) {
            TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.HuyaRadioButton);
            String text = styled.getString(R.styleable.HuyaRadioButton_huya_text);
            // getDimensionPixelSize already returns pixels, which is why setTextSize below uses
            // COMPLEX_UNIT_PX so the value is not scaled a second time.
            int textSize = styled.getDimensionPixelSize(R.styleable.HuyaRadioButton_huya_textSize, getResources().getDimensionPixelSize(R.dimen.sp34));
            styled.recycle();

            if(!FP.empty(text)) {
                mDesText.setText(text);
            }
            if(textSize > 0) {
                mDesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        // Makes the row receive the clicks and focus changes that HuyaRadioGroup attaches
        // listeners for.
        setClickable(true);
        setFocusable(true);
    }

    public void setOnCheckedChangeListener(onCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    public void setChecked(boolean check) {
        if(check) {
            setSelected(true);
            mCheckIcon.setVisibility(VISIBLE);
        } else {
            setSelected(false);
            mCheckIcon.setVisibility(GONE);
        }
        // The listener fires on every call, even when the state does not change, for example
        // setChecked(false) on a button that is already unchecked.
        if(mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChange(check);
        }
    }

    @Override
    public boolean isChecked() {
        return mCheckIcon.getVisibility() == VISIBLE;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    public interface onCheckedChangeListener {
        void onCheckedChange(boolean check);
    }

    public void setText(String title) {
        mDesText.setText(title);
    }
}
