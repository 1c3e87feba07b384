/*
 * Binds a LoginSmsVerifyView to its inflated layout and releases that binding later. Butter Knife
 * finds this class by name when ButterKnife.bind(this) runs in the view's onFinishInflate. The
 * constructor fills nine widget fields on the target and attaches six click listeners that call
 * the view's onClick methods. The clicked views are kept here so unbind can remove their listeners
 * after nulling the target's fields.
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

public class LoginSmsVerifyView_ViewBinding<T extends LoginSmsVerifyView> implements Unbinder {
  protected T target;

  /**
   * The six clicked views are kept here, not read back from the target, because back has no target
   * field and unbind nulls the target's fields before clearing listeners.
   */
  private View sendSms;

  private View verify;

  private View yyVerify;

  private View mobileVerify;

  private View smsupVerify;

  private View back;

  @UiThread
  public LoginSmsVerifyView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMobileTip = Utils.findRequiredViewAsType(source, R.id.mobile_tip, "field 'mMobileTip'", TextView.class);
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    // send_sms is both a field and a click source, so it is cast to Button for mSendSms and also
    // gets a listener calling onSendSmsClick.
    view = Utils.findRequiredView(source, R.id.send_sms, "field 'mSendSms' and method 'onSendSmsClick'");
    target.mSendSms = Utils.castView(view, R.id.send_sms, "field 'mSendSms'", Button.class);
    sendSms = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so a double
    // tap cannot start two SMS sends.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendSmsClick();
      }
    });
    target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'mErrorTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verify, "field 'mVerify' and method 'onVerifyClick'");
    target.mVerify = Utils.castView(view, R.id.verify, "field 'mVerify'", Button.class);
    verify = view;
    // Together with onVerifyClick disabling the button, debouncing keeps one tap from submitting
    // the code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClick();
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
    view = Utils.findRequiredView(source, R.id.smsup_verify, "field 'mSmsupVerify' and method 'onSmsupVerifyClick'");
    target.mSmsupVerify = Utils.castView(view, R.id.smsup_verify, "field 'mSmsupVerify'", TextView.class);
    smsupVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsupVerifyClick();
      }
    });
    // back is bound only for its click method, onBackClick, which hides the view and cancels the
    // countdown.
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
    // unbind can run only once, and a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMobileTip = null;
    target.mEdit = null;
    target.mSendSms = null;
    target.mErrorTip = null;
    target.mVerify = null;
    target.mOtherVerifyLayout = null;
    target.mYYVerify = null;
    target.mMobileVerify = null;
    target.mSmsupVerify = null;

    // Listeners are removed so the views no longer keep the target alive through the captured
    // listener classes.
    sendSms.setOnClickListener(null);
    sendSms = null;
    verify.setOnClickListener(null);
    verify = null;
    yyVerify.setOnClickListener(null);
    yyVerify = null;
    mobileVerify.setOnClickListener(null);
    mobileVerify = null;
    smsupVerify.setOnClickListener(null);
    smsupVerify = null;
    back.setOnClickListener(null);
    back = null;

    this.target = null;
  }
}
