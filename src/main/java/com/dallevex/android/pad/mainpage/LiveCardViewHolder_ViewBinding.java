/*
 * Copies six views of a live card from a root view into LiveCardViewHolder's fields, and unbind()
 * sets those fields to null so the holder no longer references the views.
 */
package com.dallevex.android.pad.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallevex.android.pad.R;

public class LiveCardViewHolder_ViewBinding<T extends LiveCardViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LiveCardViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if source has no view with that id or the view is of
    // another type.
    target.mSnapImage = Utils.findRequiredViewAsType(source, R.id.snap_image, "field 'mSnapImage'", SimpleDraweeView.class);
    target.mGame = Utils.findRequiredViewAsType(source, R.id.game, "field 'mGame'", TextView.class);
    target.mNick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", TextView.class);
    target.mAudience = Utils.findRequiredViewAsType(source, R.id.audience, "field 'mAudience'", TextView.class);
    target.mRoomName = Utils.findRequiredViewAsType(source, R.id.room_name, "field 'mRoomName'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so unbind may run only once and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSnapImage = null;
    target.mGame = null;
    target.mNick = null;
    target.mAudience = null;
    target.mRoomName = null;
    target.mAvatar = null;

    // Clearing target marks these bindings as cleared.
    this.target = null;
  }
}
