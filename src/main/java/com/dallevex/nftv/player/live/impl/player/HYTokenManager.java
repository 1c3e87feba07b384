/*
 * Fetches a media auth token by running a GetMediaAuthInfo request and hands the token to a
 * listener. getToken first stores its request id in a shared volatile field, then starts the
 * request. When a response arrives, the token is delivered only if that id is still the latest one
 * stored, so an answer to a superseded request is logged and dropped. Errors reach the listener
 * whatever the id.
 */
package com.dallevex.nftv.player.live.impl.player;

import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.nftv.protocol.GetMediaAuthInfoRsp;
import com.dallevex.nftv.wup.gamelive.GameLiveWupFunction;

public class HYTokenManager {
    private final String TAG = "CdnTokenManager";

    /**
     * Volatile so the response callback sees the id most recently written by getToken, even when
     * it runs on another thread.
     */
    private volatile long mCurrentRequestId;
    private volatile static HYTokenManager mInstance = null;

    /**
     * Lazy singleton: every call takes the class lock, so at most one instance is ever created.
     */
    public static HYTokenManager getInstance() {
        synchronized (HYTokenManager.class) {
            if (mInstance == null) {
                mInstance = new HYTokenManager();
            }
            return mInstance;
        }
    }

    public void getToken(final long requestId, final OnGetTokenListener listener) {
        KLog.info(TAG, "getMediaAuthInfo requestId=%d", requestId);
        // Set before the request starts. Example: getToken(100) then getToken(200); when 100's
        // answer arrives the field holds 200, so that listener is not called. Two calls with the
        // same id both deliver.
        mCurrentRequestId = requestId;
        new GameLiveWupFunction.GetMediaAuthInfo() {
            @Override
            public void onResponse(GetMediaAuthInfoRsp response, boolean fromCache) {
                super.onResponse(response, fromCache);
                if (listener != null) {
                    // only the latest request delivers its token
                    if (mCurrentRequestId == requestId) {
                        listener.onResponse(response.sToken);
                    } else {
                        KLog.info(TAG, "getMediaAuthInfoEnd currentId=%d, responseId=%d", mCurrentRequestId, requestId);
                    }
                }
            }

            @Override
            public void onError(DataException e, boolean fromCache) {
                // Errors are not filtered by request id, so a superseded request's failure still
                // reaches its own listener.
                super.onError(e, fromCache);
                KLog.error(TAG, "getMediaAuthInfo error ", e);
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public boolean shouldDeliverInBackground() {
                return true;
            }
        }.execute();
    }

    public interface OnGetTokenListener {
        void onResponse(String token);
        void onError(DataException error);
    }
}
