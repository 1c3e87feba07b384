/*
 * Adapts the shared hardware decode path in HardDecRender to HEVC by supplying the video/hevc MIME
 * type and a codec name chosen from known vendor prefixes. The name is looked up once when the
 * class loads and can be looked up again with upDateCodecIgnoreCodecWhiteList, which passes true
 * instead of false as the last argument. Every reset and PushFrame then forwards the current name
 * and type to the base class.
 */
package com.dallevex.sdk.live.video.harddecode;

import android.text.TextUtils;
import android.view.Surface;

import com.dallevex.sdk.live.utils.YCLog;

import java.util.concurrent.atomic.AtomicBoolean;

public class H265DecRender extends HardDecRender{

    static final String TAG = "H265DecRender";

    public static final String crashTsFirst = "H265DecRenderCrashTsFirst";
    public static final String crashTsSecond = "H265DecRenderCrashTsSecond";


    static final String mCodecType = "video/hevc";                                //mime类型

    /**
     * Codec name prefixes passed to findCodecName as the accepted list; the excluded list below
     * has no entries.
     */
    private static final String[] supportedHevcHwCodecPrefixes = {
            "OMX.qcom.video.",
            "OMX.MTK.",
            "OMX.IMG.",
            "OMX.hisi.",
            "OMX.k3.",
            "OMX.Nvidia.",
            "OMX.Exynos.",
            "OMX.MARVELL.",
            "OMX.SEC.",
            "OMX.TI.",
            "OMX.amlogic.",
            "OMX.Intel",
            "OMX.rk.",
    };

    private static final String[] unSupportedHevcHwCodecPrefixes = {
    };

    static String mCodecName = "";

    public H265DecRender(Surface surface, int width, int height){
        this.mSurface = surface;
        this.mWidth = width;
        this.mHeight = height;

        InitFields();

        reset(mSurface, mWidth, mHeight);
    }

    /**
     * Unlike the other constructor, this one does not call reset, and width and height stay as the
     * base class holds them.
     */
    public H265DecRender(Surface surface){
        this.mSurface = surface;

        InitFields();
    }

    public static boolean upDateCodecIgnoreCodecWhiteList() {
        mCodecName = findCodecName(mCodecType, supportedHevcHwCodecPrefixes, unSupportedHevcHwCodecPrefixes, true);
        return mCodecName != null;
    }

    /**
     * The log shows only whether a name is set, while the returned value comes from the base class
     * check of that name.
     */
    public static boolean IsAvailable(){
        boolean isAvailable = !TextUtils.isEmpty(mCodecName);

        YCLog.info(TAG, "IsAvailable : %b", isAvailable);

        return IsAvailable(mCodecName);
    }


    static {
        mCodecName = findCodecName(mCodecType, supportedHevcHwCodecPrefixes, unSupportedHevcHwCodecPrefixes, false);
    }


    public static String getCodecName() {
        return mCodecName;
    }

    void InitFields(){
        mSecondTsWriten = new AtomicBoolean(false);

        mCrashTsFirst = crashTsFirst;
        mCrashTsSecond = crashTsSecond;

        mNoFrameCnt = 0;
    }

    @Override
    public int reset() {
        return reset(mSurface, mWidth, mHeight);
    }

    @Override
    public int reset(Surface surface, int width, int height){
        return reset(surface, mCodecName, mCodecType, width, height);
    }

    @Override
    public long PushFrame(Surface surface, byte[] data, long udt, boolean drop0, long index)
    {
        return PushFrame(surface, mCodecName, mCodecType, data, udt, drop0, index);
    }
}
