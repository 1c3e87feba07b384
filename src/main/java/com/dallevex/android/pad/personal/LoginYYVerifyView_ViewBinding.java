/*
 * Binds a LoginYYVerifyView to its inflated layout and releases that binding later. The
 * constructor fills six widget fields on the target and attaches five click listeners: verify, the
 * three switch links and back. Each listener calls the target's matching onClick method. The
 * clicked views are kept here so unbind can strip their listeners once the target's fields are
 * nulled.
 */
package com.dallevex.android.pad.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dallevex.android.pad.R;

public class LoginYYVerifyView_ViewBinding<T extends LoginYYVerifyView> implements Unbinder {
  protected T target;

  /**
   * These five fields keep each clicked view so its listener can be removed, including back, which
   * the target has no field for.
   */
  private View verify;

  private View mobileVerify;

  private View smsVerify;

  private View smsupVerify;

  private View back;

  @UiThread
  public LoginYYVerifyView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verify, "field 'mVerify' and method 'onVerifyClick'");
    target.mVerify = Utils.castView(view, R.id.verify, "field 'mVerify'", Button.class);
    verify = view;
    // A debounced listener ignores a repeat tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClick();
      }
    });
    target.mOtherVerifyLayout = Utils.findRequiredViewAsType(source, R.id.other_verify_layout, "field 'mOtherVerifyLayout'", LinearLayout.class);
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
    // The smsup_verify view fills the field mSmsUpVerify but calls onSmsupVerifyClick, and the
    // description string records both spellings.
    view = Utils.findRequiredView(source, R.id.smsup_verify, "field 'mSmsUpVerify' and method 'onSmsupVerifyClick'");
    target.mSmsUpVerify = Utils.castView(view, R.id.smsup_verify, "field 'mSmsUpVerify'", TextView.class);
    smsupVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsupVerifyClick();
      }
    });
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
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdit = null;
    target.mVerify = null;
    target.mOtherVerifyLayout = null;
    target.mMobileVerify = null;
    target.mSmsVerify = null;
    target.mSmsUpVerify = null;

    // Each listener is removed before its reference is dropped, so the views stop referring to the
    // target.
    verify.setOnClickListener(null);
    verify = null;
    mobileVerify.setOnClickListener(null);
    mobileVerify = null;
    smsVerify.setOnClickListener(null);
    smsVerify = null;
    smsupVerify.setOnClickListener(null);
    smsupVerify = null;
    back.setOnClickListener(null);
    back = null;

    this.target = null;
  }
}
