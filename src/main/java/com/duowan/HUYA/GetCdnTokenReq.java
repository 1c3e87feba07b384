package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetCdnTokenReq extends JceStruct implements Cloneable {

    public String stream_name = "";
    public String cdn_type = "";

    public GetCdnTokenReq() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetCdnTokenReq that = (GetCdnTokenReq) o;
        return JceUtil.equals(this.stream_name, that.stream_name)
                && JceUtil.equals(this.cdn_type, that.cdn_type);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.stream_name),
                JceUtil.hashCode(this.cdn_type)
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
        if (this.stream_name != null) {
            _os.write(this.stream_name, 0);
        }
        if (this.cdn_type != null) {
            _os.write(this.cdn_type, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.stream_name = _is.readString(0, false);
        this.cdn_type = _is.readString(1, false);
    }

    public String className() {
        return "HUYA.GetCdnTokenReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetCdnTokenReq";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stream_name, "stream_name");
        _ds.display(this.cdn_type, "cdn_type");
    }
}
