package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * The device that launches the app.
 */
public class LiveAppUAEx extends JceStruct implements Cloneable {
    public String sDeviceId = "";
    public String sIMEI = "";
    public String sMId = "";

    public LiveAppUAEx() {
    }

    public void setSDeviceId(String sDeviceId) {
        this.sDeviceId = sDeviceId;
    }

    public void setSIMEI(String sIMEI) {
        this.sIMEI = sIMEI;
    }

    public void setSMId(String sMId) {
        this.sMId = sMId;
    }

    public String className() {
        return "HUYA.LiveAppUAEx";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.LiveAppUAEx";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LiveAppUAEx t = (LiveAppUAEx) o;
        return JceUtil.equals(sDeviceId, t.sDeviceId)
                && JceUtil.equals(sIMEI, t.sIMEI)
                && JceUtil.equals(sMId, t.sMId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sDeviceId),
                JceUtil.hashCode(sIMEI),
                JceUtil.hashCode(sMId)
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
        if (null != sDeviceId) {
            _os.write(sDeviceId, 0);
        }
        if (null != sIMEI) {
            _os.write(sIMEI, 1);
        }
        if (null != sMId) {
            _os.write(sMId, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sDeviceId = _is.readString(0, false);
        sIMEI = _is.readString(1, false);
        sMId = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sDeviceId, "sDeviceId");
        _ds.display(sIMEI, "sIMEI");
        _ds.display(sMId, "sMId");
    }
}
