package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVLiveList and getNFTVRecommendLiveList.
 */
public class GetNFTVLiveListRsp extends JceStruct implements Cloneable {
    public ArrayList<NFTVListTheme> vTheme = null;
    public int isMore = 0;
    public String sMessage = "";

    static ArrayList<NFTVListTheme> cache_vTheme;

    public GetNFTVLiveListRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVLiveListRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVLiveListRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVLiveListRsp t = (GetNFTVLiveListRsp) o;
        return JceUtil.equals(vTheme, t.vTheme)
                && JceUtil.equals(isMore, t.isMore)
                && JceUtil.equals(sMessage, t.sMessage);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vTheme),
                JceUtil.hashCode(isMore),
                JceUtil.hashCode(sMessage)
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
        if (null != vTheme) {
            _os.write(vTheme, 0);
        }
        _os.write(isMore, 1);
        if (null != sMessage) {
            _os.write(sMessage, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vTheme) {
            cache_vTheme = new ArrayList<NFTVListTheme>();
            cache_vTheme.add(new NFTVListTheme());
        }
        vTheme = _is.read(cache_vTheme, 0, false);
        isMore = _is.read(isMore, 1, false);
        sMessage = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vTheme, "vTheme");
        _ds.display(isMore, "isMore");
        _ds.display(sMessage, "sMessage");
    }
}
