package com.dallevex.nftv.live.alert.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dallevex.nftv.live.alert.base.AlertBase;
import com.dallevex.nftv.live.alert.base.AlertParamBase;

/**
 * The alert of a room that is not living: it shows the page's own not-living view, which is
 * handed the message of the status as its data.
 */
public class AlertNotLivingView extends FrameLayout implements AlertBase {
    private View mNoLivingView;

    public AlertNotLivingView(Context context) {
        super(context);
    }

    public void setNoLivingView(View view) {
        if (mNoLivingView != null) {
            removeView(mNoLivingView);
        }
        mNoLivingView = view;
        if (view != null) {
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public View getAlert() {
        return this;
    }

    @Override
    public TypeDef getAlertType() {
        return TypeDef.NotLiving;
    }

    @Override
    public void refreshView(Object data) {
        if (mNoLivingView instanceof AlertBase) {
            ((AlertBase) mNoLivingView).refreshView(data);
        }
    }

    @Override
    public void setParams(AlertParamBase params) {
    }
}
