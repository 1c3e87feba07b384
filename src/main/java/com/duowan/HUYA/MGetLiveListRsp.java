package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MGetLiveListRsp extends JceStruct implements Cloneable {

    public int iTotalCount = 0;
    public ArrayList<GameLiveInfo> vLives = null;

    public MGetLiveListRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MGetLiveListRsp that = (MGetLiveListRsp) o;
        return JceUtil.equals(this.iTotalCount, that.iTotalCount)
                && JceUtil.equals(this.vLives, that.vLives);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iTotalCount),
                JceUtil.hashCode(this.vLives)
        });
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.iTotalCount, 0);
        if (this.vLives != null) {
            _os.write(this.vLives, 1);
        }
    }

    static ArrayList<GameLiveInfo> cache_vLives;

    @Override
    public void readFrom(JceInputStream _is) {
        this.iTotalCount = _is.read(this.iTotalCount, 0, false);
        if (cache_vLives == null) {
            cache_vLives = new ArrayList<GameLiveInfo>();
            cache_vLives.add(new GameLiveInfo());
        }
        this.vLives = _is.read(cache_vLives, 1, false);
    }

    public String className() {
        return "HUYA.MGetLiveListRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MGetLiveListRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTotalCount, "iTotalCount");
        _ds.display(this.vLives, "vLives");
    }
}
