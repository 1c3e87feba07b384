/*
 * FrameLayout whose requestFocus is handed to a RestoreFocusDecorateHelper. Its focusSearch asks
 * that same helper first and falls back to a DirectionOutFocusDecorateHelper when the answer is
 * null. Both helpers receive this layout as view and callback, and superFocusSearch exposes
 * FrameLayout's own search to them. init makes the layout focusable and sets
 * FOCUS_BEFORE_DESCENDANTS, so the layout itself is offered focus before its children.
 */
package com.dallevex.nftv.ui.tv.focus;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallevex.nftv.ui.tv.focus.decoration.DirectionOutFocusDecorateHelper;
import com.dallevex.nftv.ui.tv.focus.decoration.IDirectionFocusDecorate;
import com.dallevex.nftv.ui.tv.focus.decoration.IRestoreFocusDecorate;
import com.dallevex.nftv.ui.tv.focus.decoration.RestoreFocusDecorateHelper;

/**
 * <p>
 * focus retain
 * 保持上次焦点
 * <p>
 * {@link RestoreFocusFrameLayout#requestFocus(int, Rect)}和{@link RestoreFocusFrameLayout#focusSearch(View, int)}
 * 交给{@link RestoreFocusDecorateHelper}处理，查找不到时交给{@link DirectionOutFocusDecorateHelper}处理。
 * </p>
 */
public class RestoreFocusFrameLayout extends FrameLayout implements IDirectionFocusDecorate, IRestoreFocusDecorate {
    private static final String TAG = "PrimaryFocusFrameLayout";
    private RestoreFocusDecorateHelper mRestoreFocusDecorateHelper;
    private DirectionOutFocusDecorateHelper mDirectionFocusDecorateHelper;

    public RestoreFocusFrameLayout(Context context) {
        // Constructors up to three arguments chain down, and the four-argument one calls init
        // itself, so init runs once per instance.
        this(context, null);
    }

    public RestoreFocusFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RestoreFocusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RestoreFocusFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mRestoreFocusDecorateHelper = new RestoreFocusDecorateHelper(this, this);
        mDirectionFocusDecorateHelper = new DirectionOutFocusDecorateHelper(this, this);

        // The layout is offered focus before its children; requestFocus then decides where focus
        // goes through the restore helper.
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setFocusable(true);
    }

    @Override
    public void setFocusable(int focusable) {
        // Plain pass-through to FrameLayout.
        super.setFocusable(focusable);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return mRestoreFocusDecorateHelper.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View newFocused = mRestoreFocusDecorateHelper.focusSearch(focused, direction);
        // Only a null from the restore helper reaches the direction helper.
        if (newFocused == null) {
            return mDirectionFocusDecorateHelper.focusSearch(focused, direction);
        }
        return newFocused;
    }

    @Override
    public View superFocusSearch(View focused, int direction) {
        // Reaches FrameLayout.focusSearch directly, skipping both helpers.
        return super.focusSearch(focused, direction);
    }

    @Override
    public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }
}
