package com.dallevex.media.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dallevex.media.misc.FlvLog;
import com.dallevex.media.misc.FlvValue;
import com.dallevex.media.sdk.IMediaService;
import com.dallevex.media.sdk.MediaService;

/**
 * Binds the media service once per process and hands it to the decoders and renderers; null until it is bound
 * and after it died (HyMediaPlayer.MediaServiceDead).
 */
public class MediaServiceManager {

    private static final String TAG = "MediaServiceManager";
    private static final MediaServiceManager sInstance = new MediaServiceManager();

    private volatile IMediaService mMediaService;
    private String mUserAgent;

    public static MediaServiceManager getInstance() {
        return sInstance;
    }

    public static void initMediaService(Application context, String userAgent) {
        FlvValue.setContext(context);
        sInstance.mUserAgent = userAgent;
        sInstance.bind(context);
    }

    public IMediaService getMediaService() {
        return mMediaService;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    private void bind(Context context) {
        boolean bound = context.bindService(new Intent(context, MediaService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service instanceof MediaService.LocalBinder) {
                    mMediaService = ((MediaService.LocalBinder) service).getService();
                    HyMediaPlayer.MediaServiceDead = false;
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mMediaService = null;
                HyMediaPlayer.MediaServiceDead = true;
            }
        }, Context.BIND_AUTO_CREATE);
        FlvLog.info(TAG, "bind media service: %b", bound);
    }
}
