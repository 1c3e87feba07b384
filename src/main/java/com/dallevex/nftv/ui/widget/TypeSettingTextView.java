package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Multi-line notice text: comfortable line spacing, and words are broken at any character so that mixed Chinese
 * and Latin text fills each line.
 */
public class TypeSettingTextView extends TextView {

    public TypeSettingTextView(Context context) {
        this(context, null);
    }

    public TypeSettingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineSpacing(0f, 1.3f);
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            setBreakStrategy(android.text.Layout.BREAK_STRATEGY_SIMPLE);
        }
    }
}
