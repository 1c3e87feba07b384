package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Request of mobileui.getConfig.
 */
public class GetConfigReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public Map<String, String> mpVariable = null;

    static UserId cache_tId;
    static Map<String, String> cache_mpVariable;

    public GetConfigReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setMpVariable(Map<String, String> mpVariable) {
        this.mpVariable = mpVariable;
    }

    public String className() {
        return "HUYA.GetConfigReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetConfigReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetConfigReq t = (GetConfigReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(mpVariable, t.mpVariable);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(mpVariable)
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
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != mpVariable) {
            _os.write(mpVariable, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        if (null == cache_mpVariable) {
            cache_mpVariable = new HashMap<String, String>();
            cache_mpVariable.put("", "");
        }
        mpVariable = (Map<String, String>) _is.read(cache_mpVariable, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(mpVariable, "mpVariable");
    }
}
