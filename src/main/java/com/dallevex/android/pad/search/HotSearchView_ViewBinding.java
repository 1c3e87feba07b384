/*
 * Connects HotSearchView's annotated fields to views found by id in a source view, and sends
 * clicks on the clear-history button to onClearHistory through a debouncing listener. The
 * constructor does all lookups and sets the listener. unbind nulls those fields, removes the
 * listener, and may run only once.
 */
package com.dallevex.android.pad.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevex.android.pad.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HotSearchView_ViewBinding<T extends HotSearchView> implements Unbinder {
  protected T target;

  private View clearHistoryView;

  @UiThread
  public HotSearchView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails here, and the quoted field name appears in
    // the error message.
    target.mTopSearch = Utils.findRequiredViewAsType(source, R.id.top_search, "field 'mTopSearch'", RecyclerView.class);
    target.mNoSearchLayout = Utils.findRequiredViewAsType(source, R.id.no_search_layout, "field 'mNoSearchLayout'", LinearLayout.class);
    target.mHistorySearch = Utils.findRequiredViewAsType(source, R.id.history_search, "field 'mHistorySearch'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.clear_history, "field 'mClearHistory' and method 'onClearHistory'");
    target.mClearHistory = Utils.castView(view, R.id.clear_history, "field 'mClearHistory'", Button.class);
    // Kept so unbind can still remove the listener after the target's field has been nulled.
    clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearHistory();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopSearch = null;
    target.mNoSearchLayout = null;
    target.mHistorySearch = null;
    target.mClearHistory = null;

    clearHistoryView.setOnClickListener(null);
    clearHistoryView = null;

    this.target = null;
  }
}
