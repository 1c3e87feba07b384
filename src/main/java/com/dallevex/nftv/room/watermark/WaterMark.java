package com.dallevex.nftv.room.watermark;

import android.view.Gravity;

/**
 * Where the logo sits on a video: the corner it is anchored to, and its size and offsets measured
 * on a video of videoWidth x videoHeight.
 */
public class WaterMark {
    public int grivaty = Gravity.BOTTOM | Gravity.LEFT;
    public float videoWidth;
    public float videoHeight;
    public float logoWidth;
    public float logoHeight;
    public float dx;
    public float dy;
}
