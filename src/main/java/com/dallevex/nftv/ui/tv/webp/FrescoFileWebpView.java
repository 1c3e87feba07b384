/*
 * Specialises KiwiWebpView for plain String paths: getFilePath hands the given string back
 * unchanged, and the constructors only forward to the matching superclass constructors.
 */
package com.dallevex.nftv.ui.tv.webp;

import android.content.Context;
import android.util.AttributeSet;

public class FrescoFileWebpView extends KiwiWebpView<String> {
    public FrescoFileWebpView(Context context) {
        super(context);
    }

    public FrescoFileWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoFileWebpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getFilePath(String path) {
        return path;
    }
}
