/*
 * Exposes multi-line stream selection as a service and forwards nearly every call to a
 * MultiLineAdapter or to the MultiLineConfig singleton. onStart builds the adapter, then the
 * listener bound to it. It then registers a player-state listener that turns player events into
 * adapter calls, and installs report field providers that read the adapter's current live info.
 * onStop releases the player listener and uninitializes both helpers. Any method that touches
 * mMultiLineAdapter needs onStart to have run first, because the field stays null until then.
 */
package com.dallevex.nftv.player.live.impl.multiline.module;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.line.ABSLine;
import com.dallevex.nftv.player.live.api.listener.IMultiLineCallback;
import com.dallevex.nftv.player.live.api.model.CurrentLiveInfo;
import com.dallevex.nftv.player.live.api.model.LiveStreamConfig;
import com.dallevex.nftv.player.live.api.model.LiveStreamInfo;
import com.dallevex.nftv.player.live.api.model.MultiLineEvent;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.player.live.impl.P2PMonitor;
import com.dallevex.nftv.player.live.impl.config.ProxyConfig;
import com.dallevex.nftv.player.live.impl.multiline.module.lineinfo.MultiLineAdapter;
import com.dallevex.nftv.player.live.impl.multiline.module.lineinfo.MultiLineConfig;
import com.dallevex.nftv.player.live.impl.multiline.module.lineinfo.MultiLineListener;
import com.dallevex.nftv.player.live.impl.player.ILivePlayerListener;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.nftv.report.api.provider.StreamFieldProviderAdapter;
import com.dallevex.nftv.report.api.videoquality.IVideoQualityReport;
import com.dallevex.oak.componentkit.service.AbsXService;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.api.HYConstant;

import java.util.List;

public class MultiLineModule extends AbsXService implements IMultiLineModule {

    private static final String TAG = "[KWMultiLineModule]MODULE";
    /** -----Business Module---- */
    private MultiLineAdapter mMultiLineAdapter;
    private MultiLineListener mMultiLineListener;

    /**
     * Last frame rate reported through onVideoMetaInfo.
     */
    private int mFps;

    /**
     * -----------------Override Method-------------------------
     */

    @Override
    public void onStart() {
        super.onStart();
        KLog.info(TAG, "onStart");
        mMultiLineAdapter = new MultiLineAdapter();
        mMultiLineListener = new MultiLineListener();

        // The adapter is initialized before the listener, because the listener's init receives
        // this adapter instance.
        mMultiLineAdapter.init();
        mMultiLineListener.init(mMultiLineAdapter);
        // Registered under key 0L; onStop releases it with the same key and the same listener
        // object.
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().addLivePlayerStateChangedListener(0L, mLivePlayerListener);

        // Runs after the adapter exists, because each provider reads mMultiLineAdapter every time
        // it is queried.
        this.initReportProvider();
    }

    private void initReportProvider() {
        // The monitor center receives only the CDN brand; every other field comes from
        // StreamFieldProviderAdapter.
        ServiceCenter.getService(IMonitorCenter.class).setStreamFieldProvider(new StreamFieldProviderAdapter() {
            @Override
            public int getCdnBrand() {
                return mMultiLineAdapter.getLiveInfo().getCdnBrand();
            }
        });
        // Every getter reads getLiveInfo() at call time rather than caching it, so the reported
        // values follow the current line after a switch.
        ServiceCenter.getService(IVideoQualityReport.class).setStreamFieldProvider(new StreamFieldProviderAdapter() {
            @Override
            public boolean isHardDecode() {
                return mMultiLineAdapter.getLiveInfo().isHardDecode();
            }

            @Override
            public boolean isSupportP2P() {
                return mMultiLineAdapter.getLiveInfo().isSupportP2P();
            }

            @Override
            public int getIPSourceType() {
                return mMultiLineAdapter.getLiveInfo().getIPSourceType();
            }

            @Override
            public String getRealUrl() {
                return mMultiLineAdapter.getLiveInfo().getRealUrl();
            }

            @Override
            public String getStreamName() {
                return mMultiLineAdapter.getLiveInfo().getStreamName();
            }

            @Override
            public int getCdnBrand() {
                return mMultiLineAdapter.getLiveInfo().getCdnBrand();
            }
        });

    }

    @Override
    public void onStop() {
        KLog.info(TAG, "onStop");
        // The player listener is released first, so player callbacks stop before the adapter they
        // forward to is uninitialized.
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().releaseLivePlayerStateChangedListener(0L, mLivePlayerListener);
        mMultiLineAdapter.unInit();
        mMultiLineListener.unInit();
    }

    @Override
    public void setCallback(IMultiLineCallback callback) {
        mMultiLineAdapter.setCallback(callback);
    }

    @Override
    public void setLiveStreamConfig(LiveStreamConfig config) {
        // The config is kept in the MultiLineConfig singleton rather than in the adapter.
        MultiLineConfig.getInstance().setLiveStreamConfig(config);
    }

    @Override
    public void setMultiLiveInfo(LiveStreamInfo streamInfo, boolean retryState) {
        mMultiLineAdapter.setMultiLiveInfo(streamInfo, retryState);
    }

    @Override
    public CurrentLiveInfo getLiveInfo() {
        return mMultiLineAdapter.getLiveInfo();
    }

    @Override
    public MultiLineEvent.MultiLineInfo getMultiLineInfo() {
        return mMultiLineAdapter.getMultiLineInfo();
    }

    @Override
    public int getCurrentLineIndex() {
        return mMultiLineAdapter.getCurrentLineIndex();
    }

    @Override
    public int getCurrentBitrate() {
        return mMultiLineAdapter.getCurrentBitrate();
    }

    @Override
    public String getCurrentBitrateTitle() {
        return mMultiLineAdapter.getCurrentBitrateTitle();
    }

    @Override
    public void leaveMedia() {
        mMultiLineAdapter.leaveMedia();
    }

    @Override
    public void switchLineTo(int switchLineIndex, int toBitrate, boolean mutex) {
        // The mutex flag is inverted before the adapter sees it; for example, switchLineTo(1,
        // 2000, true) calls the adapter with false as its third argument.
        mMultiLineAdapter.switchLineTo(switchLineIndex, toBitrate, !mutex);
    }

    @Override
    public void reSwitchLine() {
        // The pull-stream reason is set before the re-switch, so the new stream request carries
        // the decoder-switch reason.
        StreamConfigHelper.setPullStreamReason(HYConstant.PULL_STREAM_REASON.SWITCH_DECODE_TYPE);
        mMultiLineAdapter.reSwitchLine();
    }

    @Override
    public void cleanData() {
        // Clears the P2P monitor state together with the adapter's line data.
        P2PMonitor.getInstance().reset();
        mMultiLineAdapter.reset();
    }

    @Override
    public boolean hasValidLine() {
        return mMultiLineAdapter.hasValidLine();
    }

    @Override
    public List<ABSLine> getLines() {
        return mMultiLineAdapter.getLines();
    }

    @Override
    public void setInactivate(boolean isActivate) {
        // Forwards the flag unchanged to the config singleton's setInactivate.
        MultiLineConfig.getInstance().setInactivate(isActivate);
    }

    @Override
    public void setInChannel(boolean inChannel) {
        MultiLineConfig.getInstance().setInChannel(inChannel);
    }

    @Override
    public void setPausePlay(boolean isPaused) {
        mMultiLineAdapter.setPausePlay(isPaused);
    }


    /**
     * Handles player state changes for the adapter; it is registered in onStart and released in
     * onStop.
     */
    private ILivePlayerListener mLivePlayerListener = new ILivePlayerListener() {

        @Override
        public void onPlayBegin() {
            mMultiLineAdapter.onPlayBegin();
        }

        @Override
        public void onSwitchDecoder(boolean useHardDecoder, boolean useTwoOut) {
            // Both decoder flags are ignored; any decoder change re-pulls the current line through
            // reSwitchLine, which also sets the decoder-switch pull reason.
            reSwitchLine();
        }

        @Override
        public void onFlvOverHttpStatus(int errType, int what, int extra) {
            mMultiLineAdapter.onFlvHttpStatusNotify(errType, what, extra);
        }

        // Switches FLV back to P2P only when ProxyConfig.isP2pToFlv() is true and
        // P2PMonitor.changeFlvModeToP2P(mode) returns true; the monitor is not consulted when the
        // config check fails.
        @Override
        public void onSwitchStreamMode(int mode) {
            //收到P2P->Flv的切换
            if (ProxyConfig.isP2pToFlv() && P2PMonitor.getInstance().changeFlvModeToP2P(mode)) {
                mMultiLineAdapter.switchFlvToP2p();
            }
        }

        @Override
        public void onVideoMetaInfo(int vw, int fps) {
            // Caches the frame rate; the width argument is dropped.
            mFps = fps;
        }
    };

}
