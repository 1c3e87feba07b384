package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * A Lottie animation that stops when it is hidden, so a hidden loading or living mark does not keep playing.
 */
public class LottieAnimationStateView extends LottieAnimationView {

    public LottieAnimationStateView(Context context) {
        super(context);
    }

    public LottieAnimationStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != View.VISIBLE && isAnimating()) {
            cancelAnimation();
        }
    }
}
