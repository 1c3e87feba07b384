/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): one surface a render draws into, with
 * its size, its parent's size and how the video fits it.
 */
package com.dallevex.sdk.live.video.harddecode;

import com.dallevex.sdk.api.HYConstant;

public class HYOutputSurface {
    public Object surface;
    public int width;
    public int height;
    public int parentWidth;
    public int parentHeight;
    public int rotateAngle;
    public HYConstant.ScaleMode scaleMode = HYConstant.ScaleMode.AspectFit;
    public HYMConstant.OrientationType orientationType = HYMConstant.OrientationType.Normal;
}
