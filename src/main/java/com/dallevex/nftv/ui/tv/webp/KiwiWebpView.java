package com.dallevex.nftv.ui.tv.webp;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;

/**
 * Plays an animated webp (a file path or a uri such as asset:///x.webp) through Fresco; the subclass turns its
 * file key into the path.
 */
public abstract class KiwiWebpView<T> extends SimpleDraweeView implements IWebpView<T> {

    public KiwiWebpView(Context context) {
        super(context);
    }

    public KiwiWebpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KiwiWebpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int mMaxLoopTimes;

    protected abstract String getFilePath(T file);

    /** Kept for the callers: the animation is played as its file says. */
    public void setMaxLoopTimes(int maxLoopTimes) {
        mMaxLoopTimes = maxLoopTimes;
    }

    @Override
    public void start(T file) {
        String path = getFilePath(file);
        if (path == null) {
            return;
        }
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        setController(Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build());
    }

    @Override
    public void cancel() {
        Animatable animatable = getController() == null ? null : getController().getAnimatable();
        if (animatable != null && animatable.isRunning()) {
            animatable.stop();
        }
    }
}
