/*
 * Requests an FLV token for a CDN url and stream name and hands it to a listener, dropping answers
 * to requests that have been superseded. Each call stores its id as the current one before the
 * request is sent. When a response arrives, the token is passed on only if no later call has
 * replaced that id. One shared instance is created lazily under a class lock.
 */
package com.dallevex.nftv.player.live.impl.multiline.module.lineinfo;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.protocol.GetCdnTokenExRsp;
import com.dallevex.nftv.wup.gamelive.GameLiveWupFunction;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class CdnTokenManager {

    private final String TAG = "CdnTokenManager";

    public static final int TOKEN_DEFAULT_TIMEOUT = 900;

    private static volatile CdnTokenManager mInstance;

    /**
     * Id of the latest getToken call; it is volatile because callers write it and the response
     * callback reads it.
     */
    private volatile long mCurrentRequestId;

    public static CdnTokenManager getInstance() {
        synchronized (CdnTokenManager.class) {
            if (mInstance == null) {
                mInstance = new CdnTokenManager();
            }
            return mInstance;
        }
    }

    public void getToken(long currentId, String url, String streamName, final OnGetCdnTokenListener listener) {
        // Uses TOKEN_DEFAULT_TIMEOUT, which is passed unchanged to the token request.
        getToken(currentId, url, streamName, TOKEN_DEFAULT_TIMEOUT, listener);
    }



    private void getToken(final long currentId, final String url, final String streamName, int timeout, final OnGetCdnTokenListener listener) {
        mCurrentRequestId = currentId;
        int appId = ServiceCenter.getService(ILivePlayerComponent.class).getAppKey();
        new GameLiveWupFunction.getCdnTokenInfoEx(url, streamName, timeout, appId) {
            @Override
            public void onResponse(GetCdnTokenExRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                // Logging happens before the listener check, so the expiry time is recorded even
                // when there is no listener.
                KLog.info(TAG, "queryCdnTokenEnd url=%s, streamName=%s, expireTime=%d", url, streamName, response.iExpireTime);
                if (listener != null) {
                    // A stale response is only logged; the listener hears nothing for it.
                    if (mCurrentRequestId == currentId) {
                        listener.onResponse(response.sFlvToken);
                    } else {
                        KLog.info(TAG, "queryCdnTokenEnd currentId=%d, responseId=%d", mCurrentRequestId, currentId);
                    }
                }
            }
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public boolean shouldDeliverInBackground() {
                return true;
            }
        }.execute();
    }

    public interface OnGetCdnTokenListener {

        void onError(DataException exception);

        void onResponse(String token);
    }
}
