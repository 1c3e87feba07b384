/*
 * Shows a rotating screensaver of ad images. showImages replaces the ad list and shows the next
 * entry without a fade; while more than one ad is present, a delayed runnable then advances
 * mCurrent every SHOW_TIME. Each image comes from a weak-reference bitmap cache keyed by URL, or
 * is downloaded, and the following image is prefetched. A switch fades the view to half alpha,
 * swaps the bitmap, fades back, and only then posts the next switch and reports the ad. hide stops
 * timers and animations, recycles cached bitmaps and clears all state.
 */
package com.dallevex.nftv.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.AdxServer.Ad;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KHandlerThread;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.ui.util.ImageUtils;
import com.dallevex.nftv.util.lang.utils.TaskExecutor;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 处理屏保广告
 *
 */

public class AdScreensaverView extends FrameLayout {

    private static final String TAG = "AdHomeImageView";
    /**
     * 10 000 ms wait between the end of one image's appearance and the next switch; each fade leg
     * adds ANIMATOR_TIME, so an animated cycle takes about 13 s.
     */
    private static final int SHOW_TIME = 10 * 1000;
    private static final int ANIMATOR_TIME = 1500;

    /**
     * Ads in display order; showImages replaces the list wholesale and hide empties it.
     */
    private final List<Ad> mList = new ArrayList<>(10);
    /**
     * URL to weak bitmap. The collector can clear an entry at any time, so checkBitmapCache drops
     * stale references and callers then download again.
     */
    private final HashMap<String, WeakReference<Bitmap>> mBitmaps = new HashMap<>(10);

    private ImageView mImageView;
    private TextView mTvText;
    private ObjectAnimator mToAlphaAnimator = null;
    private ObjectAnimator mReAlphaAnimator = null;

    /**
     * Index into mList of the ad on screen. It is -1 when nothing has been shown, so the first
     * increment in show lands on 0.
     */
    private int mCurrent = -1;
    /**
     * The posted task hops to the main thread before show(true), so views are touched there
     * whatever thread TaskExecutor uses.
     */
    private final Runnable mRunnable = () -> KHandlerThread.runOnMainThread(() -> show(true));
    /**
     * Set by showImages. show and fail are called on it directly, so showImages must run before
     * any show path.
     */
    private IAdShowListener mListener = null;

    public AdScreensaverView(Context context) {
        super(context);
        init(context);
    }

    public AdScreensaverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdScreensaverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ImageView homeImageView = new ImageView(context);
        homeImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        homeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView = homeImageView;
        addView(mImageView);

        // Inflated with this view as parent only to get FrameLayout params (attach is false),
        // which can then take a bottom-right gravity.
        TextView adView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_ad_text, AdScreensaverView.this, false);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) adView.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mTvText = adView;
        addView(mTvText);

        setClickable(true);
    }

    /**
     * mCurrent is not reset here. A second call without hide starts at the index after the current
     * one, wrapping to 0 if that is past the end of the new list.
     */
    public void showImages(List<Ad> ads, IAdShowListener listener) {
        mListener = listener;

        ListEx.clear(mList);
        ListEx.addAll(mList, ads);

        show(false);
    }

    public void showDetailText(Ad ad, boolean isShowText) {
        // The ad is compared by identity with the ad on screen. A call for an ad that has since
        // been replaced changes nothing.
        Ad current = ListEx.get(mList, mCurrent, null);
        if (current != ad) {
            return;
        }

        if (isShowText) {
            mTvText.setText(Html.fromHtml(BaseApp.gContext.getString(R.string.ad_home_text_has_detail)));
        } else {
            mTvText.setText(Html.fromHtml(BaseApp.gContext.getString(R.string.ad_home_text_normal)));
        }
    }

    public void clearBannerTimer() {
        TaskExecutor.removeCallbacks(mRunnable);
    }

    public void resumeBannerTimer() {
        // Rather than waiting SHOW_TIME again, this switches to the next image at once, with a
        // fade.
        show(true);
    }

    public Ad currentAd() {
        return ListEx.get(mList, mCurrent, null);
    }

    public void hide() {
        // Once GONE, a repeated hide does nothing, so bitmaps and lists are cleared only on the
        // first call.
        if (getVisibility() == View.GONE) {
            return;
        }

        setVisibility(View.GONE);
        mTvText.setText("");
        // The image view drops its bitmap before the cached bitmaps are recycled below.
        mImageView.setImageBitmap(null);

        if (mToAlphaAnimator != null && mToAlphaAnimator.isRunning()) {
            mToAlphaAnimator.cancel();
        }

        if (mReAlphaAnimator != null && mReAlphaAnimator.isRunning()) {
            mReAlphaAnimator.cancel();
        }

        // Back to -1 so the next showImages starts at index 0.
        mCurrent = -1;
        TaskExecutor.removeCallbacks(mRunnable);

        Set<String> keys = mBitmaps.keySet();
        for (String url : keys) {
            WeakReference<Bitmap> reference = MapEx.get(mBitmaps, url, null);
            if (reference == null) {
                continue;
            }

            Bitmap bitmap = reference.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        MapEx.clear(mBitmaps);

        ListEx.clear(mList);
    }

    private void show(boolean hasAnimator) {
        if (FP.empty(mList)) {
            return;
        }

        // Example: with 3 ads and mCurrent 2, it becomes 3 and wraps to 0.
        mCurrent++;

        int limit = FP.size(mList);
        if (mCurrent >= limit) {
            mCurrent = 0;
        }

        Ad current = ListEx.get(mList, mCurrent, null);
        // A null ad or empty URL is skipped by recursing, but only while mCurrent < limit - 1. A
        // last null entry stops without wrapping; a last empty URL posts the timer to wrap later.
        // Either way a list of only bad entries cannot recurse forever.
        if (current == null) {
            if (mCurrent < limit - 1) {
                show(hasAnimator);
            }

            return;
        }

        String url = current.imageUrl;
        KLog.info(TAG, "current:%s", mCurrent);

        if (FP.empty(url)) {
            if (mCurrent < limit - 1) {
                show(hasAnimator);
            } else {
                executeNextImage();
            }

            return;
        }

        // Made visible before any download, because checkVisibility only keeps a result while the
        // view is VISIBLE; a hide in between makes the download result be dropped.
        setVisibility(View.VISIBLE);

        Bitmap bitmap = checkBitmapCache(url);
        if (bitmap != null) {
            setImageBitmapWithAnimator(current, bitmap, hasAnimator);
        } else {
            download(current, hasAnimator);
        }
    }

    private void setImageBitmapWithAnimator(Ad ad, Bitmap bitmap, boolean hasAnimator) {
        // With a fade, the pending switch is posted and the listener called only after the fade
        // back ends. The next image's prefetch starts as the fade begins.
        if (hasAnimator) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(AdScreensaverView.this, "alpha", 1, 0.5f);
            alpha.setDuration(ANIMATOR_TIME);
            alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // If hide ran during the fade, the bitmap is not set and the chain stops, so
                    // no further switch is posted.
                    if (getVisibility() != VISIBLE) {
                        return;
                    }

                    mImageView.setImageBitmap(bitmap);
                    recoveryAlphaAnimator(ad);
                }
            });
            mToAlphaAnimator = alpha;
            alpha.start();

            downloadNextIfNeed();
        } else {
            mImageView.setImageBitmap(bitmap);
            // Only this path resets the caption to the normal text; the faded path leaves the
            // current caption as it is.
            mTvText.setText(Html.fromHtml(BaseApp.gContext.getString(R.string.ad_home_text_normal)));
            mListener.show(ad);
            executeNextImage();
        }
    }

    private void recoveryAlphaAnimator(Ad ad) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(AdScreensaverView.this, "alpha", 0.5f, 1);
        alpha.setDuration(ANIMATOR_TIME);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (getVisibility() != VISIBLE) {
                    return;
                }

                executeNextImage();
                mListener.show(ad);
            }
        });
        mReAlphaAnimator = alpha;
        alpha.start();
    }

    private void executeNextImage() {
        // Any pending switch is removed first, so at most one is queued. With zero or one ad
        // nothing is posted and a single image stays on screen.
        TaskExecutor.removeCallbacks(mRunnable);

        int size = FP.size(mList);
        if (size > 1) {
            TaskExecutor.postDelayed(mRunnable, SHOW_TIME);
        }
    }

    /**
     * A cleared or recycled bitmap counts as a miss, and its entry is removed so the caller
     * downloads again.
     */
    private synchronized Bitmap checkBitmapCache(String url) {
        WeakReference<Bitmap> reference = MapEx.get(mBitmaps, url, null);
        if (reference != null) {
            Bitmap bitmap = reference.get();
            if (bitmap == null || bitmap.isRecycled()) {
                MapEx.remove(mBitmaps, url);
                return null;
            }

            return bitmap;
        }

        return null;
    }

    private void download(Ad ad, boolean hasAnimator) {
        KLog.info(TAG, "download url");

        ImageUtils.BitmapLoadListener listener = new ImageUtils.BitmapLoadListener() {
            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                checkVisibility(ad, bitmap, hasAnimator);
            }

            @Override
            public void onLoadingFail(String msg) {
                KLog.info(TAG, "download error:%s, %s", FP.size(mList) > 1, ad.imageUrl);
                KHandlerThread.runOnMainThread(() -> {
                    int size = FP.size(mList);
                    // With more than one ad, a failed image is skipped by showing the next index.
                    // With one ad, the view hides and the listener gets fail.
                    if (size > 1) {
                        show(hasAnimator);
                    } else {
                        hide();
                        mListener.fail();
                    }
                });
            }
        };

        WeakReference<ImageUtils.BitmapLoadListener> weakReference = new WeakReference<>(listener);
        ImageUtils.BitmapLoadListener target = weakReference.get();

        ImageUtils.loadAdImage(ad.imageUrl, getWidth(), getHeight(), target);
    }

    private void checkVisibility(Ad ad, Bitmap bitmap, boolean hasAnimator) {
        // The old entry is removed first. A new weak reference is stored only while visible; when
        // hidden, the pending switch is cancelled instead.
        MapEx.remove(mBitmaps, ad.imageUrl);
        boolean isVisible = getVisibility() == View.VISIBLE;
        KLog.info(TAG, "checkVisibility:%s", isVisible);
        if (isVisible) {
            if (bitmap != null) {
                MapEx.put(mBitmaps, ad.imageUrl, new WeakReference<>(bitmap));
            }

            // Views are touched only through runOnMainThread here, whatever thread delivers the
            // load result.
            KHandlerThread.runOnMainThread(() -> setImageBitmapWithAnimator(ad, bitmap, hasAnimator));

            // Also called from the animated branch of setImageBitmapWithAnimator; its cache check
            // skips a URL once a bitmap for it is stored.
            downloadNextIfNeed();
        } else {
            TaskExecutor.removeCallbacks(mRunnable);
        }
    }

    // 循环下载图片
    private synchronized void downloadNextIfNeed() {
        // The next index wraps: with 3 ads and mCurrent 2 it is 0. With 1 ad it equals mCurrent,
        // so nothing is prefetched.
        int nextCurent = mCurrent + 1;
        if (nextCurent >= FP.size(mList)) {
            nextCurent = 0;
        }

        if (nextCurent == mCurrent) {
            return;
        }

        Ad ad = ListEx.get(mList, nextCurent, null);
        if (ad == null) {
            return;
        }

        String url = ad.imageUrl;
        if (FP.empty(url)) {
            return;
        }

        if (checkBitmapCache(url) != null) {
            return;
        }

        KLog.info(TAG, "downloadNextIfNeed:%s", nextCurent);

        ImageUtils.BitmapLoadListener listener = new ImageUtils.BitmapLoadListener() {
            @Override
            public void onLoadingComplete(Bitmap bitmap) {
                KLog.info(TAG, "downloadNextIfNeed, onLoadingComplete:%s", mCurrent);
                // Stored only while visible, so a prefetch that completes after hide does not
                // refill the cleared cache.
                if (getVisibility() == View.VISIBLE) {
                    MapEx.remove(mBitmaps, url);
                    MapEx.put(mBitmaps, url, new WeakReference<>(bitmap));
                }
            }

            @Override
            public void onLoadingFail(String msg) {
                KLog.info(TAG, "downloadNextIfNeed error:%s, %s", FP.size(mList) > 1, url);
            }
        };

        WeakReference<ImageUtils.BitmapLoadListener> weakReference = new WeakReference<>(listener);
        ImageUtils.BitmapLoadListener target = weakReference.get();
        ImageUtils.loadAdImage(url, getWidth(), getHeight(), target);
    }

    /**
     * show is called after each image has fully appeared; fail is called when the only ad in the
     * list cannot be loaded.
     */
    public interface IAdShowListener {
        void show(Ad ad);

        void fail();
    }
}
