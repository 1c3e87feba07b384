package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVSearchPageInfo.
 */
public class GetMobilePageInfoRsp extends JceStruct implements Cloneable {
    public ArrayList<MPresenterInfo> vPresenters = null;
    public ArrayList<SSGameInfo> vGameList = null;
    public ArrayList<LiveChannelInfo> vGameLiveList = null;

    static ArrayList<MPresenterInfo> cache_vPresenters;
    static ArrayList<SSGameInfo> cache_vGameList;
    static ArrayList<LiveChannelInfo> cache_vGameLiveList;

    public GetMobilePageInfoRsp() {
    }

    public ArrayList<MPresenterInfo> getVPresenters() {
        return vPresenters;
    }

    public String className() {
        return "HUYA.GetMobilePageInfoRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetMobilePageInfoRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobilePageInfoRsp t = (GetMobilePageInfoRsp) o;
        return JceUtil.equals(vPresenters, t.vPresenters)
                && JceUtil.equals(vGameList, t.vGameList)
                && JceUtil.equals(vGameLiveList, t.vGameLiveList);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vPresenters),
                JceUtil.hashCode(vGameList),
                JceUtil.hashCode(vGameLiveList)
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
        if (null != vPresenters) {
            _os.write(vPresenters, 0);
        }
        if (null != vGameList) {
            _os.write(vGameList, 1);
        }
        if (null != vGameLiveList) {
            _os.write(vGameLiveList, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vPresenters) {
            cache_vPresenters = new ArrayList<MPresenterInfo>();
            cache_vPresenters.add(new MPresenterInfo());
        }
        vPresenters = _is.read(cache_vPresenters, 0, false);
        if (null == cache_vGameList) {
            cache_vGameList = new ArrayList<SSGameInfo>();
            cache_vGameList.add(new SSGameInfo());
        }
        vGameList = _is.read(cache_vGameList, 1, false);
        if (null == cache_vGameLiveList) {
            cache_vGameLiveList = new ArrayList<LiveChannelInfo>();
            cache_vGameLiveList.add(new LiveChannelInfo());
        }
        vGameLiveList = _is.read(cache_vGameLiveList, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vPresenters, "vPresenters");
        _ds.display(vGameList, "vGameList");
        _ds.display(vGameLiveList, "vGameLiveList");
    }
}
