/*
 * Coordinates HuyaRadioButton children as a single-choice group. addView registers each
 * HuyaRadioButton as it is attached and installs three hooks on it. A click handler unchecks every
 * button, checks the clicked one and reports its id. A checked-change hook records the selected
 * view. A focus wrapper forwards focus changes to the group's listener. reset clears every
 * registered button, and getSelectView returns the button last recorded as selected.
 */
package com.dallevex.nftv.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyex.collections.ListEx;

import java.util.ArrayList;
import java.util.List;

public class HuyaRadioGroup extends LinearLayout {

    private static final String TAG = HuyaRadioGroup.class.getName();

    /**
     * Buttons in the order they were attached; this class only adds to the list, in addView.
     */
    List<HuyaRadioButton> mRadioButtons = new ArrayList<>();
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Set when a button is clicked or checked. Unchecking, including reset, leaves it pointing at
     * the previous button.
     */
    private View selectView;
    private OnRadioFocusChangeListener mOnFocusChangeListener;

    public HuyaRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, getChildCount() + "");

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The other addView overloads, including the one used by XML inflation, end up here, so
        // every child passes through this registration.
        super.addView(child, index, params);
        if(child instanceof HuyaRadioButton) {
            final HuyaRadioButton radioButton = (HuyaRadioButton) child;
            ListEx.add(mRadioButtons, radioButton);

            radioButton.setOnClickListener(v -> {
                // Clicking the button that is already checked does nothing: no button changes and
                // the group listener is not called.
                if(radioButton.isChecked()) {
                    return;
                }
                // Example: with buttons A, B and C and B checked, clicking C calls
                // setChecked(false) on A, B and C, then toggle checks C, and the listener receives
                // C's id.
                for (HuyaRadioButton button: mRadioButtons) {
                    button.setChecked(false);
                }
                selectView = radioButton;
                radioButton.toggle();
                if(mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(radioButton.getId());
                }
            });

            // HuyaRadioButton keeps one checked listener, so this replaces any set earlier. It
            // also makes a programmatic setChecked(true) update selectView.
            radioButton.setOnCheckedChangeListener(check -> {
                if (check) {
                    selectView = radioButton;
                }
            });

            // A button that is already checked when it is added becomes the selection.
            if(radioButton.isChecked()) {
                selectView = radioButton;
            }

            //if RadioButton setOnFocusChangeListener after RadioGroup, radio add focus listener twice
            OnFocusChangeListener curListener = radioButton.getOnFocusChangeListener();
            // An existing wrapper is taken as already installed and is not wrapped
            // again.
            if (curListener instanceof RadioFocusChangeListener) {
                //children has been add the same listener
            } else {
                // The wrapper keeps the button's existing focus listener and calls it before the
                // group's.
                radioButton.setOnFocusChangeListener(new RadioFocusChangeListener(curListener));
            }

        }

    }

    public void reset() {
        // Each button's checked listener fires with false, but mOnCheckedChangeListener is not
        // called.
        for (int i = 0; i < mRadioButtons.size(); i++) {
            HuyaRadioButton button = ListEx.get(mRadioButtons, i, null);
            if(button != null) {
                button.setChecked(false);
            }
        }
    }

    public View getSelectView() {
        return selectView;
    }

    private class RadioFocusChangeListener implements View.OnFocusChangeListener {

        final View.OnFocusChangeListener mOriginal;

        public RadioFocusChangeListener(View.OnFocusChangeListener original) {
            this.mOriginal = original;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(mOriginal != null){
                mOriginal.onFocusChange(v, hasFocus);
            }

            // The group listener is read on each focus change, so setItemFocusChangeListener also
            // takes effect for buttons added before it was called.
            if(mOnFocusChangeListener != null) {
                mOnFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    }

    public void setItemFocusChangeListener(OnRadioFocusChangeListener listener) {
        mOnFocusChangeListener = listener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnRadioFocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public interface OnCheckedChangeListener {
        /**
         * Receives the clicked button's view id, which is View.NO_ID (-1) if none was assigned.
         */
        void onCheckedChanged(int radioButtonId);
    }

}
