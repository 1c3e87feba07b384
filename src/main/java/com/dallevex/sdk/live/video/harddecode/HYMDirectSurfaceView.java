/*
 * A SurfaceView that passes its Surface's lifecycle to an OnSurfaceListener and sizes itself to
 * the video. The surface callbacks, registered in the constructor, store the holder and surface
 * size. They forward these to the listener along with the parent size from setParentSize and the
 * current scale mode. setVideoSize and setVideoScaleMode post a layout request, and the next
 * onMeasure uses CalcFitSize to set the measured size and a translation that places the picture in
 * the space the parent offers. mRequestLayoutFlag tracks whether the measure for the latest video
 * size has run.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dallevex.sdk.api.HYConstant;
import com.dallevex.sdk.live.utils.YCLog;

public class HYMDirectSurfaceView extends SurfaceView implements android.view.SurfaceHolder.Callback, HYMVideoView {

    private static  final String TAG = "HYMediaPlayer/HYMDirectSurfaceView";
    /**
     * Posted rather than called, so requestLayout runs on the UI thread through the view's message
     * queue; the same instance is reused for every request.
     */
    private Runnable mRequestLayout = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };
    private String mDescription;
    private int mParentWidth = 0;
    private int mParentHeight = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    /**
     * False from a new video size until onMeasure has applied it; read through
     * isRequestLayoutFinished.
     */
    private boolean mRequestLayoutFlag = true;
    private HYConstant.ScaleMode mScaleMode = HYConstant.ScaleMode.AspectFit;

    private SurfaceHolder mSurfaceHolder;
    private OnSurfaceListener mSurfaceListener;

    /**
     * Registering as the holder's callback is what makes the surface methods below run; tag is
     * only appended to log lines.
     */
    HYMDirectSurfaceView(String tag,Context context) {
        super(context);
        mDescription    = tag;
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Non-positive sizes are ignored, so a video size, once set, is kept until a different
     * positive size arrives.
     */
    public void setVideoSize(int width,int height) {
        if (width > 0 && height > 0) {
            requestLayoutIfNeed(width,height);
        }
    }

    @Override
    public void setVideoOffset(int x, int y, int width, int height) {

    }

    /**
     * Only stores the size; it reaches the listener on the next surfaceChanged or scale-mode
     * change and plays no part in measuring.
     */
    @Override
    public void setParentSize(int width, int height) {
        YCLog.info(TAG, "setParentSize width:" +width + " height:" + height + mDescription);
        mParentHeight = height;
        mParentWidth = width;
    }

    @Override
    public void setVideoScaleMode(HYConstant.ScaleMode mode) {
        YCLog.info(TAG, "setVideoScaleMode mode:" +mode + " mMode:" + mScaleMode + " holder:" + mSurfaceHolder + " listener:" + mSurfaceListener  + mDescription);
        // The listener hears the new mode only when it differs and the surface is valid, and it
        // gets the size from the last surfaceChanged; layout is requested in either case.
        if (mScaleMode != mode){
            if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid() && mSurfaceListener != null){
                mSurfaceListener.onSurfaceChanged(mSurfaceHolder.getSurface(), mWidth, mHeight, mParentWidth, mParentHeight, mode);
            }
        }
        mScaleMode = mode;
        requestLayoutScale();
    }

    @Override
    public void setSurfaceListener(OnSurfaceListener listener) {
        YCLog.info(TAG, "setSurfaceListener listener:" +listener + mDescription);
        mSurfaceListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        YCLog.info(TAG, "surfaceCreated holder:" +holder + ", surface:" + holder.getSurface() + mDescription);
        // Kept so surfaceChanged and setVideoScaleMode can reach the surface later; the listener
        // is told only if the surface is valid.
        mSurfaceHolder = holder;
        if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
            if (mSurfaceListener != null) {
                mSurfaceListener.onSurfaceCreated(mSurfaceHolder.getSurface());
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        YCLog.info(TAG, "surfaceChanged holder:" + holder + " w:" + width + " h:" + height + " listener:" + mSurfaceListener + mDescription);
        mWidth = width;
        mHeight = height;
        // Checks the holder stored by surfaceCreated, not the one passed in, so nothing is
        // forwarded if surfaceCreated has not run.
        if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid() && mSurfaceListener != null){
            mSurfaceListener.onSurfaceChanged(mSurfaceHolder.getSurface(), mWidth, mHeight, mParentWidth, mParentHeight, mScaleMode);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        YCLog.info(TAG, "surfaceDestroyed holder:" +holder + " listener:" + mSurfaceListener + mDescription);
        // The stored holder is kept after destruction; the listener receives the surface of the
        // holder passed in.
        if (mSurfaceListener != null && mSurfaceHolder.getSurface() != null){
            mSurfaceListener.onSurfaceDestroyed(holder.getSurface());
        }
    }

    /**
     * Nothing is posted until a video size is known, since onMeasure changes nothing without one.
     */
    private void requestLayoutScale() {
        YCLog.info(TAG,"requestLayoutScale, width = %d, height = %d", mVideoWidth, mVideoHeight);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            post(mRequestLayout);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default measurement stands when no video size is set; otherwise the fitted size
        // below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int viewWidth = 0;
        int viewHeight = 0;
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            Size fitSize = CalcFitSize(mVideoWidth, mVideoHeight,viewWidth,viewHeight,mScaleMode);
            YCLog.info(TAG, "onMeasure width:" +mVideoWidth + ", height:" + mVideoHeight + ", widthMeasureSpec:" + widthMeasureSpec + ", height:" + heightMeasureSpec);
            this.setMeasuredDimension(fitSize.width,fitSize.height);
            // Translation moves the drawn view without another layout pass; in the clip modes,
            // negative offsets push the overflow outside the view.
            setTranslationX(fitSize.x);
            setTranslationY(fitSize.y);
            mRequestLayoutFlag = true;
        }
    }

    public boolean isRequestLayoutFinished() {
        return mRequestLayoutFlag;
    }

    private void requestLayoutIfNeed(int width,int height) {
        // An unchanged size returns early, so repeated calls with the same size trigger no layout
        // and leave the flag as it is.
        if (width == mVideoWidth && height == mVideoHeight) {
            return;
        } else {
            mRequestLayoutFlag = false;
            mVideoWidth  = width;
            mVideoHeight = height;
            YCLog.info(TAG,"requestLayoutIfNeed, width = %d, height = %d", width, height);
            post(mRequestLayout);
        }
    }

    /**
     * Returns the size and x, y offset of the picture inside a viewW by viewH area. The test viewH
     * * imgW < viewW * imgH is true when the view is wider in proportion than the video. AspectFit
     * scales until the whole video fits: 1920x1080 in 1080x1920 takes the else branch, giving
     * width 1080, height (int)(1080 / 1920 * 1080 + 0.5) = 608 and y = (1920 - 608) / 2 = 656.
     */
    private Size CalcFitSize(int imgW,int imgH,int viewW,int viewH,HYConstant.ScaleMode scale) {
        Size size   = new Size(imgW,imgH);
        if (HYConstant.ScaleMode.AspectFit == scale) {
            if (viewH * imgW < viewW * imgH)
            {
                // View宽高比更大
                size.width  = (int)(1.0 * viewH / imgH * imgW + 0.5);
                size.height = viewH;
                size.x      = (viewW - size.width) / 2;
                size.y      = 0;
            }
            else
            {
                // 视频宽高比更大
                size.width  = viewW;
                size.height = (int)(1.0 * viewW / imgW * imgH + 0.5);
                size.x      = 0;
                size.y      = (viewH - size.height) / 2;
            }
        }else if (HYConstant.ScaleMode.ClipToBounds == scale) {
            // ClipToBounds fills the view and crops: the same 1920x1080 in 1080x1920 gives width
            // 3413, height 1920 and x = (1080 - 3413) / 2 = -1166, since integer division rounds
            // toward zero.
            if (viewH * imgW < viewW * imgH)
            {
                // View宽高比更大
                size.width  = viewW;
                size.height = (int)(1.0 * viewW / imgW * imgH + 0.5);
                size.x      = 0;
                size.y      = (viewH - size.height) / 2;
            }
            else
            {
                // 视频宽高比更大
                size.width  = (int)(1.0 * viewH / imgH * imgW + 0.5);
                size.height = viewH;
                size.x      = (viewW - size.width) / 2;
                size.y      = 0;
            }
        }else if (HYConstant.ScaleMode.ClipToBounds2 == scale) {
            // Computes the same as ClipToBounds.
            if (viewH * imgW < viewW * imgH)
            {
                // View宽高比更大
                size.width  = viewW;
                size.height = (int)(1.0 * viewW / imgW * imgH + 0.5);
                size.x      = 0;
                size.y      = (viewH - size.height) / 2;
            }
            else
            {
                // 视频宽高比更大
                size.width  = (int)(1.0 * viewH / imgH * imgW + 0.5);
                size.height = viewH;
                size.x      = (viewW - size.width) / 2;
                size.y      = 0;
            }
        }else if (HYConstant.ScaleMode.FillParent == scale) {
            // FillParent stretches to the view size whatever the aspect ratio; a mode matching
            // none of these branches keeps the video's own size at offset 0, 0.
            size.height = viewH;
            size.width  = viewW;
            size.x      = 0;
            size.y      = 0;
        }

        YCLog.info(TAG,"CalcFitSize:" + size + " imgW:" + imgW + " imgH:" + imgH + " viewW:" + viewW + " viewH:" + viewH + " scale:" + scale);
        return size;
    }

    /**
     * Holds a fitted width and height plus the x, y offsets used as translation; x and y start at
     * 0.
     */
    class Size {
        public int width;
        public int height;
        public int x;
        public int y;

        public Size(int w,int h) {
            width = w;
            height = h;
        }

        public Size() {
            width = 0;
            height = 0;
        }

        @Override
        public String toString() {
            return "Size{" +
                    "width=" + width +
                    ", height=" + height +
                    ", x=" + x +
                    ", y=" + y +
                    '}';
        }
    }
}
