/*
 * Shows a 70 dp logo mask over the player at a position fetched from the server for each
 * presenter. showMask starts a request, and its callbacks place and show the mask, or hide it when
 * no coordinate comes back. Only one request is active at a time: starting another or calling
 * release cancels the current one and clears the field, and callbacks check that field so stale
 * answers are dropped.
 */
package com.dallevex.nftv.livingroom;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.DensityUtil;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.GetNFTVLiveWatermarkRsp;
import com.dallevex.nftv.protocol.NFTVLiveWatermarkCoord;
import com.dallevex.nftv.room.watermark.WaterMark;
import com.dallevex.nftv.room.watermark.WaterMarkDecorate;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.hyex.collections.ListEx;

public class LiveMaskDecorate {

    private final WaterMarkDecorate mWaterMark;

    private NFTVUiWupFunction.GetNFTVLiveWatermark mWatermarkRequest;

    /**
     * The presenter whose mask was last requested, or 0 after a failed request, so the same
     * presenter is requested again.
     */
    private long mCurrentPid = 0;

    public LiveMaskDecorate(FrameLayout player) {
        mWaterMark = new WaterMarkDecorate(player, R.drawable.video_logo_mask
                , DensityUtil.dip2px(player.getContext(), 70)
                , DensityUtil.dip2px(player.getContext(), 70));
        // Stays hidden until a response with a coordinate places it.
        mWaterMark.hideMask();
    }

    public void attachToContainer() {
        mWaterMark.attachToContainer();
    }

    public void showMask(long presenterUid) {
        // Repeats for the same positive presenter are skipped, so showMask(42) twice sends one
        // request, while 0 or negative ids always request.
        if (presenterUid == mCurrentPid && mCurrentPid > 0) {
            return;
        }
        mCurrentPid = presenterUid;
        requestMaskPosition(presenterUid);
    }

    private void requestMaskPosition(long presenterUid) {
        // The lock on mWaterMark guards mWatermarkRequest between this caller, the response
        // callbacks and release.
        synchronized (mWaterMark) {
            if (mWatermarkRequest != null) { //遮罩请求有返回前又发起了请求
                mWatermarkRequest.cancel();
                mWatermarkRequest = null;
            }
            mWatermarkRequest = new NFTVUiWupFunction.GetNFTVLiveWatermark(presenterUid) {
                @Override
                public void onResponse(GetNFTVLiveWatermarkRsp rsp, boolean isFromCache) {
                    super.onResponse(rsp, isFromCache);
                    KLog.info("LiveMaskDecorate", "==water mark:%s=", rsp);
                    synchronized (mWaterMark) {
                        // A callback from a request that was replaced or released finds a
                        // different field value and returns without touching the mask.
                        if (mWatermarkRequest != this) { //回包前又请其它key 的接口
                            return;
                        }
                        NFTVLiveWatermarkCoord watermarkCoord = null;
                        // Only the first coordinate is used; a null or empty list hides the mask.
                        if (null != rsp.vCoord && rsp.vCoord.size() > 0) {
                            watermarkCoord = ListEx.get(rsp.vCoord, 0, null);
                        }
                        if (watermarkCoord != null) {
                            WaterMark newPosition = new WaterMark();
                            // Logo offsets and sizes are measured from the bottom-left corner
                            // relative to the reported video size.
                            newPosition.grivaty = Gravity.BOTTOM | Gravity.LEFT;
                            newPosition.videoWidth = watermarkCoord.fWidth;
                            newPosition.videoHeight = watermarkCoord.fHeight;
                            newPosition.logoWidth = watermarkCoord.fLogoWidth;
                            newPosition.logoHeight = watermarkCoord.fLogoHeight;
                            newPosition.dx = watermarkCoord.fLogoX;
                            newPosition.dy = watermarkCoord.fLogoY;
                            mWaterMark.updateWaterMarkPosition(newPosition);
                            mWaterMark.showMask();
                        } else {
                            mWaterMark.hideMask();
                        }
                        // Clearing the field after handling means any later callback from the same
                        // request is ignored as stale.
                        mWatermarkRequest = null;
                    }
                }

                @Override
                public void onError(DataException error, boolean isFromCache) {
                    super.onError(error, isFromCache);
                    synchronized (mWaterMark) {
                        if (mWatermarkRequest != this) { //回包前又请其它key 的接口
                            return;
                        }
                        // Resetting the presenter lets the next showMask for that presenter retry.
                        mCurrentPid = 0;
                        mWatermarkRequest = null;
                    }
                }
            };
            mWatermarkRequest.execute(CacheType.CacheFirst);
        }
    }

    public void hideMask() {
        mWaterMark.hideMask();
    }

    public void release(){
        // Cancels and drops any pending request, so a late response cannot show the mask
        // afterwards.
        synchronized (mWaterMark) {
            if (mWatermarkRequest != null){
                mWatermarkRequest.cancel();
                mWatermarkRequest = null;
            }
        }
    }

}
