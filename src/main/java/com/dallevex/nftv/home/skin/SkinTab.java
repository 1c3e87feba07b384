package com.dallevex.nftv.home.skin;

import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;

/**
 * The skin of one or more home tabs, from the dynamic config: page background (image or colour), tab text colours
 * and background, until it expires. The built colour lists and drawables are kept on it once made.
 */
public class SkinTab {
    public String bgImage;
    public Integer bgColor;
    /** Time (ms) from which the skin no longer applies. */
    public long expired;
    public TextColor textColor;
    public TextBg textBg;

    public ColorStateList textColorState;
    public StateListDrawable textBgDrawable;
    public StateListDrawable indicatorDrawable;

    public static class TextColor {
        public Integer normalColor;
        public Integer focusColor;
        public Integer selectColor;
    }

    /** Gradient of a focused tab's background; only the start colour is required. */
    public static class TextBg {
        public Integer startColor;
        public Integer middleColor;
        public Integer endColor;
    }
}
