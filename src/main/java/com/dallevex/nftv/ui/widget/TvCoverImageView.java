package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/**
 * A card's cover image, with rounded corners.
 */
public class TvCoverImageView extends TvImageView.Drawee {

    private static final float CORNER_RADIUS_DP = 6f;

    public TvCoverImageView(Context context) {
        super(context);
        init();
    }

    public TvCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TvCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }

    /** The size (px) the cover is decoded at. */
    public void setSize(int width, int height) {
        setImageSize(width, height);
    }
}
