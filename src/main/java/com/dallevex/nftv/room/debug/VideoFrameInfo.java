/*
 * Debug overlay that shows the selected line index, bitrate, p2p mode, pull-stream reason and real
 * stream URL. Every constructor inflates the layout and makes the view visible only in debuggable
 * builds. On attach, in debug builds only, it fills the text from the multi-line module's current
 * info and then registers on the event bus. From then on, each MultiLineEvent on the main thread
 * rewrites the text, until detach unregisters it.
 */
package com.dallevex.nftv.room.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.ArkValue;
import com.dallevex.nftv.player.live.api.StreamConfigHelper;
import com.dallevex.nftv.player.live.api.model.CurrentLiveInfo;
import com.dallevex.nftv.player.live.api.model.MultiLineEvent;
import com.dallevex.nftv.player.live.api.multiline.IMultiLineModule;
import com.dallevex.nftv.room.common.R;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class VideoFrameInfo extends FrameLayout {
    private TextView mStreamInfo = null;

    public VideoFrameInfo(Context context) {
        super(context);
        initView(context);
    }

    public VideoFrameInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoFrameInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_frame_info, this, true);
        mStreamInfo = findViewById(R.id.stream_info);

        // Visibility is decided once, at construction, from the build's debuggable flag.
        if (!ArkValue.debuggable()) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (ArkValue.debuggable()) {
            MultiLineEvent.MultiLineInfo multiLineInfo = ServiceCenter.getService(IMultiLineModule.class).getMultiLineInfo();
            // Fills the text before registering, so the overlay is not blank while it waits for
            // the first line or bitrate switch.
            updateCurrentLineInfo(multiLineInfo.selIndex, multiLineInfo.selBitrate);

            ArkUtils.register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the register in onAttachedToWindow, so a detached view gets no more events.
        ArkUtils.unregister(this);
    }

    //线路切换，码率切换的时候会执行
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onMultiLineEvent(MultiLineEvent.MultiLineInfo multiLineInfo) {
        updateCurrentLineInfo(multiLineInfo.selIndex, multiLineInfo.selBitrate);
    }


    /**
     * idx and bitrate come from the caller, but p2p mode and URL are read fresh from the module's
     * live info each time; for example idx 2, bitrate 4000 starts the text as "当前线路：(2, 4000)".
     */
    private void updateCurrentLineInfo(int idx, int bitrate) {
        CurrentLiveInfo liveInfo = ServiceCenter.getService(IMultiLineModule.class).getLiveInfo();
        String szText = String.format("当前线路：(%d, %d)", idx, bitrate);
        szText += String.format("，p2p：%b", liveInfo.isP2pMode());
        szText += String.format("，拉流原因：%s", StreamConfigHelper.getPullStreamReasonInt());
        szText += String.format("\n协议：%s", liveInfo.getRealUrl());

        // mStreamInfo is set in initView, which every constructor calls before the view can
        // attach.
        mStreamInfo.setText(szText);
    }
}
