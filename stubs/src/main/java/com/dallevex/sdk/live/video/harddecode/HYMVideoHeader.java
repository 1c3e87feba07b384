/*
 * Stand-in for the media player SDK (com.dallevex.sdk.live): the codec header of a video stream
 * (mime type, size, codec config data).
 */
package com.dallevex.sdk.live.video.harddecode;

public class HYMVideoHeader {
    public String mMime;
    public int mWidth;
    public int mHeight;
    public byte[] mData;
    public long mStreamID;
    public String mDescription;

    public static HYMVideoHeader create(String description, String mime) {
        HYMVideoHeader header = new HYMVideoHeader();
        header.mDescription = description;
        header.mMime = mime;
        return header;
    }

    public static HYMVideoHeader create(String description, byte[] config, int streamType, int width, int height) {
        HYMVideoHeader header = new HYMVideoHeader();
        header.mDescription = description;
        header.mData = config;
        header.mMime = streamType == 1 ? "video/hevc" : "video/avc";
        header.mWidth = width;
        header.mHeight = height;
        return header;
    }

    public void changeMime(String mime) {
        mMime = mime;
    }

    public void changeVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public boolean equalSize(HYMVideoHeader other) {
        return other != null && mWidth == other.mWidth && mHeight == other.mHeight;
    }

    /** Same codec and same size. */
    public boolean equalsMine(HYMVideoHeader other) {
        return equalSize(other) && mMime != null && mMime.equals(other.mMime);
    }
}
