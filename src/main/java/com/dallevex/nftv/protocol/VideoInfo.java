package com.dallevex.nftv.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A video: its ids, author, texts and definitions.
 */
public class VideoInfo extends JceStruct implements Cloneable, Parcelable {
    public long lVid = 0;
    public long lUid = 0;
    public String sVideoTitle = "";
    public String sVideoCover = "";
    public String sVideoDuration = "";
    public String sNickName = "";
    public long lVideoPlayNum = 0;
    public ArrayList<VideoDefinition> vDefinitions = null;

    static ArrayList<VideoDefinition> cache_vDefinitions;

    public VideoInfo() {
    }

    public String className() {
        return "HUYA.VideoInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.VideoInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoInfo t = (VideoInfo) o;
        return JceUtil.equals(lVid, t.lVid)
                && JceUtil.equals(lUid, t.lUid)
                && JceUtil.equals(sVideoTitle, t.sVideoTitle)
                && JceUtil.equals(sVideoCover, t.sVideoCover)
                && JceUtil.equals(sVideoDuration, t.sVideoDuration)
                && JceUtil.equals(sNickName, t.sNickName)
                && JceUtil.equals(lVideoPlayNum, t.lVideoPlayNum)
                && JceUtil.equals(vDefinitions, t.vDefinitions);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lVid),
                JceUtil.hashCode(lUid),
                JceUtil.hashCode(sVideoTitle),
                JceUtil.hashCode(sVideoCover),
                JceUtil.hashCode(sVideoDuration),
                JceUtil.hashCode(sNickName),
                JceUtil.hashCode(lVideoPlayNum),
                JceUtil.hashCode(vDefinitions)
        });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(lVid, 0);
        _os.write(lUid, 1);
        if (null != sVideoTitle) {
            _os.write(sVideoTitle, 2);
        }
        if (null != sVideoCover) {
            _os.write(sVideoCover, 3);
        }
        if (null != sVideoDuration) {
            _os.write(sVideoDuration, 4);
        }
        if (null != sNickName) {
            _os.write(sNickName, 5);
        }
        _os.write(lVideoPlayNum, 6);
        if (null != vDefinitions) {
            _os.write(vDefinitions, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lVid = _is.read(lVid, 0, false);
        lUid = _is.read(lUid, 1, false);
        sVideoTitle = _is.readString(2, false);
        sVideoCover = _is.readString(3, false);
        sVideoDuration = _is.readString(4, false);
        sNickName = _is.readString(5, false);
        lVideoPlayNum = _is.read(lVideoPlayNum, 6, false);
        if (null == cache_vDefinitions) {
            cache_vDefinitions = new ArrayList<VideoDefinition>();
            cache_vDefinitions.add(new VideoDefinition());
        }
        vDefinitions = _is.read(cache_vDefinitions, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lVid, "lVid");
        _ds.display(lUid, "lUid");
        _ds.display(sVideoTitle, "sVideoTitle");
        _ds.display(sVideoCover, "sVideoCover");
        _ds.display(sVideoDuration, "sVideoDuration");
        _ds.display(sNickName, "sNickName");
        _ds.display(lVideoPlayNum, "lVideoPlayNum");
        _ds.display(vDefinitions, "vDefinitions");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel carries the JCE encoding as one byte array, read back by CREATOR.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        parcel.writeByteArray(os.toByteArray());
    }

    public static final Parcelable.Creator<VideoInfo> CREATOR = new Parcelable.Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel parcel) {
            JceInputStream is = new JceInputStream();
            is.warp(parcel.createByteArray());
            VideoInfo t = new VideoInfo();
            t.readFrom(is);
            return t;
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
