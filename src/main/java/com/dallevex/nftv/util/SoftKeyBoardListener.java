package com.dallevex.nftv.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard comes up or goes down over an activity, judged from how much of its window stays
 * visible.
 */
public class SoftKeyBoardListener {

    /** A change of the visible height by more than this many px counts as the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangeListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int mVisibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                if (mVisibleHeight == 0) {
                    mVisibleHeight = height;
                    return;
                }
                if (mVisibleHeight - height > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardShow(mVisibleHeight - height);
                    mVisibleHeight = height;
                } else if (height - mVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                    listener.keyBoardHide(height - mVisibleHeight);
                    mVisibleHeight = height;
                }
            }
        });
    }
}
