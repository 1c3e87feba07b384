/*
 * Fills the target's four view fields by id from a source view and clears them again on unbind.
 * findRequiredViewAsType fails when a view is missing or has the wrong type, and its message
 * includes the quoted field name. A binding is used once: unbind clears the fields and then the
 * binding itself.
 */
package com.dallevex.android.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallevex.android.common.R;

public class DataLoadingView_ViewBinding<T extends DataLoadingView> implements Unbinder {
    protected T target;

    @UiThread
    public DataLoadingView_ViewBinding(T target, View source) {
        this.target = target;

        target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
        target.mLoadingImageView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoadingImageView'", LoadingImageView.class);
        target.mErrorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'mErrorLayout'", LinearLayout.class);
        target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'mErrorTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoadingLayout = null;
        target.mLoadingImageView = null;
        target.mErrorLayout = null;
        target.mErrorTip = null;

        // Dropping the reference marks this binding as cleared and releases the target.
        this.target = null;
    }
}
