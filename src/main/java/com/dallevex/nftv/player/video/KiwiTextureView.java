package com.dallevex.nftv.player.video;

import android.content.Context;
import android.view.TextureView;

/**
 * The view that the system video player draws into. It sizes itself to the video by the display
 * style (IVideoPlayerConstance.ScreenStyle): fit inside, stretch, or fill and crop.
 */
public class KiwiTextureView extends TextureView {

    private int mVideoWidth;
    private int mVideoHeight;
    private int mScreenStyle = IVideoPlayerConstance.ScreenStyle.SCREEN_STYLE_AUTO;

    public KiwiTextureView(Context context) {
        super(context);
    }

    public void updateVideoDisplayScreenStyle(int screenStyle) {
        mScreenStyle = screenStyle;
        post(this::requestLayout);
    }

    /** The size of the video being played; the view lays itself out again. */
    public void adaptVideoSize(int width, int height) {
        if (width == mVideoWidth && height == mVideoHeight) {
            return;
        }
        mVideoWidth = width;
        mVideoHeight = height;
        post(this::requestLayout);
    }

    public int getRealVideoWidth() {
        return mVideoWidth;
    }

    public int getRealVideoHeight() {
        return mVideoHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0
                && mScreenStyle != IVideoPlayerConstance.ScreenStyle.SCREEN_STYLE_STRETCH) {
            boolean cover = mScreenStyle == IVideoPlayerConstance.ScreenStyle.SCREEN_STYLE_FULL
                    || mScreenStyle == IVideoPlayerConstance.ScreenStyle.SCRENT_STYLE_CROP;
            // the video is wider than the view: fitting keeps the width, covering keeps the height
            boolean wider = (long) mVideoWidth * height > (long) width * mVideoHeight;
            if (wider != cover) {
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
