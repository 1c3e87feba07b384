/*
 * Abstract vertical, centered alert layout with a message TextView and a container holding up to
 * three buttons, set up from XML attributes or by subclasses. Each constructor runs init, which
 * inflates getViewLayoutId(), binds the two views through initView and then applies attributes.
 * Because of that, subclass overrides of those hooks run from the super constructor, before the
 * subclass's own field initializers. Buttons are appended through addSingleButton, and each one
 * reports the position it was added at to the single OnBtnClickedListener. Subclasses supply
 * getAlertType and setParams.
 */
package com.dallevex.nftv.live.alert.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.ui.ArkView;
import com.dallevex.nftv.live.R;
import com.dallevex.nftv.ui.util.ImageUtils;

@SuppressWarnings("unchecked")
public abstract class AlertView extends LinearLayout implements AlertBase {
    /**
     * Upper bound on children of the button container; once it is reached, addSingleButton returns
     * null without inflating anything.
     */
    private static final int MAX_BUTTON_NUM = 3;
    /**
     * Layout inflated for every button. The btnResId attribute or setBtnResId can replace it, but
     * only buttons added afterwards use the new layout.
     */
    private int mBtnResId = R.layout.channelpage_alert_button;

    protected ArkView<TextView> mAlertText;
    protected ArkView<LinearLayout> mAlertBtnsContainer;

    /**
     * One button's attributes as read from XML; -1 in a resource field means "not set".
     */
    private static class BtnParams {

        private CharSequence mText = null;
        private int mBackgroundResId = -1;
        private int mLeftIconResId = -1;

        BtnParams(CharSequence text, int backgroundResId, int leftIconResId) {
            mText = text;
            mBackgroundResId = backgroundResId;
            mLeftIconResId = leftIconResId;
        }

        /**
         * A button with no text counts as absent, and addButtons stops at the first such entry.
         */
        private boolean isInValidate() {
            return mText == null;
        }
    }

    public interface OnBtnClickedListener {
        void onBtnClicked(AlertView alert, int index);
    }

    /**
     * Only one listener is kept; a later setOnBtnClickedListener call replaces the earlier one.
     */
    private OnBtnClickedListener mBtnClickedListener = null;

    protected AlertView(Context context) {
        super(context);
        init(null);
    }

    protected AlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    protected AlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * 自定义alert button，默认使用channelpage_alert_button
     * 设置按钮布局文件ID, 必须放在addSingleButton之前，如果需要
     *
     * @param resId 按钮的布局
     */
    protected void setBtnResId(int resId) {
        mBtnResId = resId;
    }

    protected void setOnBtnClickedListener(OnBtnClickedListener onClickedListener) {
        mBtnClickedListener = onClickedListener;
    }

    /**
     * set alert ImageView drawable
     *
     * @param leftRes left drawable
     * @param topRes  top drawable
     */
    private void setAlertIcon(int leftRes, int topRes) {
        // -1 means no drawable on that side. A null drawable clears any icon already there, so the
        // left and top positions are always both rewritten.
        AnimationDrawable leftDr = null;
        if (leftRes != -1) {
            leftDr = ImageUtils.getAnimationDrawable(leftRes);
        }

        AnimationDrawable topDr = null;
        if (topRes != -1) {
            topDr = ImageUtils.getAnimationDrawable(topRes);
        }

        mAlertText.get().setCompoundDrawablesWithIntrinsicBounds(leftDr, topDr, null, null);
    }

    /**
     * 增加一个按钮，按钮数已达上限时不添加并返回null
     *
     * @param text
     * @param backgroundResId
     * @param leftIconResId
     */
    protected Button addSingleButton(CharSequence text, int backgroundResId, int leftIconResId) {
        // The current child count serves as both the limit check and the index this button
        // reports. Example: with two buttons present the new one gets index 2, and a fourth call
        // sees 3 and returns null.
        final int index = mAlertBtnsContainer.get().getChildCount();
        if (index >= MAX_BUTTON_NUM) {
            return null;
        }

        // attachToRoot is false, so the inflated root itself is returned and cast to Button; the
        // button layout's root must therefore be a Button. The addView below attaches it.
        final Button button = (Button) LayoutInflater.from(getContext()).inflate(mBtnResId, mAlertBtnsContainer.get(), false);
        button.setText(text);
        if (-1 != backgroundResId) {
            button.setBackgroundResource(backgroundResId);
        }
        if (-1 != leftIconResId) {
            button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(leftIconResId), null, null, null);
        }

        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is captured when the button is created, so removing an earlier button
                // does not renumber the later ones.
                onButtonClicked(index);
            }
        });
        mAlertBtnsContainer.get().addView(button);

        return button;
    }

    /**
     * Stops at the first entry without text instead of skipping it. For example, with btn1Text
     * missing, btn2 and btn3 are not added even when set.
     */
    private void addButtons(BtnParams... params) {
        for (BtnParams p : params) {
            if (p.isInValidate()) {
                break;
            }

            addSingleButton(p.mText, p.mBackgroundResId, p.mLeftIconResId);
        }
    }

    private void onButtonClicked(int index) {
        if (mBtnClickedListener != null) {
            mBtnClickedListener.onBtnClicked(this, index);
        }
    }


    /**
     * 初始化
     */
    private void init(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // Inflates into this view with attachToRoot true, so the layout's views become children
        // and initView can find them by id.
        LayoutInflater.from(getContext()).inflate(getViewLayoutId(), this, true);
        initView();
        // Attributes are applied after initView because they write into mAlertText and add buttons
        // to mAlertBtnsContainer.
        initAttr(attrs);
    }

    protected int getViewLayoutId() {
        return R.layout.channelpage_alert_view;
    }

    /**
     * 初始化属性
     *
     * @param attrs
     */
    private void initAttr(AttributeSet attrs) {
        // Alerts created in code skip attribute parsing and start with no text, icon or buttons.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AlertView);
        int alertLeftIcon = typedArray.getResourceId(R.styleable.AlertView_alertLeftIcon, -1);
        int alertTopIcon = typedArray.getResourceId(R.styleable.AlertView_alertTopIcon, -1);
        String alertText = typedArray.getString(R.styleable.AlertView_alertText);

        String btn1Text = typedArray.getString(R.styleable.AlertView_btn1Text);
        String btn2Text = typedArray.getString(R.styleable.AlertView_btn2Text);
        String btn3Text = typedArray.getString(R.styleable.AlertView_btn3Text);

        int btn1Background = typedArray.getResourceId(R.styleable.AlertView_btn1Background, -1);
        int btn2Background = typedArray.getResourceId(R.styleable.AlertView_btn2Background, -1);
        int btn3Background = typedArray.getResourceId(R.styleable.AlertView_btn3Background, -1);

        int btn1LeftIcon = typedArray.getResourceId(R.styleable.AlertView_btn1LeftIcon, -1);
        int btn2LeftIcon = typedArray.getResourceId(R.styleable.AlertView_btn2LeftIcon, -1);
        int btn3LeftIcon = typedArray.getResourceId(R.styleable.AlertView_btn3LeftIcon, -1);

        // -1 marks an absent size and 0 an absent color, so a color attribute whose value is 0 is
        // ignored.
        int alertTextSize = typedArray.getDimensionPixelSize(R.styleable.AlertView_alertTextSize, -1);
        int alertTextColor = typedArray.getColor(R.styleable.AlertView_alertTextColor, 0);
        // Defaults to the current button layout, so an absent attribute keeps it.
        int btnResId = typedArray.getResourceId(R.styleable.AlertView_btnResId, mBtnResId);

        // Every value is read before recycle because the TypedArray must not be used afterwards.
        typedArray.recycle();

        // Set before addButtons so the attribute-declared buttons use this layout.
        mBtnResId = btnResId;
        if (alertText != null) {
            mAlertText.get().setText(alertText);
        }

        if (-1 != alertTextSize) {
            // getDimensionPixelSize has already converted the size to pixels, hence the PX unit.
            mAlertText.get().setTextSize(TypedValue.COMPLEX_UNIT_PX, alertTextSize);
        }

        if (alertTextColor != 0) {
            mAlertText.get().setTextColor(alertTextColor);
        }

        setAlertIcon(alertLeftIcon, alertTopIcon);
        addButtons(new BtnParams(btn1Text, btn1Background, btn1LeftIcon),
                new BtnParams(btn2Text, btn2Background, btn2LeftIcon),
                new BtnParams(btn3Text, btn3Background, btn3LeftIcon));
    }

    /**
     * 初始化组件，当想子类关联的id不同时使用实现
     */
    protected void initView() {
//        通过绑定的方式就避免了要对Layout name有明确要求
        mAlertText = new ArkView<>(this, R.id.alert_text);
        // Both bindings must exist before initAttr and addSingleButton dereference them. A
        // subclass with different ids overrides this, and the override runs before that subclass's
        // field initializers.
        mAlertBtnsContainer = new ArkView<>(this, R.id.alert_btns_container);
    }

    @Override
    public View getAlert() {
        return this;
    }

    @Override
    public void refreshView(Object data) {

    }

}
