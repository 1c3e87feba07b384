/*
 * Binds a LoginMobileVerifyView's child views and click handlers, and undoes this in unbind(). The
 * constructor sets mEdit and mOtherVerifyLayout as plain fields. It binds verify and the three
 * alternative links as both fields and click targets, and binds back as click-only. Each clickable
 * view is kept in a private field so unbind() can remove its listener. unbind() nulls the six
 * target fields, removes the five listeners and clears target, so a second call throws.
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

/**
 * T is bounded by LoginMobileVerifyView so the fields and handlers named below resolve on target.
 */
public class LoginMobileVerifyView_ViewBinding<T extends LoginMobileVerifyView> implements Unbinder {
  /**
   * Set until unbind(); null afterwards marks this binding as released.
   */
  protected T target;

  /**
   * These five fields hold the clickable views (verify, the three links and back) for listener
   * removal in unbind().
   */
  private View view2131624241;

  private View view2131624243;

  private View view2131624244;

  private View view2131624245;

  private View view2131624122;

  @UiThread
  public LoginMobileVerifyView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // mEdit only takes input, so a typed lookup without a listener is enough; a missing id or
    // wrong type throws with the quoted description.
    target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", EditText.class);
    // The verify view is found once, then cast for mVerify and kept for the listener, so both
    // refer to the same view.
    view = Utils.findRequiredView(source, R.id.verify, "field 'mVerify' and method 'onVerifyClick'");
    target.mVerify = Utils.castView(view, R.id.verify, "field 'mVerify'", Button.class);
    view2131624241 = view;
    // The listener captures target and drops a repeated click that arrives before the first is
    // handled, which keeps onVerifyClick from running twice on one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyClick();
      }
    });
    target.mOtherVerifyLayout = Utils.findRequiredViewAsType(source, R.id.other_verify_layout, "field 'mOtherVerifyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.yy_verify, "field 'mYYVerify' and method 'onYYVerifyClick'");
    target.mYYVerify = Utils.castView(view, R.id.yy_verify, "field 'mYYVerify'", TextView.class);
    view2131624243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYYVerifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_verify, "field 'mSmsVerify' and method 'onSmsVerifyClick'");
    target.mSmsVerify = Utils.castView(view, R.id.sms_verify, "field 'mSmsVerify'", TextView.class);
    view2131624244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsVerifyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.smsup_verify, "field 'mSmsUpVerify' and method 'onSmsupVerifyClick'");
    target.mSmsUpVerify = Utils.castView(view, R.id.smsup_verify, "field 'mSmsUpVerify'", TextView.class);
    view2131624245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSmsupVerifyClick();
      }
    });
    // Back is click-only because the panel has no field for it, so only its listener is set and
    // later removed.
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view2131624122 = view;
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
    // Fails fast when unbind() runs a second time, instead of working on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEdit = null;
    target.mVerify = null;
    target.mOtherVerifyLayout = null;
    target.mYYVerify = null;
    target.mSmsVerify = null;
    target.mSmsUpVerify = null;

    // Removing each listener drops the captured target from the view, and nulling the holder lets
    // this binding release the view.
    view2131624241.setOnClickListener(null);
    view2131624241 = null;
    view2131624243.setOnClickListener(null);
    view2131624243 = null;
    view2131624244.setOnClickListener(null);
    view2131624244 = null;
    view2131624245.setOnClickListener(null);
    view2131624245 = null;
    view2131624122.setOnClickListener(null);
    view2131624122 = null;

    // Cleared last so that the guard above fires on any later call.
    this.target = null;
  }
}
