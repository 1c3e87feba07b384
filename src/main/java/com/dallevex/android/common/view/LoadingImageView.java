/*
 * Image view that plays a fixed fifteen-frame searching sequence through AnimatedImageView.
 * startAnimation passes the frame array to the parent with setSrcs and then calls the parent's
 * startAnimation with 1500. The frames are therefore set each time the animation starts rather
 * than in the constructors, and none of the constructors registers them.
 */
package com.dallevex.android.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dallevex.android.common.R;

public class LoadingImageView extends AnimatedImageView {

    private int[] mLoadingDrawables = {
            R.drawable.icon_searching_0,
            R.drawable.icon_searching_1,
            R.drawable.icon_searching_2,
            R.drawable.icon_searching_3,
            R.drawable.icon_searching_4,
            R.drawable.icon_searching_5,
            R.drawable.icon_searching_6,
            R.drawable.icon_searching_7,
            R.drawable.icon_searching_8,
            R.drawable.icon_searching_9,
            R.drawable.icon_searching_10,
            R.drawable.icon_searching_11,
            R.drawable.icon_searching_12,
            R.drawable.icon_searching_13,
            R.drawable.icon_searching_14
    };

    public LoadingImageView(Context context) {
        super(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        setSrcs(mLoadingDrawables);
    }

    public void startAnimation() {
        // Frames are registered here, just before starting, because no constructor calls init.
        init();
        startAnimation(1500);
    }
}
