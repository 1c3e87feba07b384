package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A game category shown in a match module.
 */
public class NFTVMatchGame extends JceStruct implements Cloneable {
    public int iGameId = 0;
    public String sGameName = "";
    public String sGameLogo = "";

    public NFTVMatchGame() {
    }

    public String className() {
        return "HUYA.NFTVMatchGame";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchGame";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchGame t = (NFTVMatchGame) o;
        return JceUtil.equals(iGameId, t.iGameId)
                && JceUtil.equals(sGameName, t.sGameName)
                && JceUtil.equals(sGameLogo, t.sGameLogo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iGameId),
                JceUtil.hashCode(sGameName),
                JceUtil.hashCode(sGameLogo)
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
        _os.write(iGameId, 0);
        if (null != sGameName) {
            _os.write(sGameName, 1);
        }
        if (null != sGameLogo) {
            _os.write(sGameLogo, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iGameId = _is.read(iGameId, 0, false);
        sGameName = _is.readString(1, false);
        sGameLogo = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iGameId, "iGameId");
        _ds.display(sGameName, "sGameName");
        _ds.display(sGameLogo, "sGameLogo");
    }
}
