package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class AttendeeCountNotice extends JceStruct implements Cloneable {

    public int iAttendeeCount = 0;

    public AttendeeCountNotice() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AttendeeCountNotice that = (AttendeeCountNotice) o;
        return JceUtil.equals(this.iAttendeeCount, that.iAttendeeCount);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iAttendeeCount)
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
        _os.write(this.iAttendeeCount, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.iAttendeeCount = _is.read(this.iAttendeeCount, 0, false);
    }

    public String className() {
        return "HUYA.AttendeeCountNotice";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.AttendeeCountNotice";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iAttendeeCount, "iAttendeeCount");
    }
}
