package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVSearchResultByKeyword.
 */
public class GetMobileResultByKeywordRsp extends JceStruct implements Cloneable {
    public boolean bSearchResult = false;
    public int iResultTemplate = 0;
    public ArrayList<MPresenterInfo> vPresenters = null;
    public ArrayList<SSGameInfo> vGameList = null;
    public ArrayList<LiveChannelInfo> vGameLiveList = null;
    public ArrayList<MomentInfo> vMoments = null;
    public ArrayList<SSMatchInfo> vMatch = null;

    static ArrayList<MPresenterInfo> cache_vPresenters;
    static ArrayList<SSGameInfo> cache_vGameList;
    static ArrayList<LiveChannelInfo> cache_vGameLiveList;
    static ArrayList<MomentInfo> cache_vMoments;
    static ArrayList<SSMatchInfo> cache_vMatch;

    public GetMobileResultByKeywordRsp() {
    }

    public ArrayList<MPresenterInfo> getVPresenters() {
        return vPresenters;
    }

    public String className() {
        return "HUYA.GetMobileResultByKeywordRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetMobileResultByKeywordRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobileResultByKeywordRsp t = (GetMobileResultByKeywordRsp) o;
        return JceUtil.equals(bSearchResult, t.bSearchResult)
                && JceUtil.equals(iResultTemplate, t.iResultTemplate)
                && JceUtil.equals(vPresenters, t.vPresenters)
                && JceUtil.equals(vGameList, t.vGameList)
                && JceUtil.equals(vGameLiveList, t.vGameLiveList)
                && JceUtil.equals(vMoments, t.vMoments)
                && JceUtil.equals(vMatch, t.vMatch);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(bSearchResult),
                JceUtil.hashCode(iResultTemplate),
                JceUtil.hashCode(vPresenters),
                JceUtil.hashCode(vGameList),
                JceUtil.hashCode(vGameLiveList),
                JceUtil.hashCode(vMoments),
                JceUtil.hashCode(vMatch)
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
        _os.write(bSearchResult, 0);
        _os.write(iResultTemplate, 1);
        if (null != vPresenters) {
            _os.write(vPresenters, 2);
        }
        if (null != vGameList) {
            _os.write(vGameList, 3);
        }
        if (null != vGameLiveList) {
            _os.write(vGameLiveList, 4);
        }
        if (null != vMoments) {
            _os.write(vMoments, 5);
        }
        if (null != vMatch) {
            _os.write(vMatch, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        bSearchResult = _is.read(bSearchResult, 0, false);
        iResultTemplate = _is.read(iResultTemplate, 1, false);
        if (null == cache_vPresenters) {
            cache_vPresenters = new ArrayList<MPresenterInfo>();
            cache_vPresenters.add(new MPresenterInfo());
        }
        vPresenters = _is.read(cache_vPresenters, 2, false);
        if (null == cache_vGameList) {
            cache_vGameList = new ArrayList<SSGameInfo>();
            cache_vGameList.add(new SSGameInfo());
        }
        vGameList = _is.read(cache_vGameList, 3, false);
        if (null == cache_vGameLiveList) {
            cache_vGameLiveList = new ArrayList<LiveChannelInfo>();
            cache_vGameLiveList.add(new LiveChannelInfo());
        }
        vGameLiveList = _is.read(cache_vGameLiveList, 4, false);
        if (null == cache_vMoments) {
            cache_vMoments = new ArrayList<MomentInfo>();
            cache_vMoments.add(new MomentInfo());
        }
        vMoments = _is.read(cache_vMoments, 5, false);
        if (null == cache_vMatch) {
            cache_vMatch = new ArrayList<SSMatchInfo>();
            cache_vMatch.add(new SSMatchInfo());
        }
        vMatch = _is.read(cache_vMatch, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(bSearchResult, "bSearchResult");
        _ds.display(iResultTemplate, "iResultTemplate");
        _ds.display(vPresenters, "vPresenters");
        _ds.display(vGameList, "vGameList");
        _ds.display(vGameLiveList, "vGameLiveList");
        _ds.display(vMoments, "vMoments");
        _ds.display(vMatch, "vMatch");
    }
}
