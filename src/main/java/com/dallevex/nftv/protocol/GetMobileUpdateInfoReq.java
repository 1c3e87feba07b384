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
 * Request of mobileui.getMobileUpdateInfo.
 */
public class GetMobileUpdateInfoReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public String sSystemMobileInfo = "";
    public Map<String, String> mpDynamicScript = null;
    public Map<String, Integer> mpVariableType = null;
    public String sMd5 = "";

    static UserId cache_tId;
    static Map<String, String> cache_mpDynamicScript;
    static Map<String, Integer> cache_mpVariableType;

    public GetMobileUpdateInfoReq() {
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public void setSSystemMobileInfo(String sSystemMobileInfo) {
        this.sSystemMobileInfo = sSystemMobileInfo;
    }

    public void setMpDynamicScript(Map<String, String> mpDynamicScript) {
        this.mpDynamicScript = mpDynamicScript;
    }

    public void setMpVariableType(Map<String, Integer> mpVariableType) {
        this.mpVariableType = mpVariableType;
    }

    public void setSMd5(String sMd5) {
        this.sMd5 = sMd5;
    }

    public String className() {
        return "HUYA.GetMobileUpdateInfoReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetMobileUpdateInfoReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMobileUpdateInfoReq t = (GetMobileUpdateInfoReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(sSystemMobileInfo, t.sSystemMobileInfo)
                && JceUtil.equals(mpDynamicScript, t.mpDynamicScript)
                && JceUtil.equals(mpVariableType, t.mpVariableType)
                && JceUtil.equals(sMd5, t.sMd5);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(sSystemMobileInfo),
                JceUtil.hashCode(mpDynamicScript),
                JceUtil.hashCode(mpVariableType),
                JceUtil.hashCode(sMd5)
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
        if (null != sSystemMobileInfo) {
            _os.write(sSystemMobileInfo, 1);
        }
        if (null != mpDynamicScript) {
            _os.write(mpDynamicScript, 2);
        }
        if (null != mpVariableType) {
            _os.write(mpVariableType, 3);
        }
        if (null != sMd5) {
            _os.write(sMd5, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sSystemMobileInfo = _is.readString(1, false);
        if (null == cache_mpDynamicScript) {
            cache_mpDynamicScript = new HashMap<String, String>();
            cache_mpDynamicScript.put("", "");
        }
        mpDynamicScript = (Map<String, String>) _is.read(cache_mpDynamicScript, 2, false);
        if (null == cache_mpVariableType) {
            cache_mpVariableType = new HashMap<String, Integer>();
            cache_mpVariableType.put("", 0);
        }
        mpVariableType = (Map<String, Integer>) _is.read(cache_mpVariableType, 3, false);
        sMd5 = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sSystemMobileInfo, "sSystemMobileInfo");
        _ds.display(mpDynamicScript, "mpDynamicScript");
        _ds.display(mpVariableType, "mpVariableType");
        _ds.display(sMd5, "sMd5");
    }
}
