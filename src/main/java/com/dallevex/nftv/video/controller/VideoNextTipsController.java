/*
 * Runs a short countdown panel between the end of one video and the start of the next. When
 * playback ends, the nested listener sets a three-second count and ticks a runnable on the main
 * thread. Each tick calls show(), which inflates the stub on first use and prints the next video's
 * title and the seconds left. When the count reaches zero, the panel is hidden and the module's
 * next VideoInfo is handed to setVideoInfo. Pause and destroy cancel the pending tick; resume
 * restarts it one second later, but only if a countdown is under way.
 */
package com.dallevex.nftv.video.controller;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.api.IVideoModule;
import com.dallevex.nftv.video.api.player.ISimpleVideoPlayer;
import com.dallevex.nftv.video.room.R;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class VideoNextTipsController implements IVideoComponentController {


    /**
     * Created once in the constructor. It owns the countdown state that show() reads, so
     * controller and listener must stay paired.
     */
    private final NextTipsListener mNextTipsListener;
    private TextView mSecondCountTips;
    private TextView mVideoTitleTips;
    /**
     * Stays null until the first show(); hide() and isVisibleToUser() treat null as "never shown".
     */
    private View mParent;
    private final ViewStub mStubParent;

    public VideoNextTipsController(ViewStub viewStub) {
        mNextTipsListener = new NextTipsListener(this);
        mStubParent = viewStub;
    }

    public NextTipsListener getNextTipsListener() {
        return mNextTipsListener;
    }


    @Override
    public void show() {
        // Inflates the stub before mParent is touched below, so the early GONE returns cannot hit
        // a null parent.
        initView();
        IVideoModule videoModule = ServiceCenter.getService(IVideoModule.class);
        if (videoModule == null) {
            mParent.setVisibility(View.GONE);
            return;
        }
        VideoInfo videoInfo = videoModule.getNextVideoInfo();
        if(videoInfo == null){
            mParent.setVisibility(View.GONE) ;
            return;
        }
        String title = videoInfo.sVideoTitle;
        mVideoTitleTips.setText(FP.empty(title) ? "未知标题" : title);
        // Reads the listener's private counter directly. With the count at 3, the panel shows
        // "3秒后为您播放", and the runnable decrements it only after this call.
        mSecondCountTips.setText(mNextTipsListener.mSecondCount + "秒后为您播放");
        mParent.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isVisibleToUser() {
        // Stays false until the stub has been inflated, so key handling never sees a panel that
        // was never shown.
        return mParent != null && mParent.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide() {
        if (mParent == null) {
            return;
        }
        if (mParent.getVisibility() == View.VISIBLE) {
            mParent.setVisibility(View.GONE);
        }
    }

    private void initView() {
        // A ViewStub can be inflated only once, because inflate() removes it from its parent. The
        // guard keeps later show() calls on the views found here.
        if (mParent != null) {
            return;
        }
        mParent = mStubParent.inflate();
        mSecondCountTips = mParent.findViewById(R.id.count_down_tv);
        mVideoTitleTips = mParent.findViewById(R.id.video_title_tv);
        TextView toastTv = mParent.findViewById(R.id.toast_tv);
        // The key hint is filled in only when PUtil.isNotVehicle() is true; otherwise the hint
        // line is removed from the layout.
        if(PUtil.isNotVehicle()){
            toastTv.setText(getOpTips());
        }else{
            toastTv.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the two arrow characters at indices 5 and 6 ("▲▼") with a square key icon. Editing
     * opText shifts those indices, so the span range must change with it.
     */
    public SpannableString getOpTips() {

        String opText = "按【上下键▲▼】打开视频列表";
        SpannableString spannableString = new SpannableString(opText);
        Resources resources = BaseApp.gContext.getResources();
        int tipsSize = resources.getDimensionPixelSize(R.dimen.dpw32);
        Drawable drawable = resources.getDrawable(R.mipmap.huya_key_up_down_icon);
        // ImageSpan draws with the drawable's bounds, so they must be set here. Each side is the
        // dpw32 dimension in pixels.
        drawable.setBounds(0, 0, tipsSize, tipsSize);

        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Starts the same countdown as a natural end of playback, including resetting the count to 3.
     */
    void autoPlayNext(){
        mNextTipsListener.onEndAction();
    }

    public static class NextTipsListener extends ISimpleVideoPlayer.SimpleVideoPlayerStateListener {

        private final VideoNextTipsController mController;
        /**
         * True from the end of playback until the countdown finishes. It decides whether
         * onResumeAction restarts ticking.
         */
        private boolean mEndFlag = false;
        private int mSecondCount;

        public NextTipsListener(VideoNextTipsController controller) {
            super(controller);
            this.mController = controller;
        }

        @Override
        public void onEndAction() {
            super.onEndAction();
            // Removing before posting keeps a single pending tick when the end is signalled twice.
            // Ticks then show 3, 2 and 1 a second apart, and the fourth tick, three seconds after
            // the end, switches the video.
            mSecondCount = 3;
            mEndFlag = true;
            BaseApp.removeRunOnMainThread(mSecondCountRunnable);
            BaseApp.runOnMainThread(mSecondCountRunnable);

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
            if(mEndFlag){
                BaseApp.removeRunOnMainThread(mSecondCountRunnable);
                // Resumes one second later from the remaining count rather than restarting at 3.
                BaseApp.runOnMainThreadDelayed(mSecondCountRunnable,1000);
            }
        }

        @Override
        public int onKeyDown(int keyCode, KeyEvent event) {
            // The back key returns 1 whether or not the panel is shown.
            if(keyCode == KeyEvent.KEYCODE_BACK){
                // 消费返回键
                return 1;
            }

            // While the panel is visible, every other key returns 0 here and never reaches the
            // base listener.
            if (mController.isVisibleToUser()) {
                KLog.debug(getClass().toString(),"do nothing , only consume ！");
                return 0;
            }
            return super.onKeyDown(keyCode,event);
        }

        private Runnable mSecondCountRunnable = new Runnable() {
            @Override
            public void run() {
                // The tick removes itself first so there is never more than one queued copy, even
                // when it was posted from elsewhere.
                BaseApp.removeRunOnMainThread(mSecondCountRunnable);
                if (mSecondCount >= 1) {
                    mController.show();
                    mSecondCount--;
                    BaseApp.runOnMainThreadDelayed(mSecondCountRunnable, 1000);
                } else {
                    // Clearing the flag stops a later resume from restarting a finished countdown.
                    // If there is no module or no next video, the panel is simply hidden.
                    mController.hide();
                    mEndFlag = false ;
                    IVideoModule videoModule = ServiceCenter.getService(IVideoModule.class);
                    if(videoModule == null) {
                        return;
                    }
                    VideoInfo videoInfo = videoModule.getNextVideoInfo();
                    if(videoInfo == null){
                        return ;
                    }
                    videoModule.setVideoInfo(videoInfo);
                }
            }
        };


    }

}
