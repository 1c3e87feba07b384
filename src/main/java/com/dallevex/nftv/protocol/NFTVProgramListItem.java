package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A program of a presenter's schedule.
 */
public class NFTVProgramListItem extends JceStruct implements Cloneable {
    public String sVideoTitle = "";
    public String sVideoCover = "";
    public int iStartPlayTime = 0;
    public int iEndPlayTime = 0;

    public NFTVProgramListItem() {
    }

    public String className() {
        return "HUYA.NFTVProgramListItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVProgramListItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVProgramListItem t = (NFTVProgramListItem) o;
        return JceUtil.equals(sVideoTitle, t.sVideoTitle)
                && JceUtil.equals(sVideoCover, t.sVideoCover)
                && JceUtil.equals(iStartPlayTime, t.iStartPlayTime)
                && JceUtil.equals(iEndPlayTime, t.iEndPlayTime);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sVideoTitle),
                JceUtil.hashCode(sVideoCover),
                JceUtil.hashCode(iStartPlayTime),
                JceUtil.hashCode(iEndPlayTime)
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
        if (null != sVideoTitle) {
            _os.write(sVideoTitle, 0);
        }
        if (null != sVideoCover) {
            _os.write(sVideoCover, 1);
        }
        _os.write(iStartPlayTime, 2);
        _os.write(iEndPlayTime, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sVideoTitle = _is.readString(0, false);
        sVideoCover = _is.readString(1, false);
        iStartPlayTime = _is.read(iStartPlayTime, 2, false);
        iEndPlayTime = _is.read(iEndPlayTime, 3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sVideoTitle, "sVideoTitle");
        _ds.display(sVideoCover, "sVideoCover");
        _ds.display(iStartPlayTime, "iStartPlayTime");
        _ds.display(iEndPlayTime, "iEndPlayTime");
    }
}
