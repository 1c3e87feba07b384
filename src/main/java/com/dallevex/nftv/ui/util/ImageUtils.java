/*
 * Loads images through the Fresco pipeline, either into a SimpleDraweeView or as standalone
 * Bitmaps, caches AnimationDrawables per resource id, and applies saturation filters.
 * displayFixedSizeCover reads the view's layout size and passes it to displayCover as a decode
 * resize. The public loadImage turns width and height into optional ResizeOptions and delegates to
 * the private loadImage. That method first checks LOAD_IMAGE_CACHE by URL, then fetches, copies
 * the result with copyBitmap, stores the copy weakly and posts the callback to the main handler.
 * loadAdImage skips the memory cache and calls its listener directly on the executor thread.
 */
package com.dallevex.nftv.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.duowan.ark.util.thread.KThreadPoolExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyex.collections.ListEx;
import com.hyex.collections.MapEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * 回调接口
     */
    public interface BitmapLoadListener {
        /**
         * 加载成功
         * @param bitmap
         */
        void onLoadingComplete(Bitmap bitmap);

        /**
         * 加载失败
         * @param msg
         */
        void onLoadingFail(String msg);
    }

    /**
     * Maps a URL to a weakly held copy of its decoded bitmap. Entries are only ever added, by the
     * private loadImage, so a key can point at a cleared reference, which the lookup treats as a
     * miss.
     */
    private static final ConcurrentHashMap<String, WeakReference<Bitmap>> LOAD_IMAGE_CACHE = new ConcurrentHashMap<>();

    /**
     * 加载封面固定大小
     * @param draweeView
     * @param url
     */
    public static void displayFixedSizeCover(SimpleDraweeView draweeView, String url) {
        ViewGroup.LayoutParams lparams = draweeView.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, which gives no pixel size to resize to. The
        // case is passed to ArkUtils.crashIfDebug and nothing is loaded.
        if (lparams.height == -2 || lparams.width == -2) {
            ArkUtils.crashIfDebug("the width or height is wrap_content!");
            return;
        }
        displayCover(draweeView, lparams.width, lparams.height, url);
    }

    private static void displayCover(SimpleDraweeView draweeView, int width, int height, String url) {

        // ResizeOptions makes the pipeline decode the image down to about the view's size rather
        // than at full resolution.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        // Passing the view's current controller as the old one lets Fresco reuse it rather than
        // build a new one on each call.
        PipelineDraweeController draweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(draweeView.getController())
                .build();

        draweeView.setController(draweeController);
    }

    /**
     * 缓存已加载的动画帧对象，避免重复创建启动Activity已经缓存的加载
     */
    private static final SparseArray<List<WeakReference<AnimationDrawable>>> ANIMATION_CACHE = new SparseArray<>();

    /**
     * 获取已创建的一个{@link AnimationDrawable}动画对象
     * @param resId
     * @return
     */
    public static AnimationDrawable getAnimationDrawable(int resId) {
        // On API 18 and 19 the cache is bypassed, and every call inflates a fresh drawable from
        // resources.
        if(Build.VERSION.SDK_INT == 18 || Build.VERSION.SDK_INT == 19) {
            return (AnimationDrawable)BaseApp.gContext.getResources().getDrawable(resId);
        }
        // Each resource id maps to a list of weak references: the first drawable made by
        // createNewAnimationDrawable, plus every clone handed out later.
        List<WeakReference<AnimationDrawable>> list = ANIMATION_CACHE.get(resId);
        if(list==null) {
            // not cached
            KLog.debug(TAG, "[getAnimationDrawable] create first");
            return createNewAnimationDrawable(resId);
        }
        AnimationDrawable target = null;
        List<WeakReference<AnimationDrawable>> lazyClear = new ArrayList<>();
        // Keeps the last live entry as the template to copy. Cleared references are collected and
        // removed after the loop, so the list is not modified while it is being iterated.
        for (WeakReference<AnimationDrawable> reference : list) {
            if(reference.get()==null) {
                ListEx.add(lazyClear, reference);
            } else {
                target = reference.get(); // 找到了

            }
        }
        ListEx.removeAll(list, lazyClear, true);

        // Example: the list held three references and all were cleared. lazyClear then holds
        // three, the list ends empty, and createNewAnimationDrawable replaces it with a fresh
        // one-entry list.
        if(target==null) {
            // 所有已缓存的动画帧都被回收
            KLog.debug(TAG, "[getAnimationDrawable] recreate cache");
            return createNewAnimationDrawable(resId);
        }

        /* 复制一个目标对象*/
        AnimationDrawable cloneAnimationDrawable = new AnimationDrawable();
        // The clone is a separate AnimationDrawable with the same frames and per-frame durations,
        // so each caller can start and stop its own animation. The frame Drawables themselves are
        // the template's objects.
        for (int i = 0 ; i<target.getNumberOfFrames(); i++) {
            cloneAnimationDrawable.addFrame(target.getFrame(i), target.getDuration(i));
        }

        // The clone is recorded as well, so it can serve as the template for a later call while
        // anyone still holds it.
        list.add(new WeakReference<AnimationDrawable>(cloneAnimationDrawable));
        KLog.debug(TAG, "[getAnimationDrawable] cache got");
        return cloneAnimationDrawable;
    }

    /**
     * Replaces any existing list for resId with a new list holding only the freshly inflated
     * drawable.
     */
    private static AnimationDrawable createNewAnimationDrawable(int resId) {
        List<WeakReference<AnimationDrawable>> list = new ArrayList<>();
        AnimationDrawable animationDrawable = (AnimationDrawable) BaseApp.gContext.getResources().getDrawable(resId);
        list.add(new WeakReference<AnimationDrawable>(animationDrawable));
        ANIMATION_CACHE.put(resId, list);
        return animationDrawable;
    }
    /**
     * 设置饱和度
     * @param imageView
     * @param saturation
     */
    public static void changeSaturation(ImageView imageView, int saturation){
        ColorMatrix colorMatrix=new ColorMatrix();
        // ColorMatrix.setSaturation treats 0 as grayscale and 1 as the original colors. Because
        // the parameter is an int, only whole values such as 0, 1 or 2 can be passed.
        colorMatrix.setSaturation(saturation);
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * 异步加载Bitmap对象
     * @param context
     * @param url
     * @param width
     * @param height
     * @param listener
     */
    public static void loadImage(final Context context, String url, int width, int height, BitmapLoadListener listener) {
        ResizeOptions options = null;
        // A non-positive width or height leaves options null, and the image is then decoded
        // without resizing. For example, 0 by 300 loads at full size.
        if(width>0 && height>0) {
            options = new ResizeOptions(width, height);
        }
        loadImage(context, url, options, listener);
    }

    /**
     * 异步加载Bitmap对象
     * @param url
     * @param width
     * @param height
     * @param listener
     */
    public static void loadAdImage(String url, int width, int height, final BitmapLoadListener listener) {
        ResizeOptions options = new ResizeOptions(width, height);

        // disableMemoryCache keeps the decoded ad image out of Fresco's bitmap memory cache, so
        // repeated calls are not served from it.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(options)
                .disableMemoryCache()
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, BaseApp.gContext);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // Unlike the private loadImage, results here are delivered on the
                // KThreadPoolExecutor thread rather than posted to the main thread, and a missing
                // listener is only logged.
                if(bitmap==null || listener == null) {
                    if(listener!=null) {
                        listener.onLoadingFail("bitmap is null");
                    } else {
                        KLog.error(TAG, "result success, callback is null");
                    }
                } else {
                    // The copy is needed because the pipeline's bitmap is owned by a
                    // CloseableReference that the subscriber base class releases after this
                    // callback returns.
                    Bitmap copyBitmap = copyBitmap(bitmap);
                    listener.onLoadingComplete(copyBitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                if(listener!=null) {
                    // getFailureCause may be null, and in that case the listener receives an empty
                    // message.
                    listener.onLoadingFail(dataSource.getFailureCause() == null ? "" : dataSource.getFailureCause().getMessage());
                } else {
                    KLog.error(TAG, "result fail, callback is null");
                }
            }

        }, KThreadPoolExecutor.getNormInstance());
    }

    private static void loadImage(final Context context, final String url, final ResizeOptions options, final BitmapLoadListener listener) {
        if(null != url) {
            // A hit needs a live reference to a bitmap that has not been recycled. A hit calls the
            // listener synchronously on the caller's thread, whereas misses are delivered later
            // through gMainHandler.
            WeakReference<Bitmap> bmp = MapEx.get(LOAD_IMAGE_CACHE, url, null);
            if (null != bmp) {
                Bitmap cachedBitmap = bmp.get();
                if (null != cachedBitmap && false == cachedBitmap.isRecycled()) {
                    listener.onLoadingComplete(cachedBitmap);
                    return;
                }
            }
        }
        // The SMALL cache choice stores the encoded image in Fresco's small-image disk cache
        // instead of the default one.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(options)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if(bitmap==null) {
                    // Posting to gMainHandler lets listeners update views directly from their
                    // callbacks.
                    BaseApp.gMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingFail("bitmap is null");
                        }
                    });
                } else {
                    // The cached copy and the delivered copy are the same object. A later hit for
                    // this URL returns that bitmap, and if a listener recycles it, the check above
                    // turns the next lookup into a miss.
                    final Bitmap copyBitmap = copyBitmap(bitmap);
                    LOAD_IMAGE_CACHE.put(url, new WeakReference<Bitmap>(copyBitmap));
                    BaseApp.gMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoadingComplete(copyBitmap);
                        }
                    });
                }

            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                BaseApp.gMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLoadingFail(dataSource.getFailureCause() == null ? "" : dataSource.getFailureCause().getMessage());
                    }
                });
            }
        }, KThreadPoolExecutor.getNormInstance());
    }

    public static Bitmap copyBitmap(Bitmap oldBitmap) {
        if (oldBitmap == null) {
            return null;
        }
        // getConfig can return null for some bitmap formats, in which case ARGB_8888 is used.
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        if (oldBitmap.getConfig() != null) {
            config = oldBitmap.getConfig();
        }
        // Drawing with an identity Matrix and a default Paint copies the pixels one to one into a
        // new bitmap of the same size that the caller owns independently.
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(), config);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(oldBitmap, new Matrix(), new Paint());
        return newBitmap;
    }
}
