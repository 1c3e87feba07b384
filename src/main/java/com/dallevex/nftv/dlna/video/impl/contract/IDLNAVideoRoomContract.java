/*
 * Defines the contract between the DLNA video room screen and its presenter. It holds the intent
 * extra keys the presenter reads, the lifecycle and key calls the screen forwards to it, and the
 * view operations (host activity, title text and visibility) that the presenter and controllers
 * call back on.
 */
package com.dallevex.nftv.dlna.video.impl.contract;

import android.view.KeyEvent;

import com.dallevex.nftv.room.api.video.IVideoRoomActivity;
import com.dallevex.nftv.ui.app.BaseActivity;

public interface IDLNAVideoRoomContract {

    String DLNA_UID = "dlna_uid";
    String DLNA_URL = "dlna_url";
    String EXTRA_VIDEO_INFO = "video_info";

    interface IDLNAVideoRoomPresenter {

        boolean checkVideoInfo();

        void initController();

        boolean onKeyDown(final int keyCode, final KeyEvent event);

        void onResume();

        void onPause();

        void onDestroy();
    }

    interface IDLNAVideoRoomView extends IVideoRoomActivity {

        BaseActivity getActivity();

        void setVideoTitle(final String title);

        void setTitleVisible(final boolean isVisible);

    }
}
