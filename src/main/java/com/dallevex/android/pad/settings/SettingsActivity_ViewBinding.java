/*
 * Connects SettingsActivity's view fields and click handlers to a source view hierarchy, and
 * undoes this in unbind. The constructor looks up each required view by id, casts it wherever a
 * field receives it, and attaches a DebouncingOnClickListener that calls the matching activity
 * method. Every view that gets a listener is also kept in a field of its own, so unbind can detach
 * that listener. unbind nulls the activity's view fields, clears the listeners and drops the
 * target, after which any further call throws.
 */
package com.dallevex.android.pad.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevex.android.pad.R;

public class SettingsActivity_ViewBinding<T extends SettingsActivity> implements Unbinder {
  /**
   * Holds the activity until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each view field below holds a clicked view only so unbind can remove its listener later.
   */
  private View view2131624154;

  private View view2131624144;

  private View view2131624126;

  private View view2131624146;

  private View view2131624147;

  private View view2131624148;

  private View view2131624150;

  private View view2131624152;

  private View view2131624122;

  private View view2131624153;

  @UiThread
  public SettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method in the error that ButterKnife raises when the id
    // is missing from source.
    target.mFrontPageLayout = Utils.findRequiredViewAsType(source, R.id.front_page_layout, "field 'mFrontPageLayout'", LinearLayout.class);
    target.mCache = Utils.findRequiredViewAsType(source, R.id.cache, "field 'mCache'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'mVersion'", TextView.class);
    // The quit view is both a field and a click target, so it is found once with findRequiredView
    // and then cast separately for the field.
    view = Utils.findRequiredView(source, R.id.quit, "field 'mQuit' and method 'onQuitClick'");
    target.mQuit = Utils.castView(view, R.id.quit, "field 'mQuit'", TextView.class);
    view2131624154 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap runs onQuitClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuitClick();
      }
    });
    target.mAboutLayout = Utils.findRequiredViewAsType(source, R.id.about_layout, "field 'mAboutLayout'", LinearLayout.class);
    target.mVersionText = Utils.findRequiredViewAsType(source, R.id.version_text, "field 'mVersionText'", TextView.class);
    // The root layout is bound only for its click method and is not stored in any activity field.
    view = Utils.findRequiredView(source, R.id.activity_settings, "method 'onRootLayoutClick'");
    view2131624144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rate, "method 'onRateClick'");
    view2131624126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.disobey_query, "method 'onDisobeyQueryClick'");
    view2131624146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisobeyQueryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onFeedbackClick'");
    view2131624147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onClearCacheClick'");
    view2131624148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.about, "method 'onAboutClick'");
    view2131624150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_upgrade, "method 'onCheckUpgradeClick'");
    view2131624152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckUpgradeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view2131624122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.protocol, "method 'onProtocolClick'");
    view2131624153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProtocolClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFrontPageLayout = null;
    target.mCache = null;
    target.mVersion = null;
    target.mQuit = null;
    target.mAboutLayout = null;
    target.mVersionText = null;

    // Removing the listeners stops the anonymous classes, which capture target, from keeping the
    // activity alive through these views.
    view2131624154.setOnClickListener(null);
    view2131624154 = null;
    view2131624144.setOnClickListener(null);
    view2131624144 = null;
    view2131624126.setOnClickListener(null);
    view2131624126 = null;
    view2131624146.setOnClickListener(null);
    view2131624146 = null;
    view2131624147.setOnClickListener(null);
    view2131624147 = null;
    view2131624148.setOnClickListener(null);
    view2131624148 = null;
    view2131624150.setOnClickListener(null);
    view2131624150 = null;
    view2131624152.setOnClickListener(null);
    view2131624152 = null;
    view2131624122.setOnClickListener(null);
    view2131624122 = null;
    view2131624153.setOnClickListener(null);
    view2131624153 = null;

    // Clearing target last makes the check at the top of unbind catch any repeated call.
    this.target = null;
  }
}
