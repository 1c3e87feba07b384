package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A presenter's base profile.
 */
public class PresenterBase extends JceStruct implements Cloneable {
    public String sPresenterName = "";
    public int iRoomId = 0;
    public int iIsPresenter = 0;
    public int iCertified = 0;

    public PresenterBase() {
    }

    public String getSPresenterName() {
        return sPresenterName;
    }

    public String className() {
        return "HUYA.PresenterBase";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.PresenterBase";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PresenterBase t = (PresenterBase) o;
        return JceUtil.equals(sPresenterName, t.sPresenterName)
                && JceUtil.equals(iRoomId, t.iRoomId)
                && JceUtil.equals(iIsPresenter, t.iIsPresenter)
                && JceUtil.equals(iCertified, t.iCertified);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sPresenterName),
                JceUtil.hashCode(iRoomId),
                JceUtil.hashCode(iIsPresenter),
                JceUtil.hashCode(iCertified)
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
        if (null != sPresenterName) {
            _os.write(sPresenterName, 0);
        }
        _os.write(iRoomId, 1);
        _os.write(iIsPresenter, 2);
        _os.write(iCertified, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sPresenterName = _is.readString(0, false);
        iRoomId = _is.read(iRoomId, 1, false);
        iIsPresenter = _is.read(iIsPresenter, 2, false);
        iCertified = _is.read(iCertified, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sPresenterName, "sPresenterName");
        _ds.display(iRoomId, "iRoomId");
        _ds.display(iIsPresenter, "iIsPresenter");
        _ds.display(iCertified, "iCertified");
    }
}
