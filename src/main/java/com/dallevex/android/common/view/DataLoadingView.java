/*
 * Overlay that switches between a loading animation and an error message whose layout takes a
 * click. showLoading and showError each make the whole view visible and set the two inner layouts
 * to opposite visibility, while hide stops the animation and hides the whole view. The child
 * fields are bound only after inflation, so these methods need the view to have been inflated from
 * XML with those children.
 */
package com.dallevex.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dallevex.android.common.R;

public class DataLoadingView extends FrameLayout {

    @BindView(R.id.loading)
    LoadingImageView mLoadingImageView;
    @BindView(R.id.error_layout)
    LinearLayout mErrorLayout;
    @BindView(R.id.error_tip)
    TextView mErrorTip;
    @BindView(R.id.loading_layout)
    LinearLayout mLoadingLayout;

    public DataLoadingView(Context context) {
        super(context);
    }

    public DataLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to wait until the children exist. The fields stay null before this point,
        // and a view built in code never reaches it.
        ButterKnife.bind(this);
    }

    /**
     * 显示正在加载
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        mLoadingLayout.setVisibility(VISIBLE);
        mLoadingImageView.startAnimation();
        mErrorLayout.setVisibility(INVISIBLE);
    }


    /**
     * 显示
     * @param error
     */
    public void showError(String error, OnClickListener clickListener) {
        setVisibility(VISIBLE);
        mLoadingLayout.setVisibility(INVISIBLE);
        mLoadingImageView.stopAnimation();
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTip.setText(error);
        // The whole error layout is the click target, so a tap anywhere on it runs the callback.
        // Passing null removes the listener.
        mErrorLayout.setOnClickListener(clickListener);
    }

    public void hide() {
        mLoadingImageView.stopAnimation();
        setVisibility(INVISIBLE);
    }
}
