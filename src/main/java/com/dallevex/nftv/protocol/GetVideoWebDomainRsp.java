package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of videoInfo.getVideoWebDomainNames.
 */
public class GetVideoWebDomainRsp extends JceStruct implements Cloneable {
    public ArrayList<String> domains = null;

    static ArrayList<String> cache_domains;

    public GetVideoWebDomainRsp() {
    }

    public String className() {
        return "HUYA.GetVideoWebDomainRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetVideoWebDomainRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetVideoWebDomainRsp t = (GetVideoWebDomainRsp) o;
        return JceUtil.equals(domains, t.domains);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(domains)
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
        if (null != domains) {
            _os.write(domains, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_domains) {
            cache_domains = new ArrayList<String>();
            cache_domains.add("");
        }
        domains = _is.read(cache_domains, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(domains, "domains");
    }
}
