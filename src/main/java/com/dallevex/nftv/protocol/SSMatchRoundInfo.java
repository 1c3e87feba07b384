package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A round of a match found by a search.
 */
public class SSMatchRoundInfo extends JceStruct implements Cloneable {
    public String sRoundTitle = "";
    public int eLiveState = 0;
    public int iStartTime = 0;
    public int iEndTime = 0;
    public ArrayList<SSMatchTeamInfo> vTeam = null;
    public ArrayList<SSMatchPresenterInfo> vPresenter = null;

    static ArrayList<SSMatchTeamInfo> cache_vTeam;
    static ArrayList<SSMatchPresenterInfo> cache_vPresenter;

    public SSMatchRoundInfo() {
    }

    public String className() {
        return "HUYA.SSMatchRoundInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SSMatchRoundInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSMatchRoundInfo t = (SSMatchRoundInfo) o;
        return JceUtil.equals(sRoundTitle, t.sRoundTitle)
                && JceUtil.equals(eLiveState, t.eLiveState)
                && JceUtil.equals(iStartTime, t.iStartTime)
                && JceUtil.equals(iEndTime, t.iEndTime)
                && JceUtil.equals(vTeam, t.vTeam)
                && JceUtil.equals(vPresenter, t.vPresenter);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sRoundTitle),
                JceUtil.hashCode(eLiveState),
                JceUtil.hashCode(iStartTime),
                JceUtil.hashCode(iEndTime),
                JceUtil.hashCode(vTeam),
                JceUtil.hashCode(vPresenter)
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
        if (null != sRoundTitle) {
            _os.write(sRoundTitle, 0);
        }
        _os.write(eLiveState, 1);
        _os.write(iStartTime, 2);
        _os.write(iEndTime, 3);
        if (null != vTeam) {
            _os.write(vTeam, 4);
        }
        if (null != vPresenter) {
            _os.write(vPresenter, 5);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sRoundTitle = _is.readString(0, false);
        eLiveState = _is.read(eLiveState, 1, false);
        iStartTime = _is.read(iStartTime, 2, false);
        iEndTime = _is.read(iEndTime, 3, false);
        if (null == cache_vTeam) {
            cache_vTeam = new ArrayList<SSMatchTeamInfo>();
            cache_vTeam.add(new SSMatchTeamInfo());
        }
        vTeam = _is.read(cache_vTeam, 4, false);
        if (null == cache_vPresenter) {
            cache_vPresenter = new ArrayList<SSMatchPresenterInfo>();
            cache_vPresenter.add(new SSMatchPresenterInfo());
        }
        vPresenter = _is.read(cache_vPresenter, 5, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sRoundTitle, "sRoundTitle");
        _ds.display(eLiveState, "eLiveState");
        _ds.display(iStartTime, "iStartTime");
        _ds.display(iEndTime, "iEndTime");
        _ds.display(vTeam, "vTeam");
        _ds.display(vPresenter, "vPresenter");
    }
}
