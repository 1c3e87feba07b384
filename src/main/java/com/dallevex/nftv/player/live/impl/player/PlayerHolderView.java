package com.dallevex.nftv.player.live.impl.player;

import android.content.Context;
import android.view.ViewGroup;

import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.api.player.ILivePlayerModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;

/**
 * Shows live player 0 inside a list item or panel: play puts its video into the container, stop
 * takes it out again.
 */
public class PlayerHolderView {
    private static final long PLAYER_ID = 0L;

    private final Context mContext;
    private final ViewGroup mContainer;
    private HYMVideoLayout mVideoLayout;

    public PlayerHolderView(Context context, ViewGroup container) {
        mContext = context;
        mContainer = container;
    }

    private static ILivePlayerModule playerModule() {
        return ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule();
    }

    public void play() {
        if (mVideoLayout == null) {
            mVideoLayout = new HYMVideoLayout(mContext);
        }
        if (mVideoLayout.getParent() != mContainer) {
            if (mVideoLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mVideoLayout.getParent()).removeView(mVideoLayout);
            }
            mContainer.addView(mVideoLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        playerModule().createVideoView(PLAYER_ID, mContext, mVideoLayout);
        playerModule().switchScaleMode(PLAYER_ID, 0);
        playerModule().onPlayerCreated(PLAYER_ID);
    }

    public void stop() {
        if (mVideoLayout != null) {
            playerModule().destroyVideoView(PLAYER_ID, mContainer);
        }
    }
}
