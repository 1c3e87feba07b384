package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class MHotRecTheme extends JceStruct implements Cloneable {

    public String sName = "";
    public String sIcon = "";
    public String sAction = "";
    public ArrayList<GameLiveInfo> vLives = null;

    public MHotRecTheme() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MHotRecTheme that = (MHotRecTheme) o;
        return JceUtil.equals(this.sName, that.sName)
                && JceUtil.equals(this.sIcon, that.sIcon)
                && JceUtil.equals(this.sAction, that.sAction)
                && JceUtil.equals(this.vLives, that.vLives);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sName),
                JceUtil.hashCode(this.sIcon),
                JceUtil.hashCode(this.sAction),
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
        if (this.sName != null) {
            _os.write(this.sName, 0);
        }
        if (this.sIcon != null) {
            _os.write(this.sIcon, 1);
        }
        if (this.sAction != null) {
            _os.write(this.sAction, 2);
        }
        if (this.vLives != null) {
            _os.write(this.vLives, 3);
        }
    }

    static ArrayList<GameLiveInfo> cache_vLives;

    @Override
    public void readFrom(JceInputStream _is) {
        this.sName = _is.readString(0, false);
        this.sIcon = _is.readString(1, false);
        this.sAction = _is.readString(2, false);
        if (cache_vLives == null) {
            cache_vLives = new ArrayList<GameLiveInfo>();
            cache_vLives.add(new GameLiveInfo());
        }
        this.vLives = _is.read(cache_vLives, 3, false);
    }

    public String className() {
        return "HUYA.MHotRecTheme";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MHotRecTheme";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sName, "sName");
        _ds.display(this.sIcon, "sIcon");
        _ds.display(this.sAction, "sAction");
        _ds.display(this.vLives, "vLives");
    }
}
