/*
 * Overlays a logo ImageView on a FrameLayout, by default at the drawable's intrinsic size in the
 * bottom-left corner with the given margins. updateWaterMarkPosition maps a WaterMark model, whose
 * offsets and logo size are in video pixels, onto the host's measured size according to the scale
 * mode, and rewrites the shared LayoutParams in place. The host size is cached when the mask turns
 * visible and read again in a posted task if it was still zero. Hiding sets the mask to GONE, so
 * the next show measures again.
 */
package com.dallevex.nftv.room.watermark;

import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.duowan.ark.util.thread.KHandlerThread;

public class WaterMarkDecorate {

    public static final int SCALE_MODE_FIX_CENTER = 0;

    public static final int SCALE_MODE_FILL_CONTAINER = 1;

    @IntDef({SCALE_MODE_FIX_CENTER, SCALE_MODE_FILL_CONTAINER})
    public @interface SCALE_MODE {

    }

    private final ImageView mMask;

    private final FrameLayout mHost;

    private final int mDefaultWidth;
    private final int mDefaultHeigh;
    private final int mDefaultMarginX;
    private final int mDefaultMarginY;
    /**
     * Logo height over width, or 0 when the drawable has no intrinsic size, which makes updates
     * fall back to the model's logo aspect.
     */
    private final float mDefaultLogoAspect;

    private final FrameLayout.LayoutParams mParams;

    /**
     * Defaults to 0, SCALE_MODE_FIX_CENTER; a change takes effect only on the next position
     * update.
     */
    private int scaleMode;

    private int mVideoHeight;
    private int mVideoWidth;

    public WaterMarkDecorate(FrameLayout con, int logoResId, int marginX, int marginY) {
        mHost = con;
        mMask = new ImageView(mHost.getContext());
        mMask.setScaleType(ImageView.ScaleType.FIT_CENTER);

        Drawable logo = con.getContext().getResources().getDrawable(logoResId);
        mDefaultWidth = logo.getIntrinsicWidth();
        mDefaultHeigh = logo.getIntrinsicHeight();
        if(mDefaultHeigh != -1 && mDefaultWidth != -1) {
            mDefaultLogoAspect = 1.0f * mDefaultHeigh / mDefaultWidth;
        } else {
            mDefaultLogoAspect = 0;
        }
        mMask.setImageDrawable(logo);

        // An intrinsic size of -1 means the drawable has none, so that side wraps content.
        mParams = new FrameLayout.LayoutParams(mDefaultWidth == -1? ViewGroup.LayoutParams.WRAP_CONTENT : mDefaultWidth,
                mDefaultHeigh == -1? ViewGroup.LayoutParams.WRAP_CONTENT : mDefaultHeigh, Gravity.BOTTOM | Gravity.LEFT);
        mDefaultMarginX = marginX;
        mDefaultMarginY = marginY;
        mParams.leftMargin = marginX;
        mParams.bottomMargin = marginY;
        mParams.rightMargin = marginX;
        mParams.topMargin = marginY;
        attachToContainer();
    }

    public void attachToContainer() {
        mHost.addView(mMask, mParams);
    }

    public void updateScaleMode(int mode) {
        scaleMode = mode;
    }

    public void showMask() {
        // Because of this early return, the host size is captured only when the mask goes from
        // hidden to visible, not on every call.
        if(mMask.getVisibility() == View.VISIBLE) return;
        mMask.setVisibility(View.VISIBLE);
        mVideoHeight = mHost.getMeasuredHeight();
        mVideoWidth = mHost.getMeasuredWidth();
    }
    public void updateWaterMarkPosition(final WaterMark model) {
        showMask();

        // Zero sizes mean the host was not yet measured; the posted task reads the sizes again and
        // then positions the mask.
        if(mVideoWidth == 0 || mVideoHeight == 0) {
            mHost.post(() -> {
                mVideoHeight = mHost.getMeasuredHeight();
                mVideoWidth = mHost.getMeasuredWidth();
                updateWaterMarkPositionReal(model);
            });
        } else {
            updateWaterMarkPositionReal(model);
        }

    }

    private void updateWaterMarkPositionReal(WaterMark model) {
        int left = mDefaultMarginX;
        int bottom = mDefaultMarginY;
        int width = mDefaultWidth;
        int height = mDefaultHeigh;
        // A null model, or one with zero video size, keeps the default size and margins and leaves
        // the gravity unchanged.
        if(model != null && model.videoHeight != 0 && model.videoWidth != 0) {
            mParams.gravity = model.grivaty;
            float viewAspect = 1f * mVideoHeight / mVideoWidth;
            float videoAspect = model.videoHeight/model.videoWidth;
            float originMaskAspect = model.logoHeight / model.logoWidth;
            float maskAspect = mDefaultLogoAspect == 0? originMaskAspect : mDefaultLogoAspect;
            if(scaleMode == SCALE_MODE_FIX_CENTER) {
                // 小黄人模式，视频上下或者左右有黑边
                float scale ;
                // In both branches scale is the host-to-video ratio along the filled axis; for a
                // 1920-wide host and a videoWidth of 1280, scale is 1.5 and a dx of 20 gives left
                // 30.
                if(viewAspect >= videoAspect) {
                    // 如果view的宽高比大于video，说明是视频为了匹配控件宽度放大了，那就是左右满，上下黑
                    scale = mVideoWidth * 1f / model.videoWidth;
                    // 视频放大后，会居中，此时视频上下的黑边高度就是 (mVideoHeight - mVideoWidth * videoAspect) / 2
                    bottom = (int) ((mVideoHeight - mVideoWidth * videoAspect ) / 2.0f + model.dy * scale);
                    left = (int) (model.dx * scale);
                } else {
                    // 如果view的宽高比小于video，说明是视频为了匹配控件高度放大了，那就是上下满，左右黑
                    scale = mVideoHeight * 1f / model.videoHeight;
                    // 视频放大后，会居中，此时视频左右的黑边宽度就是 (mVideoWidth - mVideoHeight / videoAspect) / 2.0f
                    left = (int) ((mVideoWidth - mVideoHeight / videoAspect) / 2.0f + model.dx * scale);
                    bottom = (int) (model.dy * scale);
                }

                // One side is scaled from the model and the other derived through maskAspect, so
                // the logo's proportions follow maskAspect rather than the model's logo size.
                if (maskAspect > originMaskAspect) {

                    // 按照宽度放大
                    width = (int) (model.logoWidth * scale);
                    height = (int)((float)width * maskAspect);
                } else {
                    height = (int) (model.logoHeight * scale);
                    width = (int) ((float)height / maskAspect);
                }

            } else if(scaleMode == SCALE_MODE_FILL_CONTAINER) {
                // 全屏模式，视频上下或者左右满，无黑边
                float yScale = mVideoHeight / model.videoHeight;
                float xScale = mVideoWidth / model.videoWidth;

                float tempHeight = model.logoHeight * yScale;
                float tempWidth = model.logoWidth * xScale;
                left = (int)(model.dx * xScale);
                bottom = (int)(model.dy * yScale);

                if (maskAspect > tempHeight / tempWidth) {
                    // 按照宽度放大
                    width = (int) tempWidth;
                    height = (int)((float)width * maskAspect);
                } else {
                    height = (int) tempHeight;
                    width = (int)((float)height / maskAspect);
                }
            }
        }

        mParams.width = width == -1? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        mParams.height = height == -1? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        mParams.leftMargin = left - 5;
        // Only the left and bottom margins change here; top and right keep the constructor's
        // values.
        mParams.bottomMargin = bottom;

        // The LayoutParams object is changed in place, so a layout request is needed for the
        // change to show.
        mMask.requestLayout();
    }

    public void hideMask() {
        // Posted to the main thread so it can be called from any thread; the other methods touch
        // the views directly.
        KHandlerThread.runOnMainThread(() -> mMask.setVisibility(View.GONE));
    }
}
