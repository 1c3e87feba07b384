package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A team of a searched match round and its score.
 */
public class SSMatchTeamInfo extends JceStruct implements Cloneable {
    public int iTeamId = 0;
    public String sTeamName = "";
    public String sTeamUrl = "";
    public int iScore = 0;

    public SSMatchTeamInfo() {
    }

    public String className() {
        return "HUYA.SSMatchTeamInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SSMatchTeamInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSMatchTeamInfo t = (SSMatchTeamInfo) o;
        return JceUtil.equals(iTeamId, t.iTeamId)
                && JceUtil.equals(sTeamName, t.sTeamName)
                && JceUtil.equals(sTeamUrl, t.sTeamUrl)
                && JceUtil.equals(iScore, t.iScore);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iTeamId),
                JceUtil.hashCode(sTeamName),
                JceUtil.hashCode(sTeamUrl),
                JceUtil.hashCode(iScore)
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
        _os.write(iTeamId, 0);
        if (null != sTeamName) {
            _os.write(sTeamName, 1);
        }
        if (null != sTeamUrl) {
            _os.write(sTeamUrl, 2);
        }
        _os.write(iScore, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iTeamId = _is.read(iTeamId, 0, false);
        sTeamName = _is.readString(1, false);
        sTeamUrl = _is.readString(2, false);
        iScore = _is.read(iScore, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iTeamId, "iTeamId");
        _ds.display(sTeamName, "sTeamName");
        _ds.display(sTeamUrl, "sTeamUrl");
        _ds.display(iScore, "iScore");
    }
}
