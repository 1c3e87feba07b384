package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A hot or recent search word.
 */
public class SearchRankWordInfo extends JceStruct implements Cloneable {
    public String keyword = "";

    public SearchRankWordInfo() {
    }

    public String className() {
        return "HUYA.SearchRankWordInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SearchRankWordInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchRankWordInfo t = (SearchRankWordInfo) o;
        return JceUtil.equals(keyword, t.keyword);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(keyword)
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
        if (null != keyword) {
            _os.write(keyword, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        keyword = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(keyword, "keyword");
    }
}
