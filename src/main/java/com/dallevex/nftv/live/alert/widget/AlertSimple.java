/*
 * Single-button tip alert: a message with an optional top icon and background, and one button
 * whose click runs an OnOperateListener. The AlertView constructor first builds the base layout
 * and applies XML attributes, and then initAlertSimple appends the button. setParams takes an
 * AlertSimpleParam, normally built by createSimple, restyles the message and the first button, and
 * installs the listener.
 */
package com.dallevex.nftv.live.alert.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.TextView;

import com.dallevex.nftv.live.R;
import com.dallevex.nftv.live.alert.base.AlertParamBase;
import com.dallevex.nftv.live.alert.base.AlertView;

public class AlertSimple extends AlertView {


    public static class AlertSimpleParam implements AlertParamBase {

        /**
         * Builds a parameter with fixed styling. The tip text is size 12 in the
         * white_transparency_70_percent color with a line-spacing multiplier of 1. The button uses
         * the channel_text_alert_white color, the rounded selector background and the h200 minimum
         * width.
         */
        public static AlertSimpleParam createSimple(int tips, int btnTips,
                final OnOperateListener operate,
                int background, int icon) {
            AlertSimpleParam p = new AlertSimpleParam(tips, btnTips, operate, background, icon);
            TipTextParam tp = new TipTextParam(12,
                    R.color.white_transparency_70_percent, 1);
            p.mTipParam = tp;
            BtnTextParam bp = new BtnTextParam(R.color.channel_text_alert_white,
                    R.drawable.selector_white_alpha_round_corner_s_btn, R.dimen.h200);
            p.mBtnTextParam = bp;
            return p;
        }

        /**
         * Private, so outside AlertSimple the only way to build one is createSimple.
         */
        private AlertSimpleParam(int tips, int btnTips,
                final OnOperateListener operate,
                int background, int icon) {
            this.mTips = tips;
            this.mIcon = icon;
            this.mBtnTips = btnTips;
            this.mBackground = background;
            this.mOperate = operate;
        }


        /**
         * A resource id of 0 or less means no icon; hasBackground treats its id the same way.
         */
        public boolean hasIcon() {
            return mIcon > 0;
        }

        public boolean hasBackground() {
            return mBackground > 0;
        }

        public boolean isSpecial() {
            return mSpecial;
        }

        // Is in a special location
        private boolean mSpecial = false;
        // default is vertical icon
        private int mIcon;
        private int mTips;
        private int mBtnTips;

        private TipTextParam mTipParam;
        private BtnTextParam mBtnTextParam;

        private int mBackground;

        private OnOperateListener mOperate;
    }

    public interface OnOperateListener {
        void onOperate();
    }

    private OnOperateListener mOnOperateListener = null;

    public AlertSimple(Context context) {
        super(context);
        initAlertSimple();
    }

    public AlertSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAlertSimple();
    }

    public AlertSimple(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAlertSimple();
    }

    @Override
    public TypeDef getAlertType() {
        return TypeDef.TipsSimple;
    }

    @Override
    public void setParams(AlertParamBase params) {
        // Any other parameter type throws ClassCastException here; null passes the cast and leaves
        // the view unchanged.
        AlertSimpleParam p = (AlertSimpleParam) params;
        TextView tips = mAlertText.get();
        if(p != null) {
            tips.setText(p.mTips);
            if(p.mTipParam != null){
                // setTextSize without a unit uses scaled pixels, so createSimple's 12 means 12sp.
                // The next call applies lineSpacing as a multiplier with no extra spacing.
                tips.setTextSize(p.mTipParam.size);
                tips.setLineSpacing(0, p.mTipParam.lineSpacing);
                tips.setTextColor(getResources().getColor(p.mTipParam.color));
            }


            // The first child is normally the button added by initAlertSimple. If the XML declared
            // btn1Text, that attribute button comes first and receives these settings instead. The
            // null check covers an empty container.
            Button btn = (Button) mAlertBtnsContainer.get().getChildAt(0);
            if(btn != null){
                btn.setText(p.mBtnTips);
                if(p.mBtnTextParam != null){
                    btn.setBackgroundResource(p.mBtnTextParam.bgRes);
                    btn.setTextColor(getResources().getColor(p.mBtnTextParam.color));
                    btn.setMinWidth(getResources().getDimensionPixelSize(p.mBtnTextParam.minWith));
                }
            }
            // Replaces the listener on each call; only clicks on index 0 run it.
            setOperation(p.mOperate);

            // A background id of 0 removes any background, so one set by earlier parameters does
            // not remain.
            if(p.hasBackground()) {
                setBackgroundResource(p.mBackground);
            } else {
                setBackgroundResource(0);
            }

            if(p.hasIcon()) {
                // The icon is placed above the text; the else branch clears every compound
                // drawable.
                tips.setCompoundDrawablesWithIntrinsicBounds(0, p.mIcon, 0, 0);
            } else {
                tips.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }


            if (p.mSpecial && getPaddingBottom() == 0) {
                measure(0, 0);
            }
        }
    }

    /**
     * Holds resource ids: a text color, a background drawable and a dimension for the minimum
     * width, all resolved in setParams.
     */
    private static class BtnTextParam {
        public BtnTextParam(int color, int bgRes, int minWith){
            this.color = color;
            this.bgRes = bgRes;
            this.minWith = minWith;
        }
        public int bgRes;
        public int color;
        public int minWith;
    }

    /**
     * size is a plain number in scaled pixels, color is a resource id and lineSpacing is a
     * multiplier.
     */
    private static class TipTextParam {
        public TipTextParam(int size, int color, float lineSpacing){
            this.size = size;
            this.color = color;
            this.lineSpacing = lineSpacing;
        }
        public int size;
        public int color;
        public float lineSpacing;
    }

    /**
     * Installs a new AlertView listener on every call. It reads mOnOperateListener when the click
     * happens and ignores buttons other than index 0.
     */
    protected void setOperation(OnOperateListener onOperate) {
        mOnOperateListener = onOperate;
        super.setOnBtnClickedListener(new OnBtnClickedListener() {
            @Override
            public void onBtnClicked(AlertView alert, int index) {
                if (index == 0 && mOnOperateListener != null) {
                    mOnOperateListener.onOperate();
                }
            }
        });
    }



    /**
     * Empty text, the rounded selector background and no icon; setParams fills in the text later.
     * If three attribute buttons already exist, this returns null and adds nothing.
     */
    private void initAlertSimple() {
        addSingleButton("",
                R.drawable.selector_white_alpha_round_corner_s_btn, -1);
    }
}
