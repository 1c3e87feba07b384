package com.dallevex.nftv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The one-line text of a corner mark.
 */
public class SimpleTextView extends TextView {

    public SimpleTextView(Context context) {
        this(context, null);
    }

    public SimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER_VERTICAL);
    }
}
