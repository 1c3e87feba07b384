/*
 * Connects NavigationFragment's annotated fields and click methods to its inflated view. The
 * constructor finds each button by id, stores it in the fragment's field and remembers it here,
 * then installs a click listener that forwards to the matching fragment method. The settings
 * button gets only a listener. unbind undoes all of this once: it nulls the fragment's fields and
 * detaches every listener, so the views and the fragment no longer refer to each other.
 */
package com.dallevex.android.pad.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevex.android.pad.R;

public class NavigationFragment_ViewBinding<T extends NavigationFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is also how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Each of these keeps a view that received a listener, so unbind can still detach it after the
   * fragment's fields are cleared.
   */
  private View mMainPageView;

  private View mCategoryView;

  private View mLiveView;

  private View mSearchView;

  private View mPersonalView;

  private View mSettingsView;

  @UiThread
  public NavigationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and is used in the error message when
    // the id is not found in the source view.
    view = Utils.findRequiredView(source, R.id.main_page_btn, "field 'mMainPageButton' and method 'onMainPageClick'");
    target.mMainPageButton = Utils.castView(view, R.id.main_page_btn, "field 'mMainPageButton'", Button.class);
    mMainPageView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, and castParam casts the clicked view
    // to the Button parameter that the fragment method expects.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainPageClick(Utils.castParam(p0, "doClick", 0, "onMainPageClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.category_btn, "field 'mCategoryButton' and method 'onCategoryClick'");
    target.mCategoryButton = Utils.castView(view, R.id.category_btn, "field 'mCategoryButton'", Button.class);
    mCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick(Utils.castParam(p0, "doClick", 0, "onCategoryClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.live_btn, "field 'mLiveButton' and method 'onLiveClick'");
    target.mLiveButton = Utils.castView(view, R.id.live_btn, "field 'mLiveButton'", Button.class);
    mLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveClick(Utils.castParam(p0, "doClick", 0, "onLiveClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'mSearchButton' and method 'onSearchClick'");
    target.mSearchButton = Utils.castView(view, R.id.search_btn, "field 'mSearchButton'", Button.class);
    mSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(Utils.castParam(p0, "doClick", 0, "onSearchClick", 0));
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_btn, "field 'mPersonalButton' and method 'onPersonalClick'");
    target.mPersonalButton = Utils.castView(view, R.id.personal_btn, "field 'mPersonalButton'", Button.class);
    mPersonalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonalClick(Utils.castParam(p0, "doClick", 0, "onPersonalClick", 0));
      }
    });
    target.mRealLayout = Utils.findRequiredViewAsType(source, R.id.real_layout, "field 'mRealLayout'", RelativeLayout.class);
    // settings_btn has no field in the fragment, so it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.settings_btn, "method 'onSettingsClick'");
    mSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of calling setOnClickListener on fields that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMainPageButton = null;
    target.mCategoryButton = null;
    target.mLiveButton = null;
    target.mSearchButton = null;
    target.mPersonalButton = null;
    target.mRealLayout = null;

    // Removing the listeners breaks the reference each view holds back to the fragment through its
    // anonymous listener.
    mMainPageView.setOnClickListener(null);
    mMainPageView = null;
    mCategoryView.setOnClickListener(null);
    mCategoryView = null;
    mLiveView.setOnClickListener(null);
    mLiveView = null;
    mSearchView.setOnClickListener(null);
    mSearchView = null;
    mPersonalView.setOnClickListener(null);
    mPersonalView = null;
    mSettingsView.setOnClickListener(null);
    mSettingsView = null;

    this.target = null;
  }
}
