package com.dallevex.adbusiness;

/**
 * Where an ad was clicked: the size it was shown at and the press and release points.
 */
public class HyAdParams {
    public int showWidth;
    public int showHeight;
    public int downX;
    public int downY;
    public int upX;
    public int upY;

    public static class Builder {
        public static HyAdParams fromClick(int showWidth, int showHeight, int downX, int downY, int upX, int upY) {
            HyAdParams params = new HyAdParams();
            params.showWidth = showWidth;
            params.showHeight = showHeight;
            params.downX = downX;
            params.downY = downY;
            params.upX = upX;
            params.upY = upY;
            return params;
        }
    }
}
