package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVSubscribeUserList.
 */
public class GetNFTVSubscribeUserListRsp extends JceStruct implements Cloneable {
    public ArrayList<NFTVSubscribeLiveItem> vLive = null;
    public ArrayList<NFTVSubscribeUserItem> vUser = null;
    public String sPageTips = "";

    static ArrayList<NFTVSubscribeLiveItem> cache_vLive;
    static ArrayList<NFTVSubscribeUserItem> cache_vUser;

    public GetNFTVSubscribeUserListRsp() {
    }

    public String className() {
        return "HUYA.GetNFTVSubscribeUserListRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetNFTVSubscribeUserListRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVSubscribeUserListRsp t = (GetNFTVSubscribeUserListRsp) o;
        return JceUtil.equals(vLive, t.vLive)
                && JceUtil.equals(vUser, t.vUser)
                && JceUtil.equals(sPageTips, t.sPageTips);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vLive),
                JceUtil.hashCode(vUser),
                JceUtil.hashCode(sPageTips)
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
        if (null != vLive) {
            _os.write(vLive, 0);
        }
        if (null != vUser) {
            _os.write(vUser, 1);
        }
        if (null != sPageTips) {
            _os.write(sPageTips, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vLive) {
            cache_vLive = new ArrayList<NFTVSubscribeLiveItem>();
            cache_vLive.add(new NFTVSubscribeLiveItem());
        }
        vLive = _is.read(cache_vLive, 0, false);
        if (null == cache_vUser) {
            cache_vUser = new ArrayList<NFTVSubscribeUserItem>();
            cache_vUser.add(new NFTVSubscribeUserItem());
        }
        vUser = _is.read(cache_vUser, 1, false);
        sPageTips = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vLive, "vLive");
        _ds.display(vUser, "vUser");
        _ds.display(sPageTips, "sPageTips");
    }
}
