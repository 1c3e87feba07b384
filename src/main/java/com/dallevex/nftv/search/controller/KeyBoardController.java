/*
 * Drives an on-screen search keyboard for remote-control input, with a full A–Z/0–9 grid and a
 * nine-key grid whose keys open a small directional picker. Key presses go through addText, which
 * plays a grow-and-fade effect on a floating label and appends the character to the input field
 * only when that animation ends. Each change of the text is reported to a TextChangeListener.
 * mPreLocation tracks the x position where the next character's effect label appears. The host
 * activity must forward remote keys to onKeyDown so that D-pad presses can pick letters in the
 * picker and Back can step out one level at a time.
 */
package com.dallevex.nftv.search.controller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.common.util.PreferenceUtils;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.report.api.Report;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.view.Keyboard9Item;
import com.dallevex.nftv.view.KeyboardChooseButton;
import com.hyex.collections.ArrayEx;

/**
 * Acts as the click listener for every view in mIdArr and as the key handler the activity calls
 * for D-pad and Back presses.
 */
public class KeyBoardController extends BaseViewController implements View.OnClickListener {

    EditText mInputEt;
    TextView effectTv;
    LinearLayout mDeleteFl;
    LinearLayout mClearFl;
    /**
     * The full grid and the nine-key grid are switched by toggling visibility, and the choice is
     * saved in PreferenceUtils.
     */
    LinearLayout mKeyboardAllLayout;  // 全键盘布局
    LinearLayout mKeyboard9Layout;  // 九宫格键盘布局
    /**
     * Holds the up, left, OK, right and down picker labels. While it is visible, the top bar, both
     * keyboards and the chooser row are hidden.
     */
    LinearLayout mKeyboardSelectLayout;  // 选择布局
    LinearLayout mKeyboardChooseLl;
    KeyboardChooseButton mKeyboardAllBtn;
    KeyboardChooseButton mKeyboard9Btn;

    private Activity mActivity;
    private LinearLayout mTopLayout;
    /**
     * These are looked up lazily on the first showKeyboardSelect, so they are null before any
     * nine-key item has been clicked.
     */
    private TextView mUpTv, mBottomTv, mLeftTv, mRightTv, mOkTv;  //  供用户选择的左右上下

    private TextChangeListener mTextChangeListener;
    /**
     * Set while the input effect runs. addText drops any key press that arrives during those 500
     * ms.
     */
    private boolean mIsAnim; // 是否正在输入特效

    /**
     * X coordinate for the next effect label: the dpw140 dimension plus the measured width of the
     * current text. For example, if dpw140 is 140 px and each letter measures 30 px, it is 200
     * after "AB", so "C" is drawn at 200 and the value becomes 230.
     */
    private float mPreLocation;

    /**
     * Remembered so that hideKeyboardSelect can return focus to the nine-key item that opened the
     * picker.
     */
    private Keyboard9Item mSelectedItem; // 选择的那个按钮

    /**
     * Every id here gets this controller as its click listener in the constructor, so any view
     * handled in onClick must be listed. The picker's down label is not listed and is reached only
     * through KEYCODE_DPAD_DOWN. Each id must exist under rootView, because the constructor calls
     * setOnClickListener on the lookup result directly.
     */
    int[] mIdArr = {R.id.delete_all_fl, R.id.clear_all_fl,
            R.id.keyboard_all_btn, R.id.keyboard_9_btn,
            R.id.keyboard_a_tv, R.id.keyboard_b_tv, R.id.keyboard_c_tv,
            R.id.keyboard_d_tv, R.id.keyboard_e_tv, R.id.keyboard_f_tv,
            R.id.keyboard_g_tv, R.id.keyboard_h_tv, R.id.keyboard_i_tv,
            R.id.keyboard_j_tv, R.id.keyboard_k_tv, R.id.keyboard_l_tv,
            R.id.keyboard_m_tv, R.id.keyboard_n_tv, R.id.keyboard_o_tv,
            R.id.keyboard_p_tv, R.id.keyboard_q_tv, R.id.keyboard_r_tv,
            R.id.keyboard_s_tv, R.id.keyboard_t_tv, R.id.keyboard_u_tv,
            R.id.keyboard_v_tv, R.id.keyboard_w_tv, R.id.keyboard_x_tv,
            R.id.keyboard_y_tv, R.id.keyboard_z_tv, R.id.keyboard_0_tv,
            R.id.keyboard_1_tv, R.id.keyboard_2_tv, R.id.keyboard_3_tv,
            R.id.keyboard_4_tv, R.id.keyboard_5_tv, R.id.keyboard_6_tv,
            R.id.keyboard_7_tv, R.id.keyboard_8_tv, R.id.keyboard_9_tv,
            R.id.keyboard_1_ki, R.id.keyboard_2_ki, R.id.keyboard_3_ki,
            R.id.keyboard_4_ki, R.id.keyboard_5_ki, R.id.keyboard_6_ki,
            R.id.keyboard_7_ki, R.id.keyboard_8_ki, R.id.keyboard_9_ki,
            R.id.keyboard_select_up_tv,R.id.keyboard_select_left_tv,R.id.keyboard_select_ok_tv,R.id.keyboard_select_right_tv};

    public KeyBoardController(Activity activity, View rootView) {
        super(activity, rootView);
        mActivity = activity;

        mInputEt = rootView.findViewById(R.id.input_et);
        effectTv = rootView.findViewById(R.id.effect_tv);
        mDeleteFl = rootView.findViewById(R.id.delete_all_fl);
        mClearFl = rootView.findViewById(R.id.clear_all_fl);
        mKeyboardAllLayout = rootView.findViewById(R.id.keyboard_all_layout);
        mKeyboard9Layout = rootView.findViewById(R.id.keyboard_9_layout);
        mKeyboardSelectLayout = rootView.findViewById(R.id.keyboard_select_layout);
        mKeyboardChooseLl = rootView.findViewById(R.id.keyboard_choose_ll);
        mKeyboardAllBtn = rootView.findViewById(R.id.keyboard_all_btn);
        mKeyboard9Btn = rootView.findViewById(R.id.keyboard_9_btn);
        mTopLayout = rootView.findViewById(R.id.keyboard_top_layout);
        for (int i = 0; i < mIdArr.length; i++) {
            View v = rootView.findViewById(ArrayEx.get(mIdArr, i, 0));
            v.setOnClickListener(this);
        }
        // Runs after all fields are bound, because initView uses the layouts, the buttons and
        // mLayout.
        initView();
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        mTextChangeListener = listener;
    }

    /**
     * Replaces the text at once with no effect animation. It puts the cursor at the end and
     * notifies the listener. Null or empty text is ignored, so this cannot be used to clear the
     * field; clearText does that.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) return;

        mInputEt.setText(text);
        mInputEt.setSelection(text.length());
        // Sets the position to the start value plus the width of the new text.
        mPreLocation = mActivity.getResources().getDimensionPixelSize(R.dimen.dpw140) + mInputEt.getPaint().measureText(text);
        if (mTextChangeListener != null) {
            mTextChangeListener.onTextChange(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the first two ids edit the text and log a report event, the
        // chooser buttons switch grids, letter and digit keys append one character, nine-key items
        // open the picker, and picker labels enter the label's text.
        int id = v.getId();
        if (id == R.id.delete_all_fl) {
            deleteText();
            Report.event("usr/click/backspace");
        } else if (id == R.id.clear_all_fl) {
            clearText();
            Report.event("usr/click/empty");
        } else if (id == R.id.keyboard_all_btn) {
            showKeyboardAll();
        } else if (id == R.id.keyboard_9_btn) {
            showKeyboard9();
        } else if (id == R.id.keyboard_a_tv) {
            addText("A");
        } else if (id == R.id.keyboard_b_tv) {
            addText("B");
        } else if (id == R.id.keyboard_c_tv) {
            addText("C");
        } else if (id == R.id.keyboard_d_tv) {
            addText("D");
        } else if (id == R.id.keyboard_e_tv) {
            addText("E");
        } else if (id == R.id.keyboard_f_tv) {
            addText("F");
        } else if (id == R.id.keyboard_g_tv) {
            addText("G");
        } else if (id == R.id.keyboard_h_tv) {
            addText("H");
        } else if (id == R.id.keyboard_i_tv) {
            addText("I");
        } else if (id == R.id.keyboard_j_tv) {
            addText("J");
        } else if (id == R.id.keyboard_k_tv) {
            addText("K");
        } else if (id == R.id.keyboard_l_tv) {
            addText("L");
        } else if (id == R.id.keyboard_m_tv) {
            addText("M");
        } else if (id == R.id.keyboard_n_tv) {
            addText("N");
        } else if (id == R.id.keyboard_o_tv) {
            addText("O");
        } else if (id == R.id.keyboard_p_tv) {
            addText("P");
        } else if (id == R.id.keyboard_q_tv) {
            addText("Q");
        } else if (id == R.id.keyboard_r_tv) {
            addText("R");
        } else if (id == R.id.keyboard_s_tv) {
            addText("S");
        } else if (id == R.id.keyboard_t_tv) {
            addText("T");
        } else if (id == R.id.keyboard_u_tv) {
            addText("U");
        } else if (id == R.id.keyboard_v_tv) {
            addText("V");
        } else if (id == R.id.keyboard_w_tv) {
            addText("W");
        } else if (id == R.id.keyboard_x_tv) {
            addText("X");
        } else if (id == R.id.keyboard_y_tv) {
            addText("Y");
        } else if (id == R.id.keyboard_z_tv) {
            addText("Z");
        } else if (id == R.id.keyboard_0_tv) {
            addText("0");
        } else if (id == R.id.keyboard_1_tv) {
            addText("1");
        } else if (id == R.id.keyboard_2_tv) {
            addText("2");
        } else if (id == R.id.keyboard_3_tv) {
            addText("3");
        } else if (id == R.id.keyboard_4_tv) {
            addText("4");
        } else if (id == R.id.keyboard_5_tv) {
            addText("5");
        } else if (id == R.id.keyboard_6_tv) {
            addText("6");
        } else if (id == R.id.keyboard_7_tv) {
            addText("7");
        } else if (id == R.id.keyboard_8_tv) {
            addText("8");
        } else if (id == R.id.keyboard_9_tv) {
            addText("9");
        } else if (id == R.id.keyboard_1_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_2_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_3_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_4_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_5_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_6_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_7_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_8_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_9_ki) {
            showKeyboardSelect((Keyboard9Item) v);
        } else if (id == R.id.keyboard_select_left_tv) {
            clickSelect((TextView) v);
        } else if (id == R.id.keyboard_select_right_tv) {
            clickSelect((TextView) v);
        } else if (id == R.id.keyboard_select_up_tv) {
            clickSelect((TextView) v);
        } else if (id == R.id.keyboard_select_ok_tv) {
            clickOK();
        }
    }


    /**
     * Returns true when the key is consumed.
     */
    public boolean onKeyDown(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: return clickBack();
            case KeyEvent.KEYCODE_DPAD_UP: return clickSelectUp(mUpTv);
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // The bottom label is only ever made visible by showKeyboardSelect for a
                // three-letter item whose number text has more than one character, so this branch
                // enters that last character.
                if (mBottomTv != null && mBottomTv.getVisibility()==View.VISIBLE) {
                    return clickSelect(mBottomTv);
                } else {
                    return clickDown();
                }
            }
            case KeyEvent.KEYCODE_DPAD_LEFT: return clickSelect(mLeftTv);
            case KeyEvent.KEYCODE_DPAD_RIGHT: return clickSelect(mRightTv);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // 设置输入的提示文字
        SpannableString spannableString = new SpannableString("输入关键词首字母");
        // The size span covers the whole hint. The color span covers characters 5 to 8, the last
        // three of the eight.
        spannableString.setSpan(new AbsoluteSizeSpan(mActivity.getResources().getDimensionPixelSize(R.dimen.sp30)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(BaseApp.gContext.getResources().getColor(R.color.color_ffffff)), 5, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mInputEt.setHint(new SpannableString(spannableString));

        // Restores the last grid the user picked. In the else branch the full grid's visibility is
        // left as the layout sets it, and only the chooser buttons' states and the initial focus
        // are applied.
        if (PreferenceUtils.getIsShowKeyboard9()) {
            showKeyboard9();
            mKeyboardAllBtn.setSelected(false);
            mKeyboard9Btn.setSelected(true);

            mKeyboard9Layout.findViewById(R.id.keyboard_1_ki).requestFocus();
        } else {
            mKeyboardAllBtn.setSelected(true);
            mKeyboard9Btn.setSelected(false);

            mKeyboardAllLayout.findViewById(R.id.keyboard_a_tv).requestFocus();
        }

        // The base x position used for an empty field. setText and clearText compute the same
        // value again.
        mPreLocation = mActivity.getResources().getDimensionPixelSize(R.dimen.dpw140);

        // 最右侧的按键处理方向键右键事件
        mLayout.findViewById(R.id.delete_all_fl).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_f_tv).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_l_tv).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_r_tv).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_x_tv).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_3_tv).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_9_tv).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_3_ki).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_6_ki).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_9_ki).setOnKeyListener(mOnKeyListener);
        mLayout.findViewById(R.id.keyboard_9_btn).setOnKeyListener(mOnKeyListener);
    }


    /**
     * 删除字符
     */
    private void deleteText() {
        // Does nothing on empty text. Otherwise it subtracts the width of the removed last
        // character from mPreLocation, so the next effect lands right after the remaining text.
        CharSequence inputText = mInputEt.getText();
        if (inputText.length() > 0) {
            mPreLocation -= mInputEt.getPaint().measureText(inputText.subSequence(inputText.length() - 1, inputText.length()).toString());
            CharSequence newStr = inputText.subSequence(0, inputText.length() - 1);
            mInputEt.setText(newStr);
            if (mTextChangeListener != null) {
                mTextChangeListener.onTextChange(newStr.toString());
            }
        }
    }

    /**
     * 清空字符
     */
    public void clearText() {
        // An empty field is left alone, so the listener is not told about a change that did not
        // happen.
        if (!TextUtils.isEmpty(mInputEt.getText())) {
            mPreLocation = mActivity.getResources().getDimensionPixelSize(R.dimen.dpw140);
            mInputEt.setText("");
            if (mTextChangeListener != null) {
                mTextChangeListener.onTextChange("");
            }
        }
    }

    /**
     * 显示全键盘
     */
    private void showKeyboardAll() {
        // Returning early when this grid is already visible skips rewriting the preference and the
        // button states.
        if (mKeyboardAllLayout.getVisibility() == View.VISIBLE) return;

        PreferenceUtils.setIsShowKeyboard9(false);
        mKeyboardAllLayout.setVisibility(View.VISIBLE);
        mKeyboard9Layout.setVisibility(View.GONE);
        mKeyboardAllBtn.setSelected(true);
        mKeyboard9Btn.setSelected(false);
    }

    /**
     * 显示九键键盘
     */
    private void showKeyboard9() {
        if (mKeyboard9Layout.getVisibility() == View.VISIBLE) return;

        PreferenceUtils.setIsShowKeyboard9(true);
        mKeyboardAllLayout.setVisibility(View.GONE);
        mKeyboard9Layout.setVisibility(View.VISIBLE);
        mKeyboardAllBtn.setSelected(false);
        mKeyboard9Btn.setSelected(true);
    }

    /**
     * 添加文字
     */
    private void addText(String text) {
        // The limit is checked before the character is added, so the field can grow from 11 to 12
        // characters but a 13th is refused with a toast. The text itself is only appended in
        // inputEffect's end callback.
        if (TextUtils.isEmpty(text) || mIsAnim) return;
        if (mInputEt.getText().length() > 11) {
            TvToast.text("最多输入12个字符");
            return;
        }

        // The effect label is placed at the current end-of-text position. mPreLocation then
        // advances straight away, before the animation finishes and before the character is
        // appended.
        effectTv.setText(text);
        effectTv.setX(mPreLocation);
        mPreLocation += mInputEt.getPaint().measureText(text);
        inputEffect(effectTv, text);
    }

    /**
     * 显示选择键盘
     */
    private void showKeyboardSelect(Keyboard9Item view) {
        // Nine-key items reach this method through onClick. The picker takes over the screen until
        // hideKeyboardSelect runs.
        mSelectedItem = view;
        mKeyboardSelectLayout.setVisibility(View.VISIBLE);
        mTopLayout.setVisibility(View.GONE);
        mKeyboardAllLayout.setVisibility(View.GONE);
        mKeyboard9Layout.setVisibility(View.GONE);
        mKeyboardChooseLl.setVisibility(View.GONE);
        if (mUpTv == null) {
            mBottomTv = mKeyboardSelectLayout.findViewById(R.id.keyboard_select_down_tv);
            mUpTv = mKeyboardSelectLayout.findViewById(R.id.keyboard_select_up_tv);
            mLeftTv = mKeyboardSelectLayout.findViewById(R.id.keyboard_select_left_tv);
            mOkTv = mKeyboardSelectLayout.findViewById(R.id.keyboard_select_ok_tv);
            mRightTv = mKeyboardSelectLayout.findViewById(R.id.keyboard_select_right_tv);
        }

        String num = view.getNumText();
        String letter = view.getLetterText();
        // A two-letter item shows its letters on left and right, its number on OK, and leaves up
        // blank and hidden. A three-letter item shows its letters on left, OK and right, and its
        // number on up, for example "ABC"/"2" gives up 2, left A, OK B, right C.
        switch (letter.length()){
            case 2:
                mBottomTv.setVisibility(View.INVISIBLE);
                mUpTv.setVisibility(View.INVISIBLE);
                // Clearing the text, not just hiding the label, matters because clickSelectUp
                // treats an empty label as nothing to enter.
                mUpTv.setText("");
                mLeftTv.setText(letter.substring(0, 1));
                mOkTv.setText(num);
                mRightTv.setText(letter.substring(1, 2));
                break;
            case 3:
                mUpTv.setVisibility(View.VISIBLE);
                // 处理上下
                if (num.length() > 1) {
                    mBottomTv.setVisibility(View.VISIBLE);
                    mUpTv.setText(num.substring(0, 1));
                    mBottomTv.setText(num.substring(num.length()-1, num.length()));
                } else {
                    mBottomTv.setVisibility(View.INVISIBLE);
                    mUpTv.setText(num);
                }
                mLeftTv.setText(letter.substring(0, 1));
                mOkTv.setText(letter.substring(1, 2));
                mRightTv.setText(letter.substring(2, 3));
                break;
        }

        // Focus starts on the centre label, so pressing OK on the remote enters it through onClick
        // and clickOK.
        mOkTv.requestFocus();
    }

    /**
     * 隐藏选择键盘
     */
    private void hideKeyboardSelect() {
        // The layout swap runs 200 ms later on the main handler, after the caller has moved focus
        // to the picked label and started addText. The swap always shows the nine-key grid, the
        // only grid that opens the picker.
        BaseApp.gMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mKeyboardSelectLayout.setVisibility(View.GONE);
                mKeyboardAllLayout.setVisibility(View.GONE);
                mTopLayout.setVisibility(View.VISIBLE);
                mKeyboard9Layout.setVisibility(View.VISIBLE);
                mKeyboardChooseLl.setVisibility(View.VISIBLE);
                mSelectedItem.requestFocus();
            }
        }, 200);
    }

    /**
     * 点击上下左右
     */
    private boolean clickSelect(TextView view) {
        // An empty label still consumes the key, so focus cannot drift out of the picker. Outside
        // the picker it returns false and the D-pad moves focus normally.
        if (mKeyboardSelectLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                return true;
            } else {
                view.requestFocus();
                addText(view.getText().toString());
                hideKeyboardSelect();
                return true;
            }
        }

        return false;
    }

    /**
     * 点击上
     */
    private boolean clickSelectUp(TextView view) {
        if (mKeyboardSelectLayout.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                return true;
            } else {
                view.requestFocus();
                addText(view.getText().toString());
                hideKeyboardSelect();
                return true;
            }
        } else if (mDeleteFl.hasFocus() || mClearFl.hasFocus()) return true;

        return false;
    }

    /**
     * 点击下
     */
    private boolean clickDown() {
        // Inside the picker, DOWN reaches this method only when the bottom label is hidden, so it
        // is swallowed.
        if (mKeyboardSelectLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * 点击OK
     */
    private void clickOK() {
        if (mKeyboardSelectLayout.getVisibility() == View.VISIBLE) {
            addText(mOkTv.getText().toString());
            hideKeyboardSelect();
        }
    }

    /**
     * Backs out one level per press: it closes the picker, then moves focus to the first key of
     * the visible grid, and finishes the activity only when that first key already has focus. It
     * always reports the key as consumed.
     */
    private boolean clickBack() {

        if (mKeyboardSelectLayout.getVisibility() == View.VISIBLE) { // 如果显示的是选择框 隐藏
            hideKeyboardSelect();
        } else if (mKeyboardAllLayout.getVisibility() == View.VISIBLE) { // 如果显示的是全键盘
            if (mKeyboardAllLayout.findViewById(R.id.keyboard_a_tv).hasFocus()) { // 如果A按钮已经获取焦点 finish
                mActivity.finish();
            } else {
                mKeyboardAllLayout.findViewById(R.id.keyboard_a_tv).requestFocus();
            }
        } else if (mKeyboard9Layout.getVisibility() == View.VISIBLE) { // 如果显示的是九键键盘
            if (mKeyboard9Layout.findViewById(R.id.keyboard_1_ki).hasFocus()) { // 如果按钮已经获取焦点 finish
                mActivity.finish();
            } else {
                mKeyboard9Layout.findViewById(R.id.keyboard_1_ki).requestFocus();
            }
        } else {
            mActivity.finish();
        }

        return true;
    }

    /**
     * 输入特效
     */
    private void inputEffect(final View view, final String text) {
        // The effect is a 500 ms animation where the label shrinks from double size to normal and
        // fades in from 20% opacity. It scales around the vertical pivot given by the dph120
        // dimension.
        view.setVisibility(View.VISIBLE);
        view.setPivotY(mActivity.getResources().getDimensionPixelSize(R.dimen.dph120));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 2, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 2, 1),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1));

        set.setDuration(500);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The flag is set here and not before start(), so addText's guard depends on this
                // callback running when the animation starts.
                mIsAnim = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                // Appending to the field's current text, not to a copy taken earlier, keeps any
                // edit made during the animation. Selection moves to the end so the cursor follows
                // the new character.
                String newStr = mInputEt.getText() + text;
                mInputEt.setText(newStr);
                mInputEt.setSelection(newStr.length());
                if (mTextChangeListener != null) {
                    mTextChangeListener.onTextChange(newStr);
                }
                mIsAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    private void setBlurBg(View view, int radiusDown, int radiusUp) {
    }


    /**
     * Only ACTION_DOWN is handled, so the host sees one right press and not also the matching
     * key-up. Every other key returns false and gets default handling.
     */
    private View.OnKeyListener mOnKeyListener = ((v, keyCode, event) -> {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        switch (keyCode){
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Calls the listener with no null check, so a TextChangeListener must be set
                // before a right press reaches any of the edge views.
                return mTextChangeListener.onFocusOutRight();

        }
        return false;
    });

    /**
     * onTextChange always receives the whole current text, not the change, and receives "" after a
     * clear. onFocusOutRight returns true to consume a right press on an edge view.
     */
    public interface TextChangeListener {
        void onTextChange(String text);

        boolean onFocusOutRight();
    }
}
