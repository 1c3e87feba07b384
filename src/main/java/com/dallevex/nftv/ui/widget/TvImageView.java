package com.dallevex.nftv.ui.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dallevex.nftv.ui.util.ImageUtils;

/**
 * An image shown from a url, that can be drawn in grey.
 */
public interface TvImageView {

    void display(String url);

    void changeSaturation(boolean gray);

    interface ImageLoadResultListener {
        void onResult(boolean isSuccess);
    }

    /**
     * The image views' base: the image is loaded from a url (through Fresco), over a plain placeholder, and decoded at the
     * size given by {@link #setImageSize(int, int)} when one is set.
     */
    class Drawee extends SimpleDraweeView implements TvImageView {

        private static final int PLACEHOLDER_COLOR = 0xFF262A33;

        private ResizeOptions mResizeOptions;

        public Drawee(Context context) {
            super(context);
            init();
        }

        public Drawee(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public Drawee(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        private void init() {
            getHierarchy().setPlaceholderImage(new ColorDrawable(PLACEHOLDER_COLOR));
        }

        /** Decodes later images at this size (px). */
        public void setImageSize(int width, int height) {
            mResizeOptions = width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
        }

        /** Shows the image at url; an empty url shows the placeholder (and counts as a failed load). */
        @Override
        public void display(String url) {
            if (TextUtils.isEmpty(url)) {
                setController(null);
                onImageResult(false);
                return;
            }
            ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(mResizeOptions);
            setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(getController())
                    .setImageRequest(request.build())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            onImageResult(true);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            onImageResult(false);
                        }
                    })
                    .build());
        }

        /** Told whether the image of the last {@link #display(String)} was loaded. */
        protected void onImageResult(boolean success) {
        }

        @Override
        public void changeSaturation(boolean gray) {
            ImageUtils.changeSaturation(this, gray ? 0 : 1);
        }
    }
}
