package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link TvImageView} that tells a listener whether each displayed image was loaded.
 */
public class TvNetWithCallbackImageView extends TvImageView.Drawee {

    private ImageLoadResultListener mListener;

    public TvNetWithCallbackImageView(Context context) {
        super(context);
    }

    public TvNetWithCallbackImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvNetWithCallbackImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageListener(ImageLoadResultListener listener) {
        mListener = listener;
    }

    @Override
    protected void onImageResult(boolean success) {
        if (mListener != null) {
            mListener.onResult(success);
        }
    }
}
