package com.dallevex.nftv.barrage.factory;

import android.view.View;

import com.dallevex.nftv.barrage.BarrageSettingConfig;
import com.dallevex.nftv.barrage.smile.DefaultSmile;
import com.dallevex.nftv.protocol.MessageNotice;
import com.dallevex.nftv.room.api.video.IVideoRoomActivity;
import com.duowan.kiwi.barrage.BarrageRender;
import com.duowan.kiwi.barrage.BarrageSurfaceView;
import com.duowan.kiwi.barrage.BarrageView;

/**
 * One barrage view of the renderer (drawn in a View or on a SurfaceView) with the barrage mode the
 * user chose: a video room's view takes the video barrage setting, any other the live one.
 */
public class BaseBarrage {
    public static final String TYPE_VIEW = "view";
    public static final String TYPE_SURFACE = "surface";

    private final View mView;
    private final BarrageRender mRender;
    private final String mType;
    private volatile int mMode;

    public BaseBarrage(BarrageView view) {
        this(view, view.getRender(), TYPE_VIEW);
    }

    public BaseBarrage(BarrageSurfaceView view) {
        this(view, view.getRender(), TYPE_SURFACE);
    }

    private BaseBarrage(View view, BarrageRender render, String type) {
        mView = view;
        mRender = render;
        mType = type;
        mMode = view.getContext() instanceof IVideoRoomActivity
                ? BarrageSettingConfig.getVideoShowBarrageMode() : BarrageSettingConfig.getShowBarrageMode();
    }

    public View getBarrageView() {
        return mView;
    }

    public void switchBarrage(boolean on) {
        if (mView instanceof BarrageView) {
            ((BarrageView) mView).switchRender(on);
        } else if (mView instanceof BarrageSurfaceView) {
            ((BarrageSurfaceView) mView).switchRender(on);
        }
    }

    /** 0 turns barrage off, any other mode on. */
    public void setBarrageMode(int mode) {
        mMode = mode;
        switchBarrage(mode != 0);
    }

    public boolean showBarrage() {
        return mMode != 0 && mRender.isBarrageRenderOn();
    }

    /** A live barrage from the push channel. */
    public void addBarrage(MessageNotice msg) {
        addBarrageReal(DefaultSmile.preProcessText(msg.sContent), -1);
    }

    /** color -1 is the renderer's default. */
    public void addBarrageReal(String text, int color) {
        mRender.addBarrage(text, color);
    }

    public void reset() {
        mRender.clear();
    }

    public void release() {
        mRender.clear();
    }

    public float getFps() {
        return mRender.getFps();
    }

    public String getType() {
        return mType;
    }

    public String getViewName() {
        return mView.getClass().getSimpleName();
    }
}
