package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Request of nftvui.getNFTVSubscribeGuessULike.
 */
public class GetNFTVSubscribeGuessULikeReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public ArrayList<Long> vLocalSubscr = null;
    public ArrayList<UserHistoryData> vHistory = null;

    static UserId cache_tId;
    static ArrayList<Long> cache_vLocalSubscr;
    static ArrayList<UserHistoryData> cache_vHistory;

    public GetNFTVSubscribeGuessULikeReq() {
    }

    public String className() {
        return "HUYA.GetNFTVSubscribeGuessULikeReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVSubscribeGuessULikeReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVSubscribeGuessULikeReq t = (GetNFTVSubscribeGuessULikeReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(vLocalSubscr, t.vLocalSubscr)
                && JceUtil.equals(vHistory, t.vHistory);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(vLocalSubscr),
                JceUtil.hashCode(vHistory)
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
        if (null != vLocalSubscr) {
            _os.write(vLocalSubscr, 1);
        }
        if (null != vHistory) {
            _os.write(vHistory, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        if (null == cache_vLocalSubscr) {
            cache_vLocalSubscr = new ArrayList<Long>();
            cache_vLocalSubscr.add(0L);
        }
        vLocalSubscr = _is.read(cache_vLocalSubscr, 1, false);
        if (null == cache_vHistory) {
            cache_vHistory = new ArrayList<UserHistoryData>();
            cache_vHistory.add(new UserHistoryData());
        }
        vHistory = _is.read(cache_vHistory, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(vLocalSubscr, "vLocalSubscr");
        _ds.display(vHistory, "vHistory");
    }
}
