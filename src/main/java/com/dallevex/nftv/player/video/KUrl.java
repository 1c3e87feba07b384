/*
 * Wraps a playable URL and video id with an optional start time, resume data and a secondary
 * segment URL with its offset. fetch lets one instance take over another's resume data. Equality
 * and hash depend only on the URL.
 */
package com.dallevex.nftv.player.video;

import android.text.TextUtils;

import com.dallevex.mtp.utils.FP;

public class KUrl {

    public String mRateName = "";
    public String mRateSize;

    private String mRealUrl = "";
    private long mStartTime;
    private long mLastPosition;
    private String mLastTsInfo;
    private String mTs1Url = "";
    private String mTs1Offset = "";
    private long mVid = 0;

    public KUrl(String url, long vid) {
        mRealUrl = url;
        mVid = vid;
    }

    public static String parseTsInfo(String tsUrl, String tsOffset) {
        return "0@".concat(tsOffset).concat("@").concat(tsUrl);
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Two null URLs count as equal, consistent with hashCode returning 0 for null. A non-KUrl
        // argument falls to identity and never matches.
        if (obj instanceof KUrl) {
            return TextUtils.equals(((KUrl) obj).mRealUrl, mRealUrl);
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "url : " + mRealUrl + " size : " + mRateSize + " rateName :" + mRateName;
    }

    @Override
    public int hashCode() {
        return mRealUrl == null ? 0 : mRealUrl.hashCode();
    }

    public String getPlayUrl() {
        return mRealUrl;
    }

    public boolean hasTls() {
        return !FP.empty(mTs1Url);
    }

    public String getTs1Url() {
        return mTs1Url;
    }

    public String getTs1Offset() {
        return mTs1Offset;
    }

    public void updateTs1(KUrl KUrl) {
        // The offset is copied only along with a non-empty source URL, and is copied even when the
        // offset itself is empty.
        if (KUrl != null && !TextUtils.isEmpty(KUrl.mTs1Url)) {
            this.mTs1Url = KUrl.mTs1Url;
            this.mTs1Offset = KUrl.mTs1Offset;
        }
    }

    public boolean hasLastTls() {
        return mLastPosition != 0 && !FP.empty(mLastTsInfo);
    }

    public long getLastPosition() {
        return mLastPosition;
    }

    public long getVid() {
        return mVid;
    }

    public void setLastPosition(long lastPosition) {
        mLastPosition = lastPosition;
    }

    public String getLastTsInfo() {
        return mLastTsInfo;
    }


    public void setLastTsInfo(String lastTsInfo) {
        mLastTsInfo = lastTsInfo;
    }


    public void fetch(KUrl KUrl) {
        // Position and info are copied even when they are null or 0. The argument must be
        // non-null.
        setLastTsInfo(KUrl.getLastTsInfo());
        setLastPosition(KUrl.getLastPosition());
        updateTs1(KUrl);

        long startTime = KUrl.getStartTime();
        // A zero start time in the source keeps this instance's own start time.
        if (startTime != 0) {
            setStartTime(KUrl.getStartTime());
        }
    }

}
