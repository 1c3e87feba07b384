/*
 * FrameLayout that keeps focus inside itself. Both focusSearch overloads take the normal result
 * and pass it through searchView, which keeps the result only when this layout is one of its
 * ancestors and returns null otherwise.
 */
package com.dallevex.nftv.ui.tv.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * <p>
 * 通过focusSearch只返回自身内部的控件，将焦点限制在边界内
 */
public class DisableFocusOutFrameLayout extends FrameLayout {
    public DisableFocusOutFrameLayout(Context context) {
        super(context);
    }

    public DisableFocusOutFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableFocusOutFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(int direction) {
        return searchView(super.focusSearch(direction));
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return searchView(super.focusSearch(focused, direction));
    }

    /**
     * Walks up from member's parent. Example: for a button inside a child LinearLayout, the walk
     * visits that LinearLayout, then this layout, and returns the button. A result equal to this
     * layout is not its own ancestor, so it yields null.
     */
    private View searchView(View member) {
        if (member == null) {
            return null;
        }

        ViewParent parent = member.getParent();
        boolean isContainer = false;
        while (parent != null) {
            if (parent == this) {
                isContainer = true;
                break;
            }
            parent = parent.getParent();
        }
        return isContainer ? member : null;
    }
}
