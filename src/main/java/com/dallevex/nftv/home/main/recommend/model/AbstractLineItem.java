package com.dallevex.nftv.home.main.recommend.model;

import android.view.View;

/**
 * One row of a recommend-style list: its view type (which picks the holder and the bind strategy),
 * the data it shows and the listener its clicks go to.
 */
public abstract class AbstractLineItem<T> {

    private final int mType;
    private T mContent;
    private View.OnClickListener mOnClickListener;

    public AbstractLineItem(int type, T content) {
        mType = type;
        mContent = content;
    }

    public int getType() {
        return mType;
    }

    public T getContent() {
        return mContent;
    }

    public void setContent(T content) {
        mContent = content;
    }

    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * A click on the row's view; rows without a listener ignore it.
     */
    public void itemClick(View view) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }
}
