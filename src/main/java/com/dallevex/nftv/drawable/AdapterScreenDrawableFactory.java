/*
 * Fresco drawable factory that stamps each static bitmap with the current screen density before
 * handing the image to the default factory, so the resulting drawable is scaled for this display;
 * other image types pass through unchanged.
 */
package com.dallevex.nftv.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.duowan.ark.app.BaseApp;
import com.facebook.drawee.backends.pipeline.DefaultDrawableFactory;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public class AdapterScreenDrawableFactory extends DefaultDrawableFactory {


    public AdapterScreenDrawableFactory(Resources resources, DrawableFactory secondaryDrawableFactory) {
        super(resources, secondaryDrawableFactory);
    }

    @Override
    public Drawable createDrawable(CloseableImage image) {
        if (image instanceof CloseableStaticBitmap) {
            CloseableStaticBitmap target = (CloseableStaticBitmap) image;
            Bitmap bm = target.getUnderlyingBitmap();
            // Density comes from the application-wide context, not from the resources given to the
            // constructor; the bitmap object itself is changed, so everyone holding it sees the
            // new density.
            DisplayMetrics metrics = BaseApp.gContext.getResources().getDisplayMetrics();
            bm.setDensity(metrics.densityDpi);
        }
        return super.createDrawable(image);
    }
}
