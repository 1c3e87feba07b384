/*
 * LinearLayout whose focusSearch(View, int) is handed entirely to a
 * BlockOutSideFocusDecorateHelper, configured by the flags passed through setBlockingDirection.
 * The helper receives this layout both as the view and as the IBlockOutSideFocusDecorate callback,
 * whose superFocusSearch exposes LinearLayout's ordinary search. Listener registration and the
 * blocking flags are passed straight to the helper.
 */
package com.dallevex.nftv.ui.tv.focus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dallevex.nftv.ui.tv.focus.decoration.BlockOutSideFocusDecorateHelper;
import com.dallevex.nftv.ui.tv.focus.decoration.IBlockOutSideFocusDecorate;

/**
 * <p>
 * 拦截焦点向外传递的LinearLayout
 * <p>
 * 调用{@link BlockFocusLinearLayout#registerBlockingTriggerListener(BlockOutSideFocusDecorateHelper.FocusBlockListener)} 注册阻止焦点向外逃逸的事件
 * 调用{@link BlockFocusLinearLayout#unregisterBlockingTriggerListener(BlockOutSideFocusDecorateHelper.FocusBlockListener)} 解注册阻止焦点向外逃逸的事件
 */
public class BlockFocusLinearLayout extends LinearLayout implements IBlockOutSideFocusDecorate {
    private BlockOutSideFocusDecorateHelper mBlockHelper;

    public BlockFocusLinearLayout(Context context) {
        super(context);
        // Every constructor runs init, so mBlockHelper exists before any focus search arrives.
        init();
    }

    public BlockFocusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlockFocusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BlockFocusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mBlockHelper = new BlockOutSideFocusDecorateHelper(this, this);
    }

    @Override
    public View superFocusSearch(View focused, int direction) {
        // Bypasses the override below and reaches LinearLayout.focusSearch directly.
        return super.focusSearch(focused, direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        return mBlockHelper.focusSearch(focused, direction);
    }

    /**
     * Takes four side flags plus focusIn and focusOut, passed unchanged to the helper's
     * updateBlockDirection.
     */
    public void setBlockingDirection(boolean left, boolean top, boolean right, boolean bottom, boolean focusIn, boolean focusOut) {
        mBlockHelper.updateBlockDirection(left, top, right, bottom, focusIn, focusOut);
    }

    public void registerBlockingTriggerListener(BlockOutSideFocusDecorateHelper.FocusBlockListener listener) {
        mBlockHelper.registerFocusBlockListener(listener);
    }

    public void unregisterBlockingTriggerListener(BlockOutSideFocusDecorateHelper.FocusBlockListener listener) {
        mBlockHelper.unregisterFocusBlockListener(listener);
    }
}
