/*
 * Pull-to-refresh header for SwipeToLoadLayout that shows a pull frame chosen by drag distance,
 * then loops a loading sequence while refreshing. onMove maps the drag offset to one of the ten
 * pull frames. onRefresh starts an endless animator whose integer value picks one of the eight
 * loading frames, and onComplete ends it. The animator's timing and listener, and mImageView, are
 * set up only in onFinishInflate, so the header must be inflated from XML.
 */
package com.dallevex.android.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.dallevex.android.common.R;

public class DefaultRefreshHeaderView extends SwipeRefreshHeaderLayout {

    @BindView(R.id.icon)
    ImageView mImageView;

    private int[] mLoadDrawables = {
            R.drawable.icon_swipe_load_0,
            R.drawable.icon_swipe_load_1,
            R.drawable.icon_swipe_load_2,
            R.drawable.icon_swipe_load_3,
            R.drawable.icon_swipe_load_4,
            R.drawable.icon_swipe_load_5,
            R.drawable.icon_swipe_load_6,
            R.drawable.icon_swipe_load_7,
            R.drawable.icon_swipe_load_8,
            R.drawable.icon_swipe_load_9
    };

    private int[] mLoadingDrawables = {
            R.drawable.icon_swipe_loading_0,
            R.drawable.icon_swipe_loading_1,
            R.drawable.icon_swipe_loading_2,
            R.drawable.icon_swipe_loading_3,
            R.drawable.icon_swipe_loading_4,
            R.drawable.icon_swipe_loading_5,
            R.drawable.icon_swipe_loading_6,
            R.drawable.icon_swipe_loading_7
    };

    /**
     * Animates frame indexes 0 to 7. It is built when the field is initialised, so its range
     * follows the length of mLoadingDrawables.
     */
    private ValueAnimator mLoadingAnimator = ValueAnimator.ofInt(0, mLoadingDrawables.length - 1);

    private int mCurrentLoadingValue = 0;

    public DefaultRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DefaultRefreshHeaderView(Context context) {
        this(context, null);
    }

    public DefaultRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // One pass over the eight frames takes a second and repeats until onComplete.
        mLoadingAnimator.setDuration(1000);
        mLoadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Many updates land on the same integer, so the image is reset only when the frame
                // index changes.
                if(value != mCurrentLoadingValue) {
                    mCurrentLoadingValue = value;
                    mImageView.setImageResource(mLoadingDrawables[mCurrentLoadingValue]);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if(mLoadingAnimator != null) {
            mLoadingAnimator.start();
        }
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {
        if(!isComplete) {
            int height = getHeight();
            // Clamping to the header's height keeps the index inside the array once the pull goes
            // past the header.
            int i = y > height ? height : y;
            // Scales the clamped offset to 0..9. For example, with height 200 and y 100 the index
            // is 9*100/200 = 4, and any y of 200 or more gives 9.
            int index = (mLoadDrawables.length - 1) * i / height;
            mImageView.setImageResource(mLoadDrawables[index]);
        }
    }

    @Override
    public void onComplete() {
        // end() stops the loop and moves the animator to its final value, so the update listener
        // can still switch to the last loading frame.
        mLoadingAnimator.end();
    }
}
