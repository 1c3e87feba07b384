package com.dallevex.nftv.ui.tv.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View tree helpers for focus handling.
 */
public class ViewUtils {

    /**
     * Returns the direct child of parent that holds view (view itself when it is a direct child), or null when view
     * is null or not inside parent.
     */
    public static View checkIsDescendantAndGetChild(View view, ViewGroup parent) {
        if (view == null || parent == null) {
            return null;
        }
        View child = view;
        ViewParent p = view.getParent();
        while (p != null) {
            if (p == parent) {
                return child;
            }
            if (!(p instanceof View)) {
                return null;
            }
            child = (View) p;
            p = p.getParent();
        }
        return null;
    }

    /** True when view lies anywhere below parent. */
    public static boolean isViewDescendant(ViewGroup parent, View view) {
        return checkIsDescendantAndGetChild(view, parent) != null;
    }

    /** Takes view out of its parent, if it has one. */
    public static void removeParent(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
