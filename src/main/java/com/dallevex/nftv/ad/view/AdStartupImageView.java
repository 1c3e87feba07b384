/*
 * Startup ad that shows one full-screen image. It adds a center-cropped image view to the shared
 * container and loads the ad URL after a short delay. Load success or failure is reported to the
 * result callback through the view's message queue. release, reached from jumpBefore or onDestroy,
 * sets mDestroy, which stops any pending display or callback and clears the image.
 */
package com.dallevex.nftv.ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duowan.AdxServer.Ad;
import com.duowan.ark.util.KLog;
import com.facebook.drawee.interfaces.DraweeController;
import com.dallevex.nftv.ui.widget.TvNetWithCallbackImageView;

public class AdStartupImageView extends AbsAdStartupView  {

    private static final String TAG = "AdStartupImageView";
    private TvNetWithCallbackImageView mImageView;
    /**
     * Set once by release and never cleared; each delayed or posted task checks it before acting.
     */
    private boolean mDestroy = false;

    public AdStartupImageView(Activity activity, IAdStartupView.IResultCallback callback) {
        super(activity, callback);
        attach(activity, mContainer);
    }

    private void attach(Context context, ViewGroup container) {
        TvNetWithCallbackImageView imageView = new TvNetWithCallbackImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView = imageView;
        container.addView(imageView);
    }

    @Override
    public void showAd(Ad ad) {
        // display runs 200 ms later on the view's message queue and is dropped if release happened
        // in the meantime.
        mImageView.postDelayed(() -> { if (!mDestroy) display(ad); }, 200);
    }

    private void display(Ad ad) {
        KLog.info(TAG, "display, start load:%s, %s", mImageView.getWidth(), mImageView.getHeight());
        mContainer.setVisibility(View.VISIBLE);

        // The load is sized to the view's width and height at the moment display runs.
        mImageView.setImageSize(mImageView.getWidth(), mImageView.getHeight());
        mImageView.setImageListener(result -> {
            KLog.info(TAG, "loadAdImage result:%s, %s", result, mDestroy);
            if (result) {
                // The mDestroy check happens before posting, and again when the posted task runs,
                // so a result posted before release() does not reach mCallback.
                if (mDestroy) {
                    return;
                }

                mImageView.post(() -> { if (!mDestroy) mCallback.onPlayingAd(true); });
            } else {
                if (mDestroy) {
                    return;
                }

                mImageView.post(() -> { if (!mDestroy) mCallback.onPlayingAd(false); });
            }
        });

        // The listener is set before display is called, so the load result always reaches it.
        mImageView.display(ad.imageUrl);
    }

    @Override
    public void jumpBefore() {
        super.jumpBefore();

        // An animated image is stopped before release clears the drawable; a view with no
        // controller or no animation skips this.
        DraweeController draweeController = mImageView.getController();
        if (draweeController != null) {
            Animatable animatable = draweeController.getAnimatable();
            if (animatable != null) {
                animatable.stop();
            }
        }

        release();
    }

    @Override
    public void onDestroy() {
        release();
    }

    private void release() {
        // This guard makes release run once, so calling both jumpBefore and onDestroy clears the
        // view only once.
        if (mDestroy) {
            return;
        }

        mDestroy = true;
        mImageView.setBackground(null);
        mImageView.setImageDrawable(null);
    }
}
