/*
 * Barrage surface view that re-applies the render's current on/off state each time the surface is
 * changed.
 */
package com.dallevex.nftv.barrage.view;

import android.content.Context;
import android.view.SurfaceHolder;

import com.duowan.kiwi.barrage.BarrageSurfaceView;

public class TVBarrageSurfaceView extends BarrageSurfaceView {

    public TVBarrageSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
        // Runs after the superclass has handled the new surface, passing the render's own current
        // flag back in.
        switchRender(getRender().isBarrageRenderOn());
    }
}
