package com.dallevex.nftv.ui.tv.label;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Builds the text of corner labels.
 */
public class LabelHelper {

    /**
     * One line of text in the given colour and size (px), as wide as the text.
     */
    public static Layout buildSimpleLabel(CharSequence text, int color, int textSize) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        CharSequence value = text == null ? "" : text;
        int width = (int) Math.ceil(paint.measureText(value, 0, value.length()));
        return new StaticLayout(value, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }
}
