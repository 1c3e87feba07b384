/*
 * Defines how the video room screen and its presenter talk to each other. The view exposes its
 * title, page hint and activity. The presenter checks the entry data, builds the controllers,
 * follows the lifecycle callbacks and handles remote keys.
 */
package com.dallevex.nftv.video.contract;

import android.support.v4.util.Pair;
import android.view.KeyEvent;

import com.dallevex.nftv.room.api.video.IVideoRoomActivity;
import com.dallevex.nftv.ui.app.BaseActivity;

public interface IVideoRoomContract {

    /**
     * Intent extra key under which the presenter reads a Parcelable VideoInfo.
     */
    String EXTRA_VIDEO_INFO = "video_info";

    interface IVideoRoomView extends IVideoRoomActivity{
        void setVideoTitle(String title);
        void setTitleVisible(boolean visible);
        void setPageHint(boolean  show);
        BaseActivity getActivity();
    }

    interface IVideoRoomPresenter{
        boolean checkVideoInfo();

        void initController();

        void onResume();

        void onPause();

        void onDestroy();

        Pair<Integer, String> getNoLivingMessage();

        boolean onKeyDown(int keyCode, KeyEvent event);
    }
}
