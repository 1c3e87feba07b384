package com.duowan.ark.ui;

import android.view.View;

/** A view of a layout, bound by its id and looked up on first use. */
public class ArkView<V extends View> {

    private final View mParent;
    private final int mId;
    private V mView;

    public ArkView(View parent, int id) {
        mParent = parent;
        mId = id;
    }

    @SuppressWarnings("unchecked")
    public V get() {
        if (mView == null) {
            mView = (V) mParent.findViewById(mId);
        }
        return mView;
    }
}
