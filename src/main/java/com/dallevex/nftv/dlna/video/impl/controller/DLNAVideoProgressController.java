/*
 * Wraps a MediaController view as a video component that can be shown, hidden and queried for
 * visibility. The nested ProgressListener, handed to the player, shows the bar on start and end
 * unless the menu is visible, hides it on error, and installs this controller as the
 * MediaPlayerInfoProvider once setup succeeds. Visibility changes of the bar drive the room title:
 * it is shown with the bar, and hidden with it only when the menu is not visible. Player and
 * sibling controllers are reached through mGetPlayer, which is inherited from the listener base
 * class.
 */
package com.dallevex.nftv.dlna.video.impl.controller;

import android.view.KeyEvent;
import android.view.View;

import com.dallevex.nftv.dlna.video.impl.R;
import com.dallevex.nftv.dlna.video.impl.contract.IDLNAVideoRoomContract;
import com.dallevex.nftv.ui.app.BaseViewController;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.api.player.IVideoPlayerApi;
import com.dallevex.nftv.video.api.view.MediaController;
import com.dallevex.nftv.video.controller.IVideoComponentController;

public class DLNAVideoProgressController extends BaseViewController implements MediaController.MediaPlayerInfoProvider, IVideoComponentController {

  private MediaController mMediaController;
  /**
   * getPlayer() and the title callback depend on this listener's inherited mGetPlayer, so both
   * rely on the listener having been attached to a player.
   */
  private ProgressListener mProgressListener = new ProgressListener(this);

  public DLNAVideoProgressController(IDLNAVideoRoomContract.IDLNAVideoRoomView view, View container) {
    super(view.getActivity(), container);
    initView(view, container);
  }

  public ISimpleVideoPlayer.SimpleVideoPlayerStateListener getProgressListener() {
    return mProgressListener;
  }

  private void initView(IDLNAVideoRoomContract.IDLNAVideoRoomView view, View container) {
    mMediaController = container.findViewById(R.id.video_controller);
    mMediaController.setOnVisibilityChangeListener(visible -> {
      if (visible) {
        //显示时，必然显示 topBar
        view.setTitleVisible(true);
      } else {
        DLNAVideoMenuController menuController = mProgressListener.mGetPlayer.getController(DLNAVideoMenuController.class);
        // The title stays visible while the menu is still showing, even though the progress bar
        // has just hidden.
        if (menuController == null || !menuController.isVisibleToUser()) {
          view.setTitleVisible(false);
        }
      }
    });
  }

  @Override
  public IVideoPlayerApi getPlayer() {
    return mProgressListener.mGetPlayer.getPlayer();
  }

  @Override
  public boolean isVisibleToUser() {
    return mMediaController.isShowing();
  }

  @Override
  public void show() {
    mMediaController.show();
  }

  @Override
  public void hide() {
    mMediaController.hide();
  }

  public static class ProgressListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {

    DLNAVideoProgressController mController;


    public ProgressListener(DLNAVideoProgressController controller) {
      super(controller);
      mController = controller;
    }

    @Override
    public void onStartAction(int firstFrameUs) {
      super.onStartAction(firstFrameUs);
      showWithoutMenu();
    }

    @Override
    public void onEndAction() {
      super.onEndAction();
      showWithoutMenu();
    }

    @Override
    public void onErrorAction(int errorCode) {
      super.onErrorAction(errorCode);
      mController.hide();
    }

    @Override
    public void onSetUpSuccess() {
      super.onSetUpSuccess();
      // Only after setup succeeds does the MediaController get this controller as its source of
      // player information.
      mController.mMediaController.setMediaPlayerInfoProvider(mController);
    }

    @Override
    public int onKeyDown(int keyCode, KeyEvent event) {
      // When the bar is visible, Back only hides it and returns 0. When the bar is hidden, Back
      // falls through to the checks below.
      if (keyCode == KeyEvent.KEYCODE_BACK && mController.isVisibleToUser()) {
        mController.hide();
        return 0;
      }

      if (mController.isVisibleToUser() || mController.mMediaController.isOKPress(keyCode)) {
        // The MediaController gets the key while the bar is visible, or for an OK key; this
        // returns 0 when it handles the key and 1 otherwise.
        return !mController.mMediaController.dispatchMediaKeyEvent(event) ? 1 : 0;
      } else {
        // When the bar is hidden, Left or Right returns 1 in an error state, returns 0 after
        // showing the bar, and reaches the base listener only when the menu is visible.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          if (judgeIsErrorState()) {
            return 1;
          } else if (showWithoutMenu()) {
            return 0;
          }
        }

        return super.onKeyDown(keyCode, event);
      }
    }

    /**
     * 判断当前是否在出错状态
     */
    private boolean judgeIsErrorState() {
      DLNAVideoDecorationController decorationController = mGetPlayer.getController(DLNAVideoDecorationController.class);
      return decorationController != null && decorationController.isErrorState();
    }

    /**
     * 其它UI 都没显示的情况下， 直接显示全部
     */
    private boolean showWithoutMenu() {
      // Returns true when it showed the bar, which happens whenever the menu controller is absent
      // or not visible.
      DLNAVideoMenuController menuController = mGetPlayer.getController(DLNAVideoMenuController.class);
      if (menuController != null) {
        if (!menuController.isVisibleToUser()) {
          mController.show();
          return true;
        } else {
          return false;
        }
      } else {
        mController.show();
        return true;
      }
    }
  }
}
