package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Response of mobileui.getConfig.
 */
public class GetConfigRsp extends JceStruct implements Cloneable {
    public Map<String, String> mpConfig = null;
    public Map<String, String> mpExperiment = null;

    static Map<String, String> cache_mpConfig;
    static Map<String, String> cache_mpExperiment;

    public GetConfigRsp() {
    }

    public Map<String, String> getMpConfig() {
        return mpConfig;
    }

    public Map<String, String> getMpExperiment() {
        return mpExperiment;
    }

    public String className() {
        return "HUYA.GetConfigRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetConfigRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetConfigRsp t = (GetConfigRsp) o;
        return JceUtil.equals(mpConfig, t.mpConfig)
                && JceUtil.equals(mpExperiment, t.mpExperiment);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(mpConfig),
                JceUtil.hashCode(mpExperiment)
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
        if (null != mpConfig) {
            _os.write(mpConfig, 0);
        }
        if (null != mpExperiment) {
            _os.write(mpExperiment, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_mpConfig) {
            cache_mpConfig = new HashMap<String, String>();
            cache_mpConfig.put("", "");
        }
        mpConfig = (Map<String, String>) _is.read(cache_mpConfig, 0, false);
        if (null == cache_mpExperiment) {
            cache_mpExperiment = new HashMap<String, String>();
            cache_mpExperiment.put("", "");
        }
        mpExperiment = (Map<String, String>) _is.read(cache_mpExperiment, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(mpConfig, "mpConfig");
        _ds.display(mpExperiment, "mpExperiment");
    }
}
