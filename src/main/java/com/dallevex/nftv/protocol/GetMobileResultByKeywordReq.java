package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of nftvui.getNFTVSearchResultByKeyword.
 */
public class GetMobileResultByKeywordReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public String sKeyword = "";

    static UserId cache_tId;

    public GetMobileResultByKeywordReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setSKeyword(String sKeyword) {
        this.sKeyword = sKeyword;
    }

    public String className() {
        return "HUYA.GetMobileResultByKeywordReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetMobileResultByKeywordReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobileResultByKeywordReq t = (GetMobileResultByKeywordReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(sKeyword, t.sKeyword);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(sKeyword)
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
        if (null != sKeyword) {
            _os.write(sKeyword, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sKeyword = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sKeyword, "sKeyword");
    }
}
