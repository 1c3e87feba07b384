package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The game table of GetMyAllCategoryGameRsp: game id to its name and picture.
 */
public class MapGameFixInfo extends JceStruct implements Cloneable {

    public Map<Integer, GameFixInfo> mGameFixInfo = null;

    public MapGameFixInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MapGameFixInfo that = (MapGameFixInfo) o;
        return JceUtil.equals(this.mGameFixInfo, that.mGameFixInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.mGameFixInfo)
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
        if (this.mGameFixInfo != null) {
            _os.write(this.mGameFixInfo, 0);
        }
    }

    static Map<Integer, GameFixInfo> cache_mGameFixInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_mGameFixInfo == null) {
            cache_mGameFixInfo = new HashMap<Integer, GameFixInfo>();
            cache_mGameFixInfo.put(Integer.valueOf(0), new GameFixInfo());
        }
        this.mGameFixInfo = (Map<Integer, GameFixInfo>) _is.read(cache_mGameFixInfo, 0, false);
    }

    public String className() {
        return "HUYA.MapGameFixInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MapGameFixInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.mGameFixInfo, "mGameFixInfo");
    }
}
