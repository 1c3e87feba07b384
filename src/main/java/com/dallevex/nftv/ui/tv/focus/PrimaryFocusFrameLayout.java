/*
 * FrameLayout that stores a primary focus view id, read from the primaryFocusId attribute or set
 * in code, and exposes it through getPrimaryFocusId. requestFocus is handed entirely to a
 * PrimaryFocusDecorateHelper. focusSearch asks that helper first and falls back to a
 * DirectionOutFocusDecorateHelper only when it returns null. Both helpers receive this layout as
 * view and callback, and superFocusSearch gives them FrameLayout's plain search. Every constructor
 * runs init, which makes the layout focusable so it can receive focus itself.
 */
package com.dallevex.nftv.ui.tv.focus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallevex.nftv.ui.tv.R;
import com.dallevex.nftv.ui.tv.focus.decoration.DirectionOutFocusDecorateHelper;
import com.dallevex.nftv.ui.tv.focus.decoration.IDirectionFocusDecorate;
import com.dallevex.nftv.ui.tv.focus.decoration.IPrimaryDecorate;
import com.dallevex.nftv.ui.tv.focus.decoration.IRestoreFocusDecorate;
import com.dallevex.nftv.ui.tv.focus.decoration.PrimaryFocusDecorateHelper;

/**
 * <p>
 * 设置主焦点控件的FrameLayout
 * 焦点请求和查找交给{@link PrimaryFocusDecorateHelper}处理，
 * {@link PrimaryFocusFrameLayout#focusSearch(View, int)}查找不到时交给{@link DirectionOutFocusDecorateHelper}处理。
 */
public class PrimaryFocusFrameLayout extends FrameLayout implements IPrimaryDecorate, IRestoreFocusDecorate, IDirectionFocusDecorate {
    private static final String TAG = "PrimaryFocusFrameLayout";
    private PrimaryFocusDecorateHelper mPrimaryHelper;
    private DirectionOutFocusDecorateHelper mDirectionHelper;
    /**
     * View id of the primary focus target, or View.NO_ID when none is set.
     */
    private int mFocusId;

    public PrimaryFocusFrameLayout(Context context) {
        super(context);
        // No attribute set is available here, so init takes its null branch.
        init(context, null);
    }

    public PrimaryFocusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrimaryFocusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public PrimaryFocusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With no attributes the focus id is View.NO_ID; the helpers are still created.
        // The attribute defaults to View.NO_ID when absent.
        if (attrs == null) {
            mFocusId = View.NO_ID;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrimaryFocusFrameLayout);
            mFocusId = typedArray.getResourceId(R.styleable.PrimaryFocusFrameLayout_primaryFocusId, View.NO_ID);
            // recycle returns the TypedArray to the system, so it must not be read after this
            // line.
            typedArray.recycle();
        }

        // Built in init, which every constructor calls, so both helpers exist before any focus
        // call arrives.
        mPrimaryHelper = new PrimaryFocusDecorateHelper(this, this);

        mDirectionHelper = new DirectionOutFocusDecorateHelper(this, this);

        // 自身先于子控件获取焦点
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
    }

    public void setPrimaryFocusId(int focusId) {
        this.mFocusId = focusId;
        // Reapplies FOCUS_BEFORE_DESCENDANTS so the layout again takes focus ahead of its
        // children.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mPrimaryHelper.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View newFocusd = mPrimaryHelper.focusSearch(focused, direction);
        if (newFocusd == null) {
            // The fallback runs only on null; a non-null primary result is returned without
            // consulting the direction helper.
            return mDirectionHelper.focusSearch(focused, direction);
        }
        return newFocusd;
    }

    @Override
    public int getPrimaryFocusId() {
        return mFocusId;
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Plain pass-through to FrameLayout's handling of focus requests into the children.
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    public View superFocusSearch(View focused, int direction) {
        // Reaches FrameLayout.focusSearch directly, skipping both helpers.
        return super.focusSearch(focused, direction);
    }
}
