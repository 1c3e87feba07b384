package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class SubscribeResp extends JceStruct implements Cloneable {

    public int iAction = 0;
    public int iFlag = 0;
    public Activity tTo = null;

    public SubscribeResp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SubscribeResp that = (SubscribeResp) o;
        return JceUtil.equals(this.iAction, that.iAction)
                && JceUtil.equals(this.iFlag, that.iFlag)
                && JceUtil.equals(this.tTo, that.tTo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iAction),
                JceUtil.hashCode(this.iFlag),
                JceUtil.hashCode(this.tTo)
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
        _os.write(this.iAction, 0);
        _os.write(this.iFlag, 1);
        if (this.tTo != null) {
            _os.write(this.tTo, 2);
        }
    }

    static Activity cache_tTo;

    @Override
    public void readFrom(JceInputStream _is) {
        this.iAction = _is.read(this.iAction, 0, false);
        this.iFlag = _is.read(this.iFlag, 1, false);
        if (cache_tTo == null) {
            cache_tTo = new Activity();
        }
        this.tTo = (Activity) _is.read(cache_tTo, 2, false);
    }

    public String className() {
        return "HUYA.SubscribeResp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SubscribeResp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iAction, "iAction");
        _ds.display(this.iFlag, "iFlag");
        _ds.display(this.tTo, "tTo");
    }
}
