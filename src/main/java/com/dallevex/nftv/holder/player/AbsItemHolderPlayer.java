/*
 * Base for list-item holders that play a preview while their cell is visible. onHolderViewShow
 * registers the holder on the event bus and CarHelper and attaches a lifecycle observer, and
 * onHolderViewHide stops play and undoes both. doPlay stores the item and url in the holder and in
 * the observer, then calls the subclass's realStartPlay. After that, the observer hides the holder
 * on pause, and on resume shows it and replays the stored data. It does so only once doPlay has
 * stored a non-empty url.
 */
package com.dallevex.nftv.holder.player;

import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.view.View;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.ad.event.AdEvent;
import com.dallevex.nftv.common.util.CarHelper;
import com.dallevex.nftv.event.Events;
import com.dallevex.nftv.live.LiveEvent;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;

public abstract class AbsItemHolderPlayer {
    private static final String TAG = "AbsItemHolderPlayer";
    /**
     * Assigned after initPlayer returns, so subclass code in initPlayer runs before the observer
     * exists.
     */
    private final LifecycleObserver mObserver;

    protected NFTVListItem mPlayItem;
    protected String mUrl;
    private LifecycleOwner mLifecycle;
    /**
     * True between show and hide; the observer checks it so pause does not hide twice and resume
     * does not show twice.
     */
    protected boolean mShow = false;

    public AbsItemHolderPlayer(View itemView) {
        initPlayer(itemView);
        mObserver = new LifecycleObserver(this);
    }

    protected void onActivityStop() {
        KLog.info(TAG, "===onActivityStop->=====");
    }

    public void setLifeCycleComponent(LifecycleOwner lifecycle) {
        mLifecycle = lifecycle;
    }

    public void onHolderViewShow() {
        show();
        // Without an owner set first through setLifeCycleComponent, the holder still plays, but
        // activity pause and resume do not stop or restart it.
        if (mLifecycle != null) {
            mLifecycle.getLifecycle().addObserver(mObserver);
        }
    }

    public void onHolderViewHide() {
        hide();
        if (mLifecycle != null) {
            mLifecycle.getLifecycle().removeObserver(mObserver);
        }
    }

    protected void hide() {
        mShow = false;
        stopPlay();
        ArkUtils.unregister(this);
        CarHelper.unregister("holder");
    }

    protected void show() {
        mShow = true;
        ArkUtils.register(this);
        CarHelper.register("holder");
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLivePlayEvent(LiveEvent.LiveRoomEvent event) {
        KLog.info(TAG, "===onLivePlayEvent:" + event.exitRoom);
        // exitRoom true restarts the preview with the last stored item and url; otherwise the
        // subclass releases its player for the live room.
        if (event.exitRoom) {
            realStartPlay(mPlayItem, mUrl);
        } else {
            enterToLiveRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onTabChanged(Events.RecommendTabUnSelectedEvent event) {
        KLog.info(TAG, "===onTabChanged->=====");
        // Hiding also unregisters the holder from this bus, so it receives no further events until
        // shown again.
        onHolderViewHide();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onScreensaverEvent(AdEvent.ScreensaverEvent event) {
        KLog.info(TAG, "===ScreensaverEvent:%s->=====", event.show);
        onScreensaverVisible(event.show);
    }

    protected void onScreensaverVisible(boolean show) {
    }


    public final void doPlay(NFTVListItem item, String url) {
        // Play is refused when the recommend tab is not current or the url is empty, and in both
        // cases the stored item and url stay unchanged.
        if (!ServiceCenter.getService(ITabModule.class).currentTabIsRecommend()) {
            KLog.info(TAG, "===doPlay(), is not recommend tab->=====");
            return;
        }

        if (FP.empty(url)) {
            KLog.info(TAG, "===doPlay(), url is empty->=====");
            return;
        }
        mPlayItem = item;
        mUrl = url;
        mObserver.setPlayData(item, url);
        KLog.info(TAG, "===doPlay()=====");
        realStartPlay(item, url);
    }

    protected void enterToLiveRoom() {

    }

    protected abstract void stopPlay();

    protected abstract void initPlayer(View root);

    protected abstract void realStartPlay(NFTVListItem item, String url);

    private static class LifecycleObserver implements DefaultLifecycleObserver {
        /**
         * A weak reference, so the lifecycle holding this observer does not keep the holder alive.
         */
        private final WeakReference<AbsItemHolderPlayer> holderWeakReference;
        private NFTVListItem mPlayItem;
        private String mAction;

        private LifecycleObserver(AbsItemHolderPlayer holderPlayer) {
            holderWeakReference = new WeakReference<>(holderPlayer);
        }

        private void setPlayData(NFTVListItem item, String action) {
            mPlayItem = item;
            mAction = action;
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            KLog.info(TAG, "===onStop->=====");
            AbsItemHolderPlayer holderPlayer = holderWeakReference.get();
            // mAction holds the url from doPlay; while it is empty nothing has been played, so
            // stop, pause and resume do nothing.
            if (holderPlayer != null && !FP.empty(mAction)) {
                holderPlayer.onActivityStop();
            }
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            KLog.info(TAG, "===onDestroy->=====");
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            AbsItemHolderPlayer holderPlayer = holderWeakReference.get();
            if (holderPlayer != null && !FP.empty(mAction) && holderPlayer.mShow) {
                KLog.info(TAG, "===onPause->=====");
                holderPlayer.hide();
            }
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            AbsItemHolderPlayer holderPlayer = holderWeakReference.get();
            if (holderPlayer != null && !FP.empty(mAction) && !holderPlayer.mShow) {
                KLog.info(TAG, "===onResume->play=====");
                holderPlayer.show();
                // doPlay re-checks the tab and url, so a resume while another tab is current shows
                // the holder but starts no playback.
                holderPlayer.doPlay(mPlayItem, mAction);
            }
        }
    }
}
