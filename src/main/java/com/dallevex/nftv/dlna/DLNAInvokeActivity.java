/*
 * Turns a DLNA play request into a live or video player launch. start packs the request into
 * intent extras and launches this activity in a new task. init then checks the URL, stops playback
 * in a DLNA activity found on the stack, and after one second asks the live or video module from
 * ServiceCenter to start before finishing itself.
 */
package com.dallevex.nftv.dlna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duowan.ark.app.BaseApp;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.utils.FP;
import com.dallevex.nftv.dlna.live.api.IDLNALiveModule;
import com.dallevex.nftv.dlna.video.api.IDLNAVideoModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class DLNAInvokeActivity extends Activity {

    private static final String DLNA_TYPE = "key_dlna_type";
    private static final String DLNA_URL = "key_dlna_url";
    private static final String DLNA_ID = "key_dlna_id";
    private static final String DLNA_POSITION = "key_dlna_position";
    private static final String DLNA_UID = "key_dlna_uid";
    private static final String DLNA_BITRATE = "key_dlna_bitrate";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        final Intent intent = getIntent();
        // One-element arrays hold values assigned after declaration, because the delayed lambda
        // can capture only effectively final locals.
        final boolean[] isLive = {true};
        long[] videoPosition = {0L};
        long[] uid = {0L};
        String[] url = {""};
        long[] liveId = {0L};
        long[] videoId = {0L};
        long[] bitRate = {0L};

        // With no intent or an empty URL, the activity finishes at once and no player is started.
        if (intent == null) {
            finish();
            return;
        } else {
            String mediaUrl = intent.getStringExtra(DLNA_URL);
            url[0] = mediaUrl;
            if (FP.empty(mediaUrl)) {
                finish();
                return;
            }
        }
        isLive[0] = intent.getBooleanExtra(DLNA_TYPE, true);
        // A single id extra serves as either the live id or the video id, depending on the type
        // flag.
        long id = intent.getLongExtra(DLNA_ID, 0);
        liveId[0] = id;
        videoId[0] = id;
        // If the activity returned by getBelowActivity(1) is a DLNA player, its playback is
        // stopped before the new request is started.
        Context topActivity = BaseApp.gStack.getBelowActivity(1);
        if (topActivity instanceof IDLNAActivity) {
            ((IDLNAActivity) topActivity).stopPlay();
        }
        uid[0] = intent.getLongExtra(DLNA_UID, 0);
        bitRate[0] = intent.getLongExtra(DLNA_BITRATE, 0);
        // The position extra is read only for video, and live ignores it. Both branches finish
        // this activity after the start call.
        BaseApp.runOnMainThreadDelayed(() -> {
            if (isLive[0]) {
                KLog.info("DLNAUtil", "start live activity from DLNAInvokeActivity=");
                ServiceCenter.getService(IDLNALiveModule.class).startLive(DLNAInvokeActivity.this, url[0], liveId[0], uid[0], bitRate[0], true);
            } else {
                videoPosition[0] = intent.getLongExtra(DLNA_POSITION, 0);
                ServiceCenter.getService(IDLNAVideoModule.class).startVideo(DLNAInvokeActivity.this, url[0], videoId[0], videoPosition[0], uid[0], bitRate[0], true);
            }
            finish();
        }, 1000);
    }

    public static void start(boolean isLive, String url, long id, long position, long uid, long bitrate) {
        KLog.info("DLNAUtil","start DLNAInvokeActivity");
        Intent intent = new Intent(BaseApp.gContext, DLNAInvokeActivity.class);
        intent.putExtra(DLNA_TYPE, isLive);
        intent.putExtra(DLNA_URL, url);
        intent.putExtra(DLNA_ID, id);
        intent.putExtra(DLNA_POSITION, position);
        intent.putExtra(DLNA_UID, uid);
        intent.putExtra(DLNA_BITRATE, bitrate);
        // The intent is started from the application context rather than an activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.gContext.startActivity(intent);
    }
}
