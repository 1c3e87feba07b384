package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class GetCdnTokenRsp extends JceStruct implements Cloneable {

    public String stream_name = "";
    public String flv_anti_code = "";

    public GetCdnTokenRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetCdnTokenRsp that = (GetCdnTokenRsp) o;
        return JceUtil.equals(this.stream_name, that.stream_name)
                && JceUtil.equals(this.flv_anti_code, that.flv_anti_code);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.stream_name),
                JceUtil.hashCode(this.flv_anti_code)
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
        if (this.flv_anti_code != null) {
            _os.write(this.flv_anti_code, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.stream_name = _is.readString(0, false);
        this.flv_anti_code = _is.readString(1, false);
    }

    public String className() {
        return "HUYA.GetCdnTokenRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetCdnTokenRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.stream_name, "stream_name");
        _ds.display(this.flv_anti_code, "flv_anti_code");
    }
}
