package com.dallevex.nftv.ui.tv.focus;

import android.content.Context;
import android.os.SystemClock;
import android.support.v17.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * <p>
 * VerticalGrid 按键问题
 */
public class VerticalGridViewFocusFix extends VerticalGridView {
    /**
     * Minimum gap, in milliseconds, between key events that are passed on.
     */
    private static final long KEY_EVENT_DELAY = 40;

    private long mLastKeyEvent;

    public VerticalGridViewFocusFix(Context context) {
        super(context);
        init();
    }

    public VerticalGridViewFocusFix(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalGridViewFocusFix(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long time = SystemClock.uptimeMillis();
        // 与上次按键间隔过短时丢弃本次按键
        if (event.getAction() == KeyEvent.ACTION_DOWN && time - mLastKeyEvent < KEY_EVENT_DELAY) {
            // A dropped event still moves the timestamp, so with events every 30 ms all but the
            // first are dropped. Returning true marks them handled. Key-ups are always passed on.
            mLastKeyEvent = time;
            return true;
        }
        mLastKeyEvent = time;
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }
}
