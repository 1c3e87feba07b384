package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A presenter's search card.
 */
public class SSPresenterInfo extends JceStruct implements Cloneable {
    public long lPresenterId = 0;
    public String sNickName = "";
    public String sAvatarUrl = "";
    public boolean bLive = false;
    public String sGameName = "";
    public long lSubscribe = 0;
    public int iRecLiveTime = 0;
    public String sRecGameName = "";
    public String sRecommendedText = "";

    public SSPresenterInfo() {
    }

    public String className() {
        return "HUYA.SSPresenterInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SSPresenterInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSPresenterInfo t = (SSPresenterInfo) o;
        return JceUtil.equals(lPresenterId, t.lPresenterId)
                && JceUtil.equals(sNickName, t.sNickName)
                && JceUtil.equals(sAvatarUrl, t.sAvatarUrl)
                && JceUtil.equals(bLive, t.bLive)
                && JceUtil.equals(sGameName, t.sGameName)
                && JceUtil.equals(lSubscribe, t.lSubscribe)
                && JceUtil.equals(iRecLiveTime, t.iRecLiveTime)
                && JceUtil.equals(sRecGameName, t.sRecGameName)
                && JceUtil.equals(sRecommendedText, t.sRecommendedText);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lPresenterId),
                JceUtil.hashCode(sNickName),
                JceUtil.hashCode(sAvatarUrl),
                JceUtil.hashCode(bLive),
                JceUtil.hashCode(sGameName),
                JceUtil.hashCode(lSubscribe),
                JceUtil.hashCode(iRecLiveTime),
                JceUtil.hashCode(sRecGameName),
                JceUtil.hashCode(sRecommendedText)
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
        _os.write(lPresenterId, 0);
        if (null != sNickName) {
            _os.write(sNickName, 1);
        }
        if (null != sAvatarUrl) {
            _os.write(sAvatarUrl, 2);
        }
        _os.write(bLive, 3);
        if (null != sGameName) {
            _os.write(sGameName, 4);
        }
        _os.write(lSubscribe, 5);
        _os.write(iRecLiveTime, 6);
        if (null != sRecGameName) {
            _os.write(sRecGameName, 7);
        }
        if (null != sRecommendedText) {
            _os.write(sRecommendedText, 8);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lPresenterId = _is.read(lPresenterId, 0, false);
        sNickName = _is.readString(1, false);
        sAvatarUrl = _is.readString(2, false);
        bLive = _is.read(bLive, 3, false);
        sGameName = _is.readString(4, false);
        lSubscribe = _is.read(lSubscribe, 5, false);
        iRecLiveTime = _is.read(iRecLiveTime, 6, false);
        sRecGameName = _is.readString(7, false);
        sRecommendedText = _is.readString(8, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lPresenterId, "lPresenterId");
        _ds.display(sNickName, "sNickName");
        _ds.display(sAvatarUrl, "sAvatarUrl");
        _ds.display(bLive, "bLive");
        _ds.display(sGameName, "sGameName");
        _ds.display(lSubscribe, "lSubscribe");
        _ds.display(iRecLiveTime, "iRecLiveTime");
        _ds.display(sRecGameName, "sRecGameName");
        _ds.display(sRecommendedText, "sRecommendedText");
    }
}
