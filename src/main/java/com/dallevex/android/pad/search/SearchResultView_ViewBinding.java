/*
 * Wires SearchResultView's five bound fields to their child views by id and clears them again on
 * unbind. The constructor looks up each view in source and checks its type, failing with the
 * quoted field name if a view is missing or of another class. unbind works only once: it nulls
 * target at the end, so a second call throws IllegalStateException.
 */
package com.dallevex.android.pad.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dallevex.android.common.view.LoadingImageView;
import com.dallevex.android.pad.R;

public class SearchResultView_ViewBinding<T extends SearchResultView> implements Unbinder
{
  protected T target;

  @UiThread
  public SearchResultView_ViewBinding(T target, View source)
  {
    this.target = target;

    // The quoted field names are used only in the error raised when a lookup fails.
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LinearLayout.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", LoadingImageView.class);
    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNoResult'", LinearLayout.class);
    target.mNoResultTip = Utils.findRequiredViewAsType(source, R.id.no_result_tip, "field 'mNoResultTip'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields drops the target's references to its child views, so any later use of
    // them inside SearchResultView sees null.
    target.mLoadingLayout = null;
    target.mLoading = null;
    target.mNoResult = null;
    target.mNoResultTip = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
