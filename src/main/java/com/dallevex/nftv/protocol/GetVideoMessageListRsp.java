package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of liveui.getVideoMessage.
 */
public class GetVideoMessageListRsp extends JceStruct implements Cloneable {
    public ArrayList<VideoMessage> vVideoMessages = null;
    public long lNextBeginTime = 0;

    static ArrayList<VideoMessage> cache_vVideoMessages;

    public GetVideoMessageListRsp() {
    }

    public String className() {
        return "HUYA.GetVideoMessageListRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetVideoMessageListRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetVideoMessageListRsp t = (GetVideoMessageListRsp) o;
        return JceUtil.equals(vVideoMessages, t.vVideoMessages)
                && JceUtil.equals(lNextBeginTime, t.lNextBeginTime);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vVideoMessages),
                JceUtil.hashCode(lNextBeginTime)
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
        if (null != vVideoMessages) {
            _os.write(vVideoMessages, 0);
        }
        _os.write(lNextBeginTime, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vVideoMessages) {
            cache_vVideoMessages = new ArrayList<VideoMessage>();
            cache_vVideoMessages.add(new VideoMessage());
        }
        vVideoMessages = _is.read(cache_vVideoMessages, 0, false);
        lNextBeginTime = _is.read(lNextBeginTime, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vVideoMessages, "vVideoMessages");
        _ds.display(lNextBeginTime, "lNextBeginTime");
    }
}
