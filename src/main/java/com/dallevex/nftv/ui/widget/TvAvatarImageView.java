package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/**
 * A user's avatar, drawn as a circle.
 */
public class TvAvatarImageView extends TvImageView.Drawee {

    public TvAvatarImageView(Context context) {
        super(context);
        init();
    }

    public TvAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getHierarchy().setRoundingParams(RoundingParams.asCircle());
    }
}
