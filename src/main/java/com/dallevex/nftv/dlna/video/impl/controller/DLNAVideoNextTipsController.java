/*
 * Provides a lazily inflated overlay showing a hint about opening the video list, and a nested
 * player listener that drives a once-a-second countdown which re-shows the overlay while its
 * counter is above zero and hides it at zero. The listener is handed to the player through
 * getNextTipsListener. Playback end cancels the countdown and finishes the activity with a toast.
 * Pause and destroy cancel any pending tick, and resume re-posts it only while mEndFlag is set.
 * show() inflates the stub on first use and makes the overlay visible only when an
 * IDLNAVideoModule service is registered.
 */
package com.dallevex.nftv.dlna.video.impl.controller;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule;
import com.dallevex.nftv.dlna.video.impl.R;
import com.dallevex.nftv.ui.widget.TvToast;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.controller.IVideoComponentController;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DLNAVideoNextTipsController implements IVideoComponentController {
  /**
   * Built during field initialisation with this controller, so the listener exists before the
   * constructor body runs and keeps a reference to the controller for as long as the player holds
   * the listener.
   */
  private final NextTipsListener mNextTipsListener = new NextTipsListener((this));
  private final ViewStub mStubParent;
  private View mParent;
  private TextView mSecondCountTips;
  private TextView mVideoTitleTips;
  private Activity mActivity;

  public DLNAVideoNextTipsController(Activity activity, ViewStub stubParent) {
    mActivity = activity;
    mStubParent = stubParent;
  }

  public ISimpleVideoPlayer.SimpleVideoPlayerStateListener getNextTipsListener() {
    return mNextTipsListener;
  }

  @Override
  public void show() {
    // initView must run first because it assigns mParent, which the visibility calls below
    // dereference.
    initView();
    IDLNAVideoModule videoModule = ServiceCenter.getService(IDLNAVideoModule.class);
    if (videoModule == null) {
      mParent.setVisibility(View.GONE);
    } else {
      mParent.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public boolean isVisibleToUser() {
    // Returns false until the first show(), since nothing has been inflated before then.
    return mParent != null && mParent.getVisibility() == View.VISIBLE;
  }

  @Override
  public void hide() {
    // Calling hide() before any show() does nothing, because the stub has not been inflated yet.
    if (mParent == null) {
      return;
    }
    if (mParent.getVisibility() == View.VISIBLE) {
      mParent.setVisibility(View.GONE);
    }
  }

  private void initView() {
    // A ViewStub can be inflated only once, so this guard keeps repeated show() calls reusing the
    // same inflated view.
    if (mParent != null) {
      return;
    }
    mParent = mStubParent.inflate();
    mSecondCountTips = mParent.findViewById(R.id.count_down_tv);
    mVideoTitleTips = mParent.findViewById(R.id.video_title_tv);
    TextView opTips = mParent.findViewById(R.id.toast_tv);
    opTips.setText(getOpTips());
  }

  public SpannableString getOpTips() {
    SpannableString spannableStr = new SpannableString("按【上下键▲▼】打开视频列表");
    Resources resources = BaseApp.gContext.getResources();
    int leftTipIconHeight = resources.getDimensionPixelSize(R.dimen.dpw32);
    Drawable upDownDrawable = resources.getDrawable(R.mipmap.huya_key_up_down_icon);
    // Square bounds of dpw32 pixels on each side; without bounds an ImageSpan drawable has no
    // drawing size.
    upDownDrawable.setBounds(0, 0, leftTipIconHeight, leftTipIconHeight);
    ImageSpan upDownSpan = new ImageSpan(upDownDrawable, DynamicDrawableSpan.ALIGN_BASELINE);
    // Indices 5 to 7 cover the characters ▲ and ▼ in the literal above, so the icon replaces those
    // two glyphs. Changing the text requires moving these indices.
    spannableStr.setSpan(upDownSpan, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    return spannableStr;
  }

  void autoPlayNext() {
    // Goes through the listener so an automatic advance takes the same path as playback ending:
    // the countdown is cancelled and the activity is finished.
    mNextTipsListener.onEndAction();
  }

  private void finishActivity() {
    // The check keeps a second end event from showing the toast again or finishing an activity
    // that is already closing.
    if (mActivity != null && !mActivity.isFinishing()) {
      TvToast.text(R.string.dlna_video_end_hint);
      mActivity.finish();
    }
  }

  public static class NextTipsListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {

    private final DLNAVideoNextTipsController mController;
    private int mSecondCount;
    private boolean mEndFlag = false;
    private Runnable mSecondCountRunnable = new Runnable() {
      @Override
      public void run() {
        // Removes itself before re-posting so at most one tick is ever queued.
        BaseApp.removeRunOnMainThread(mSecondCountRunnable);
        // For example, with a count of 3 the overlay is shown at ticks 3, 2 and 1. Each of those
        // ticks posts another one a second later, and the tick that finds 0 hides the overlay and
        // clears mEndFlag.
        if (mSecondCount >= 1) {
          mController.show();
          mSecondCount--;

          BaseApp.runOnMainThreadDelayed(mSecondCountRunnable, 1000);
        } else {
          mController.hide();
          mEndFlag = false;
        }
      }
    };

    public NextTipsListener(DLNAVideoNextTipsController controller) {
      super(controller);
      mController = controller;
    }

    @Override
    public void onEndAction() {
      super.onEndAction();
      // The countdown is cancelled before finishing so no tick runs against an activity that is
      // closing.
      BaseApp.removeRunOnMainThread(mSecondCountRunnable);
      mController.finishActivity();
    }

    @Override
    public void onPauseAction() {
      super.onPauseAction();
      BaseApp.removeRunOnMainThread(mSecondCountRunnable);
    }

    @Override
    public void onDestroyAction() {
      super.onDestroyAction();
      BaseApp.removeRunOnMainThread(mSecondCountRunnable);
    }

    @Override
    public void onResumeAction() {
      super.onResumeAction();
      // mEndFlag is cleared when the countdown reaches zero, so resuming after that point does not
      // restart it.
      if (mEndFlag) {
        BaseApp.removeRunOnMainThread(mSecondCountRunnable);
        BaseApp.runOnMainThreadDelayed(mSecondCountRunnable, 1000);
      }
    }

    @Override
    public int onKeyDown(int keyCode, KeyEvent event) {
      // Back always gets 1, which is the value the progress listener also returns when its media
      // controller does not handle a key, so the overlay never holds Back.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        return 1;
      }
      // While the overlay is visible, every other key is answered with 0 and ignored instead of
      // being passed to the base listener.
      if (mController.isVisibleToUser()) {
        KLog.debug(getClass().toString(), "do nothing , only consume ！");
        return 0;
      }
      return super.onKeyDown(keyCode, event);
    }
  }
}
