package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A word suggested for what the user typed.
 */
public class SearchSuggestion extends JceStruct implements Cloneable {
    public String sKeyword = "";

    public SearchSuggestion() {
    }

    public String className() {
        return "HUYA.SearchSuggestion";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SearchSuggestion";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchSuggestion t = (SearchSuggestion) o;
        return JceUtil.equals(sKeyword, t.sKeyword);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sKeyword)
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
        if (null != sKeyword) {
            _os.write(sKeyword, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        sKeyword = _is.readString(0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sKeyword, "sKeyword");
    }
}
