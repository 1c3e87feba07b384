package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Request of nftvui.getNFTVSearchPageInfo.
 */
public class GetMobilePageInfoReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public String sKeyword = "";
    public int iGameLiveListPageNum = 0;
    public int iPresenterPageNum = 0;
    public int iGameListNum = 0;

    static UserId cache_tId;

    public GetMobilePageInfoReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public String className() {
        return "HUYA.GetMobilePageInfoReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetMobilePageInfoReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobilePageInfoReq t = (GetMobilePageInfoReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(sKeyword, t.sKeyword)
                && JceUtil.equals(iGameLiveListPageNum, t.iGameLiveListPageNum)
                && JceUtil.equals(iPresenterPageNum, t.iPresenterPageNum)
                && JceUtil.equals(iGameListNum, t.iGameListNum);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(sKeyword),
                JceUtil.hashCode(iGameLiveListPageNum),
                JceUtil.hashCode(iPresenterPageNum),
                JceUtil.hashCode(iGameListNum)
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
        _os.write(iGameLiveListPageNum, 2);
        _os.write(iPresenterPageNum, 3);
        _os.write(iGameListNum, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sKeyword = _is.readString(1, false);
        iGameLiveListPageNum = _is.read(iGameLiveListPageNum, 2, false);
        iPresenterPageNum = _is.read(iPresenterPageNum, 3, false);
        iGameListNum = _is.read(iGameListNum, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sKeyword, "sKeyword");
        _ds.display(iGameLiveListPageNum, "iGameLiveListPageNum");
        _ds.display(iPresenterPageNum, "iPresenterPageNum");
        _ds.display(iGameListNum, "iGameListNum");
    }
}
