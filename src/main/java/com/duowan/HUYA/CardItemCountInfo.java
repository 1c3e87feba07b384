package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class CardItemCountInfo extends JceStruct implements Cloneable {

    public int iItemType = 0;
    public int iItemCount = 0;

    public CardItemCountInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CardItemCountInfo that = (CardItemCountInfo) o;
        return JceUtil.equals(this.iItemType, that.iItemType)
                && JceUtil.equals(this.iItemCount, that.iItemCount);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iItemType),
                JceUtil.hashCode(this.iItemCount)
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
        _os.write(this.iItemType, 0);
        _os.write(this.iItemCount, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iItemType = _is.read(this.iItemType, 0, false);
        this.iItemCount = _is.read(this.iItemCount, 1, false);
    }

    public String className() {
        return "HUYA.CardItemCountInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.CardItemCountInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iItemType, "iItemType");
        _ds.display(this.iItemCount, "iItemCount");
    }
}
