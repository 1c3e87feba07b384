package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A barrage message of a video.
 */
public class VideoMessage extends JceStruct implements Cloneable {
    public long lMessageId = 0;
    public long lVideoId = 0;
    public long lUid = 0;
    public String sNickName = "";
    public String sContent = "";
    public long lMessageTime = 0;
    public long lAbsMessageTime = 0;
    public VideoBulletFormat tBulletFormat = null;

    static VideoBulletFormat cache_tBulletFormat;

    public VideoMessage() {
    }

    public String className() {
        return "HUYA.VideoMessage";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.VideoMessage";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoMessage t = (VideoMessage) o;
        return JceUtil.equals(lMessageId, t.lMessageId)
                && JceUtil.equals(lVideoId, t.lVideoId)
                && JceUtil.equals(lUid, t.lUid)
                && JceUtil.equals(sNickName, t.sNickName)
                && JceUtil.equals(sContent, t.sContent)
                && JceUtil.equals(lMessageTime, t.lMessageTime)
                && JceUtil.equals(lAbsMessageTime, t.lAbsMessageTime)
                && JceUtil.equals(tBulletFormat, t.tBulletFormat);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lMessageId),
                JceUtil.hashCode(lVideoId),
                JceUtil.hashCode(lUid),
                JceUtil.hashCode(sNickName),
                JceUtil.hashCode(sContent),
                JceUtil.hashCode(lMessageTime),
                JceUtil.hashCode(lAbsMessageTime),
                JceUtil.hashCode(tBulletFormat)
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
        _os.write(lMessageId, 0);
        _os.write(lVideoId, 1);
        _os.write(lUid, 2);
        if (null != sNickName) {
            _os.write(sNickName, 3);
        }
        if (null != sContent) {
            _os.write(sContent, 4);
        }
        _os.write(lMessageTime, 5);
        _os.write(lAbsMessageTime, 6);
        if (null != tBulletFormat) {
            _os.write(tBulletFormat, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lMessageId = _is.read(lMessageId, 0, false);
        lVideoId = _is.read(lVideoId, 1, false);
        lUid = _is.read(lUid, 2, false);
        sNickName = _is.readString(3, false);
        sContent = _is.readString(4, false);
        lMessageTime = _is.read(lMessageTime, 5, false);
        lAbsMessageTime = _is.read(lAbsMessageTime, 6, false);
        if (null == cache_tBulletFormat) {
            cache_tBulletFormat = new VideoBulletFormat();
        }
        tBulletFormat = (VideoBulletFormat) _is.read(cache_tBulletFormat, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lMessageId, "lMessageId");
        _ds.display(lVideoId, "lVideoId");
        _ds.display(lUid, "lUid");
        _ds.display(sNickName, "sNickName");
        _ds.display(sContent, "sContent");
        _ds.display(lMessageTime, "lMessageTime");
        _ds.display(lAbsMessageTime, "lAbsMessageTime");
        _ds.display(tBulletFormat, "tBulletFormat");
    }
}
