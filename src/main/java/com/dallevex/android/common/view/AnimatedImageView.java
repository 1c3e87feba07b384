package com.dallevex.android.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * An image that plays a list of frames in a loop.
 */
public class AnimatedImageView extends ImageView {

    private int[] mSrcs = new int[0];
    private ValueAnimator mAnimator;
    private int mCurrent = -1;

    public AnimatedImageView(Context context) {
        super(context);
    }

    public AnimatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSrcs(int[] srcs) {
        mSrcs = srcs;
    }

    /** Shows every frame once per duration, over and over, until stopAnimation. */
    public void startAnimation(long duration) {
        stopAnimation();
        if (mSrcs.length == 0) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(0, mSrcs.length);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setDuration(duration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = Math.min((int) animation.getAnimatedValue(), mSrcs.length - 1);
                if (frame != mCurrent) {
                    mCurrent = frame;
                    setImageResource(mSrcs[frame]);
                }
            }
        });
        setImageResource(mSrcs[0]);
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mCurrent = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
