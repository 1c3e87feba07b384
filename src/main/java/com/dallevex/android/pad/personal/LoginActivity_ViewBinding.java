/*
 * Binds a LoginActivity's views and click handlers from an inflated view tree, and later releases
 * them. The constructor looks up each required view in source and stores it in a field of target.
 * For each clickable view it also keeps the view in a private field and installs a
 * DebouncingOnClickListener that calls a no-argument method on target. unbind() undoes all of
 * this: it nulls the target fields, removes each stored listener and clears target, so it can run
 * only once per instance.
 */
package com.dallevex.android.pad.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevex.android.pad.R;

/**
 * T is bounded by LoginActivity, so every field and handler named below must exist on that class;
 * a subclass of LoginActivity can be bound by the same code.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Stays set from construction until unbind(); null afterwards is what the guard in unbind()
   * checks.
   */
  protected T target;

  /**
   * Each view… field keeps one clickable view so that unbind() can remove its listener. Views
   * bound only as data, such as username, password, tip and the verify panels, have no such field.
   */
  private View view2131624228;

  private View view2131624205;

  private View view2131624232;

  private View view2131624194;

  private View view2131624235;

  private View view2131624135;

  private View view2131624236;

  private View view2131624238;

  private View view2131624237;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The "required" lookups throw when the id is missing from source, and the quoted text names
    // the field or method in that error.
    target.mRootView = Utils.findRequiredView(source, R.id.wrap_layout, "field 'mRootView'");
    target.mUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUsername'", AutoCompleteTextView.class);
    // Dropdown is both a field and a click target, so the view is found once, cast for the field
    // and then kept for the listener.
    view = Utils.findRequiredView(source, R.id.dropdown, "field 'mDropdown' and method 'onDropdownClick'");
    // castView fails if the view at this id is not an ImageView, instead of storing a mistyped
    // reference.
    target.mDropdown = Utils.castView(view, R.id.dropdown, "field 'mDropdown'", ImageView.class);
    view2131624228 = view;
    // The anonymous listener captures the final target parameter. Debouncing drops a second click
    // that arrives before the first has been handled, so a quick double tap calls onDropdownClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDropdownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onDeleteClick'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
    view2131624205 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.mPicVerifyLayout = Utils.findRequiredViewAsType(source, R.id.pic_verify_layout, "field 'mPicVerifyLayout'", LinearLayout.class);
    target.mPicEdit = Utils.findRequiredViewAsType(source, R.id.pic_edit, "field 'mPicEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verify_pic, "field 'mVerifyPic' and method 'onVerifyPicClick'");
    target.mVerifyPic = Utils.castView(view, R.id.verify_pic, "field 'mVerifyPic'", ImageView.class);
    view2131624232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyPicClick();
      }
    });
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'mLogin' and method 'onLoginClick'");
    target.mLogin = Utils.castView(view, R.id.login, "field 'mLogin'", Button.class);
    view2131624194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    // The five verify panels are bound as their own classes from this package rather than as plain
    // View.
    target.mLoginSmsVerifyView = Utils.findRequiredViewAsType(source, R.id.sms_verify_layout, "field 'mLoginSmsVerifyView'", LoginSmsVerifyView.class);
    target.mLoginSmsUpVerifyView = Utils.findRequiredViewAsType(source, R.id.smsup_verify_layout, "field 'mLoginSmsUpVerifyView'", LoginSmsUpVerifyView.class);
    target.mLoginMobileVerifyView = Utils.findRequiredViewAsType(source, R.id.mobile_verify_layout, "field 'mLoginMobileVerifyView'", LoginMobileVerifyView.class);
    target.mLoginYYVerifyView = Utils.findRequiredViewAsType(source, R.id.yy_verify_layout, "field 'mLoginYYVerifyView'", LoginYYVerifyView.class);
    target.mLoginInteractVerifyView = Utils.findRequiredViewAsType(source, R.id.interact_verify_layout, "field 'mLoginInteractVerifyView'", LoginInteractVerifyView.class);
    // Forgot-password, the root layout and the three social buttons are click-only: no target
    // field is set for them, so unbind() only removes their listeners.
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'onForgotPasswordClick'");
    view2131624235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onRootLayoutClick'");
    view2131624135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRootLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin, "method 'onWeiXinClick'");
    view2131624236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiXinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.weibo, "method 'onWeiBoClick'");
    view2131624238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeiBoClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'onQQClick'");
    view2131624237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQQClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind() fails here instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After unbind() the activity no longer holds these views, and any later read of a field such
    // as mLogin returns null.
    target.mRootView = null;
    target.mUsername = null;
    target.mDropdown = null;
    target.mDelete = null;
    target.mPassword = null;
    target.mPicVerifyLayout = null;
    target.mPicEdit = null;
    target.mVerifyPic = null;
    target.mTip = null;
    target.mLogin = null;
    target.mLoginSmsVerifyView = null;
    target.mLoginSmsUpVerifyView = null;
    target.mLoginMobileVerifyView = null;
    target.mLoginYYVerifyView = null;
    target.mLoginInteractVerifyView = null;

    // Each listener holds target through its captured parameter, so removing it breaks the path
    // from the view back to the activity.
    view2131624228.setOnClickListener(null);
    view2131624228 = null;
    view2131624205.setOnClickListener(null);
    view2131624205 = null;
    view2131624232.setOnClickListener(null);
    view2131624232 = null;
    view2131624194.setOnClickListener(null);
    view2131624194 = null;
    view2131624235.setOnClickListener(null);
    view2131624235 = null;
    view2131624135.setOnClickListener(null);
    view2131624135 = null;
    view2131624236.setOnClickListener(null);
    view2131624236 = null;
    view2131624238.setOnClickListener(null);
    view2131624238 = null;
    view2131624237.setOnClickListener(null);
    view2131624237 = null;

    // This is cleared last, which makes the guard above fire on any repeated call.
    this.target = null;
  }
}
