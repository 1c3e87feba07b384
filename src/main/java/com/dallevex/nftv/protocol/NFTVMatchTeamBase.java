package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A team of a match: its name and logo.
 */
public class NFTVMatchTeamBase extends JceStruct implements Cloneable {
    public String sTeamName = "";
    public String sTeamLogo = "";

    public NFTVMatchTeamBase() {
    }

    public String className() {
        return "HUYA.NFTVMatchTeamBase";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchTeamBase";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchTeamBase t = (NFTVMatchTeamBase) o;
        return JceUtil.equals(sTeamName, t.sTeamName)
                && JceUtil.equals(sTeamLogo, t.sTeamLogo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sTeamName),
                JceUtil.hashCode(sTeamLogo)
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
        if (null != sTeamName) {
            _os.write(sTeamName, 0);
        }
        if (null != sTeamLogo) {
            _os.write(sTeamLogo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sTeamName = _is.readString(0, false);
        sTeamLogo = _is.readString(1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sTeamName, "sTeamName");
        _ds.display(sTeamLogo, "sTeamLogo");
    }
}
