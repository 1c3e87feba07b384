package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Pushed when a presenter ends the live.
 */
public class EndLiveNotice extends JceStruct implements Cloneable {
    public long lPresenterUid = 0;

    public EndLiveNotice() {
    }

    public long getLPresenterUid() {
        return lPresenterUid;
    }

    public String className() {
        return "HUYA.EndLiveNotice";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.EndLiveNotice";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        EndLiveNotice t = (EndLiveNotice) o;
        return JceUtil.equals(lPresenterUid, t.lPresenterUid);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lPresenterUid)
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
        _os.write(lPresenterUid, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lPresenterUid = _is.read(lPresenterUid, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lPresenterUid, "lPresenterUid");
    }
}
