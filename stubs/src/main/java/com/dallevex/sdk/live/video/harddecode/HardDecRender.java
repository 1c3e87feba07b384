/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the older MediaCodec render that decodes
 * straight onto a Surface. Not rebuilt: it finds the device's decoder by name, but creates none,
 * so reset and PushFrame fail (-1).
 */
package com.dallevex.sdk.live.video.harddecode;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class HardDecRender {
    protected Surface mSurface;
    protected int mWidth;
    protected int mHeight;
    protected AtomicBoolean mSecondTsWriten;
    protected String mCrashTsFirst;
    protected String mCrashTsSecond;
    protected int mNoFrameCnt;

    public abstract int reset();

    public abstract int reset(Surface surface, int width, int height);

    public abstract long PushFrame(Surface surface, byte[] data, long udt, boolean drop0, long index);

    /**
     * The first decoder of the mime type whose name starts with a supported prefix (any name when
     * the white list is ignored) and with no unsupported prefix; null when there is none.
     */
    protected static String findCodecName(String mime, String[] supported, String[] unsupported, boolean ignoreWhiteList) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() || !supportsType(info, mime)) {
                continue;
            }
            String name = info.getName();
            if (startsWithAny(name, unsupported)) {
                continue;
            }
            if (ignoreWhiteList || startsWithAny(name, supported)) {
                return name;
            }
        }
        return null;
    }

    private static boolean supportsType(MediaCodecInfo info, String mime) {
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }

    private static boolean startsWithAny(String name, String[] prefixes) {
        for (String prefix : prefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    protected static boolean IsAvailable(String codecName) {
        return !TextUtils.isEmpty(codecName);
    }

    protected int reset(Surface surface, String codecName, String mime, int width, int height) {
        mSurface = surface;
        mWidth = width;
        mHeight = height;
        return -1;
    }

    protected long PushFrame(Surface surface, String codecName, String mime, byte[] data, long udt, boolean drop0, long index) {
        mNoFrameCnt++;
        return -1;
    }
}
