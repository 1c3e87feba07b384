/*
 * Binds a LoginSmsUpVerifyView to its inflated layout and releases that binding later. The
 * constructor looks up each required view by id, casts it to the field's widget type and stores it
 * on the target. For the five clickable views it also installs a click listener that calls one
 * target method. Those five views are also kept in this object's private fields, so unbind can
 * detach their listeners, null the target's fields and drop the target. unbind may run only once
 * per instance.
 */
package com.dallevex.android.pad.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevex.android.pad.R;

public class LoginSmsUpVerifyView_ViewBinding<T extends LoginSmsUpVerifyView> implements Unbinder {
  protected T target;

  /**
   * The five private View fields exist only so unbind can reach the clicked views again and clear
   * their listeners.
   */
  private View check;

  private View yyVerify;

  private View mobileVerify;

  private View smsVerify;

  private View back;

  @UiThread
  public LoginSmsUpVerifyView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check, "field 'mCheck' and method 'onCheckClick'");
    target.mCheck = Utils.castView(view, R.id.check, "field 'mCheck'", Button.class);
    check = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks on any debounced view until
    // the first click has been handled, so one tap cannot call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckClick();
      }
    });
    target.mOtherVerifyLayout = Utils.findRequiredViewAsType(source, R.id.other_verify_layout, "field 'mOtherVerifyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.yy_verify, "field 'mYYVerify' and method 'onYYVerifyClick'");
    target.mYYVerify = Utils.castView(view, R.id.yy_verify, "field 'mYYVerify'", TextView.class);
    yyVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYYVerifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_verify, "field 'mMobileVerify' and method 'onMobileVerifyClick'");
    target.mMobileVerify = Utils.castView(view, R.id.mobile_verify, "field 'mMobileVerify'", TextView.class);
    mobileVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMobileVerifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_verify, "field 'mSmsVerify' and method 'onSmsVerifyClick'");
    target.mSmsVerify = Utils.castView(view, R.id.sms_verify, "field 'mSmsVerify'", TextView.class);
    smsVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsVerifyClick();
      }
    });
    // The back view has no field on the target, only a click method, so it is stored here solely
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    back = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so a second call throws instead of clearing
    // already-cleared state.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTip = null;
    target.mCheck = null;
    target.mOtherVerifyLayout = null;
    target.mYYVerify = null;
    target.mMobileVerify = null;
    target.mSmsVerify = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the target.
    check.setOnClickListener(null);
    check = null;
    yyVerify.setOnClickListener(null);
    yyVerify = null;
    mobileVerify.setOnClickListener(null);
    mobileVerify = null;
    smsVerify.setOnClickListener(null);
    smsVerify = null;
    back.setOnClickListener(null);
    back = null;

    // The target is cleared last, after every reference that depends on it has been released.
    this.target = null;
  }
}
