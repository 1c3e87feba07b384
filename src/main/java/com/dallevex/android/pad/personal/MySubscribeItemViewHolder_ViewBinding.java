/*
 * Connects a MySubscribeItemViewHolder to its item layout. The constructor looks up each required
 * view by id, stores it in the holder's fields, and attaches a debouncing click listener to the
 * cancel view that calls onCancelClick. unbind reverses this by clearing the fields and the
 * listener. It can run only once, because a second call finds target null and throws.
 */
package com.dallevex.android.pad.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.pad.R;

public class MySubscribeItemViewHolder_ViewBinding<T extends MySubscribeItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener it attached.
   */
  private View cancelView;

  @UiThread
  public MySubscribeItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has the wrong type. The string names the field in
    // that error message.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
    target.mOnLive = Utils.findRequiredViewAsType(source, R.id.on_live, "field 'mOnLive'", ImageView.class);
    target.mNick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
    target.mGame = Utils.findRequiredViewAsType(source, R.id.game, "field 'mGame'", TextView.class);
    target.mNotLive = Utils.findRequiredViewAsType(source, R.id.not_live, "field 'mNotLive'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the unsubscribe
    // dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the holder's fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatar = null;
    target.mOnLive = null;
    target.mNick = null;
    target.mGame = null;
    target.mNotLive = null;

    cancelView.setOnClickListener(null);
    cancelView = null;

    // Clearing target last makes any later unbind throw.
    this.target = null;
  }
}
