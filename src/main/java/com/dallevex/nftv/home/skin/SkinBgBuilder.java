/*
 * Turns a SkinTab's color settings into a text color selector, a focus background and a selection
 * indicator. Every builder returns null for a null tab or for missing required colors, and first
 * returns a value already stored on the tab. Only buildTextColor stores what it builds, in
 * tab.textColorState. The other two return textBgDrawable or indicatorDrawable when set, and
 * otherwise build a new drawable on each call.
 */
package com.dallevex.nftv.home.skin;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.home.R;

public class SkinBgBuilder {

    /**
     * 构建文字颜色选择器
     */
    public static ColorStateList buildTextColor(SkinTab tab) {
        if (tab == null) {
            return null;
        }

        // A stored list wins over textColor, so later edits to textColor have no effect once it is
        // built.
        if (tab.textColorState != null) {
            return tab.textColorState;
        }

        if (tab.textColor == null) {
            return null;
        }

        SkinTab.TextColor textColor = tab.textColor;
        // All three colors are required; a single null gives null rather than a partial selector.
        if (textColor.normalColor == null || textColor.focusColor == null || textColor.selectColor == null) {
            return null;
        }

        // ColorStateList uses the first matching state set. A focused and selected tab therefore
        // gets focusColor, a selected one gets selectColor, and the empty set makes normalColor
        // the fallback.
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_focused};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        int[] colors = new int[]{textColor.focusColor, textColor.selectColor, textColor.normalColor};
        tab.textColorState = new ColorStateList(states, colors);
        return tab.textColorState;
    }

    /**
     * 构建文字背景选择器
     */
    public static StateListDrawable buildTextBackground(SkinTab tab) {
        if (tab == null) {
            return null;
        }

        if (tab.textBgDrawable != null) {
            return tab.textBgDrawable;
        }

        if (tab.textBg == null) {
            return null;
        }

        // Only startColor is required; middleColor and endColor are optional stops.
        if (tab.textBg.startColor == null) {
            return null;
        }

        GradientDrawable unFocusable = new GradientDrawable();
        unFocusable.setShape(GradientDrawable.RECTANGLE);
        unFocusable.setColor(Color.TRANSPARENT);

        GradientDrawable focusable = new GradientDrawable();
        focusable.setShape(GradientDrawable.RECTANGLE);
        focusable.setCornerRadius(BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph200));
        GradientDrawable.Orientation orient = GradientDrawable.Orientation.LEFT_RIGHT;
        focusable.setOrientation(orient);
        // One color gives a solid fill, and two give a left-to-right gradient from start to end or
        // from start to middle. Three give start, middle and end.
        if (tab.textBg.middleColor == null) {
            if (tab.textBg.endColor == null) {
                focusable.setColor(tab.textBg.startColor);
            } else {
                focusable.setColors(new int[]{tab.textBg.startColor, tab.textBg.endColor});
            }
        } else {
            if (tab.textBg.endColor == null) {
                focusable.setColors(new int[]{tab.textBg.startColor, tab.textBg.middleColor});
            } else {
                focusable.setColors(new int[]{tab.textBg.startColor, tab.textBg.middleColor, tab.textBg.endColor});
            }
        }

        StateListDrawable stateDrawable = new StateListDrawable();
        // The focused state shows the gradient, and any unfocused state shows the transparent
        // shape.
        stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusable);
        stateDrawable.addState(new int[]{-android.R.attr.state_focused}, unFocusable);
        return stateDrawable;
    }

    /**
     * 构建tab切换下划线
     */
    public static StateListDrawable buildIndicator(SkinTab tab) {
        if (tab == null) {
            return null;
        }

        if (tab.indicatorDrawable != null) {
            return tab.indicatorDrawable;
        }

        // The indicator takes its color from textColor.selectColor, not from textBg.
        if (tab.textColor == null) {
            return null;
        }

        if (tab.textColor.selectColor == null) {
            return null;
        }

        GradientDrawable unFocusable = new GradientDrawable();
        unFocusable.setShape(GradientDrawable.RECTANGLE);
        unFocusable.setColor(Color.TRANSPARENT);

        GradientDrawable focusable = new GradientDrawable();
        focusable.setShape(GradientDrawable.RECTANGLE);
        int radius = BaseApp.gContext.getResources().getDimensionPixelOffset(R.dimen.dph20);
        focusable.setCornerRadius(radius);
        focusable.setColor(tab.textColor.selectColor);

        StateListDrawable stateDrawable = new StateListDrawable();
        // The indicator shows only when the tab is selected and not focused. A focused, selected
        // tab falls through to the empty set and draws transparent.
        stateDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected}, focusable);
        stateDrawable.addState(new int[]{}, unFocusable);
        return stateDrawable;
    }
}
