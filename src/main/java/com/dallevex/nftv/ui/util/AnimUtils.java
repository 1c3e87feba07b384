package com.dallevex.nftv.ui.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * Focus animations of list items and buttons.
 */
public class AnimUtils {

    private static final long SCALE_DURATION = 200;
    private static final float SCALE_FOCUSED = 1.1f;
    private static final float SCALE_FOCUSED_SMALLER = 1.05f;
    private static final float SHAKE_DISTANCE_DP = 6f;

    /** The focus listener of list items that only grow when focused. */
    public static final View.OnFocusChangeListener DEFAULT_ON_FOCUS_CHANGE_LISTENER = AnimUtils::scaleView;

    /** Grows a focused view a little and shrinks it back when the focus leaves. */
    public static void scaleView(View view, boolean hasFocus) {
        customScaleView(view, hasFocus ? SCALE_FOCUSED : 1.0f, null);
    }

    /** Like {@link #scaleView}, for large items that grow less. */
    public static void scaleViewSmaller(View view, boolean hasFocus) {
        customScaleView(view, hasFocus ? SCALE_FOCUSED_SMALLER : 1.0f, null);
    }

    public static void customScaleView(View view, float scale, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        android.view.ViewPropertyAnimator animator = view.animate().scaleX(scale).scaleY(scale).setDuration(SCALE_DURATION);
        animator.setListener(listener);
        animator.start();
    }

    /** Shakes a view along the direction (View.FOCUS_*) in which the focus cannot move on. */
    public static void shakeView(View view, int direction) {
        if (view == null) {
            return;
        }
        boolean horizontal = direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT;
        float distance = SHAKE_DISTANCE_DP * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, horizontal ? "translationX" : "translationY", 0f, distance);
        animator.setInterpolator(new CycleInterpolator(2));
        animator.setDuration(300);
        animator.start();
    }
}
