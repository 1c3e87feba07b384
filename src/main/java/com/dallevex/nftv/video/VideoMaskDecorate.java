/*
 * Places a logo mask on a FrameLayout through WaterMarkDecorate, sized from a coordinate set that
 * the server returns for each video id. Each showMask cancels any request still in flight and
 * starts a new one; all access to the current request is locked on mWaterMark, and callbacks act
 * only if their request is still current, so the newest video wins. A response picks the
 * coordinate entry for the "yuanhua" definition, or else the first entry, and anchors the mask
 * bottom-left; no entries hides it. release cancels whatever is pending.
 */
package com.dallevex.nftv.video;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.duowan.ark.http.v2.CacheType;
import com.duowan.ark.util.KLog;
import com.dallevex.mtp.data.exception.DataException;
import com.dallevex.mtp.utils.DensityUtil;
import com.dallevex.nftv.protocol.GetNFTVVideoWatermarkRsp;
import com.dallevex.nftv.protocol.NFTVVideoWatermarkCoord;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.room.watermark.WaterMark;
import com.dallevex.nftv.room.watermark.WaterMarkDecorate;
import com.dallevex.nftv.wup.nftvui.NFTVUiWupFunction;
import com.hyex.collections.ListEx;

public class VideoMaskDecorate {

    private NFTVUiWupFunction.GetNFTVVideoWatermark mWatermarkRequest;

    private WaterMarkDecorate mWaterMark;

    public VideoMaskDecorate(FrameLayout layout) {
        // The mask image is set up 70 dp square, converted to pixels for this layout's display.
        mWaterMark = new WaterMarkDecorate(layout, com.dallevex.nftv.video.room.R.drawable.video_logo_mask,
                DensityUtil.dip2px(layout.getContext(), 70.f),
                DensityUtil.dip2px(layout.getContext(), 70.f));
        // The mask stays hidden until a response supplies coordinates.
        hideMask();
    }

    public void attachToContainer() {
        mWaterMark.attachToContainer();
    }

    public void updateScaleMode(int scaleMode) {
        mWaterMark.updateScaleMode(scaleMode);
    }

    public void showMask(VideoInfo info) {
        requestMaskPosition(info);
    }

    private void requestMaskPosition(VideoInfo info) {
        // One lock on mWaterMark guards mWatermarkRequest for setup, both callbacks and release.
        synchronized (mWaterMark) {
            if (mWatermarkRequest != null) {
                mWatermarkRequest.cancel();
                mWatermarkRequest = null;
            }

            NFTVUiWupFunction.GetNFTVVideoWatermark request = new NFTVUiWupFunction.GetNFTVVideoWatermark(info.lVid) {
                @Override
                public void onResponse(GetNFTVVideoWatermarkRsp getNFTVVideoWatermarkRsp, boolean b) {
                    super.onResponse(getNFTVVideoWatermarkRsp, b);
                    KLog.info("VideoMaskDecorate", "==water mark:%s=", getNFTVVideoWatermarkRsp);
                    synchronized (mWaterMark) {
                        // Stale check: after showMask(A) then showMask(B), A is cancelled and the
                        // field points to B, so a late response for A changes nothing.
                        if (mWatermarkRequest == this) {
                            NFTVVideoWatermarkCoord webVideoWatermarkCoord = null;
                            if (getNFTVVideoWatermarkRsp.vCoord != null) {
                                for (NFTVVideoWatermarkCoord item : getNFTVVideoWatermarkRsp.vCoord) {
                                    if (TextUtils.equals(item.definition, "yuanhua")) {
                                        webVideoWatermarkCoord = item;
                                        break;
                                    }
                                }
                                // When no entry matches the "yuanhua" definition, the first entry
                                // is used.
                                if (webVideoWatermarkCoord == null && getNFTVVideoWatermarkRsp.vCoord.size() > 0) {
                                    webVideoWatermarkCoord = ListEx.get(getNFTVVideoWatermarkRsp.vCoord, 0, null);
                                }
                            }
                            if (webVideoWatermarkCoord != null) {
                                WaterMark waterMark = new WaterMark();
                                waterMark.grivaty = Gravity.BOTTOM | Gravity.LEFT;
                                waterMark.videoWidth = webVideoWatermarkCoord.weight;
                                waterMark.videoHeight = webVideoWatermarkCoord.height;
                                waterMark.logoWidth = webVideoWatermarkCoord.logoWidth;
                                waterMark.logoHeight = webVideoWatermarkCoord.logoHeight;
                                waterMark.dx = webVideoWatermarkCoord.dx;
                                waterMark.dy = webVideoWatermarkCoord.dy;
                                mWaterMark.updateWaterMarkPosition(waterMark);
                            } else {
                                // An empty or missing coordinate list hides the mask rather than
                                // keeping an old position.
                                mWaterMark.hideMask();
                            }
                            // Clearing the finished request leaves release nothing to cancel.
                            mWatermarkRequest = null;
                        }
                    }
                }

                @Override
                public void onError(DataException e, boolean b) {
                    super.onError(e, b);
                    synchronized (mWaterMark) {
                        // An error leaves the mask as it was and only clears the field if this
                        // request is still current.
                        if (mWatermarkRequest != this) {
                            return;
                        }
                        mWatermarkRequest = null;
                    }
                }
            };
            // Assigned before execute, so a callback that comes from cache on this same thread
            // while the lock is held (Java monitors are reentrant) already sees this request as
            // current.
            mWatermarkRequest = request;
            request.execute(CacheType.CacheFirst);
        }
    }

    public void hideMask() {
        mWaterMark.hideMask();
    }

    public void release() {
        synchronized (mWaterMark) {
            // Cancelling under the lock means a callback that runs later finds the field null and
            // is ignored.
            if (mWatermarkRequest != null) {
                mWatermarkRequest.cancel();
                mWatermarkRequest = null;
            }
        }
    }
}
