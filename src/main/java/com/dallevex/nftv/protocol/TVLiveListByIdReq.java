package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of nftvui.getNFTVSearchLiveListByGameId.
 */
public class TVLiveListByIdReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public int iGameId = 0;
    public String sFilterTag = "";
    public int iPageNum = 0;

    static UserId cache_tId;

    public TVLiveListByIdReq() {
    }

    public String className() {
        return "HUYA.TVLiveListByIdReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.TVLiveListByIdReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TVLiveListByIdReq t = (TVLiveListByIdReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(iGameId, t.iGameId)
                && JceUtil.equals(sFilterTag, t.sFilterTag)
                && JceUtil.equals(iPageNum, t.iPageNum);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(iGameId),
                JceUtil.hashCode(sFilterTag),
                JceUtil.hashCode(iPageNum)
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
        if (null != tId) {
            _os.write(tId, 0);
        }
        _os.write(iGameId, 1);
        if (null != sFilterTag) {
            _os.write(sFilterTag, 2);
        }
        _os.write(iPageNum, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        iGameId = _is.read(iGameId, 1, false);
        sFilterTag = _is.readString(2, false);
        iPageNum = _is.read(iPageNum, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iGameId, "iGameId");
        _ds.display(sFilterTag, "sFilterTag");
        _ds.display(iPageNum, "iPageNum");
    }
}
