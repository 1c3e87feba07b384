package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class LiveInfoByUidRsp extends JceStruct implements Cloneable {

    public ArrayList<GameLiveInfo> vGameLiveInfos = null;

    public LiveInfoByUidRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveInfoByUidRsp that = (LiveInfoByUidRsp) o;
        return JceUtil.equals(this.vGameLiveInfos, that.vGameLiveInfos);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.vGameLiveInfos)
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
        if (this.vGameLiveInfos != null) {
            _os.write(this.vGameLiveInfos, 0);
        }
    }

    static ArrayList<GameLiveInfo> cache_vGameLiveInfos;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vGameLiveInfos == null) {
            cache_vGameLiveInfos = new ArrayList<GameLiveInfo>();
            cache_vGameLiveInfos.add(new GameLiveInfo());
        }
        this.vGameLiveInfos = _is.read(cache_vGameLiveInfos, 0, false);
    }

    public String className() {
        return "HUYA.LiveInfoByUidRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.LiveInfoByUidRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vGameLiveInfos, "vGameLiveInfos");
    }
}
