package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getNFTVGuessSearchByKeyword.
 */
public class GetSearchSuggestionByKeywordRsp extends JceStruct implements Cloneable {
    public ArrayList<SearchSuggestion> vSuggestion = null;

    static ArrayList<SearchSuggestion> cache_vSuggestion;

    public GetSearchSuggestionByKeywordRsp() {
    }

    public String className() {
        return "HUYA.GetSearchSuggestionByKeywordRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetSearchSuggestionByKeywordRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetSearchSuggestionByKeywordRsp t = (GetSearchSuggestionByKeywordRsp) o;
        return JceUtil.equals(vSuggestion, t.vSuggestion);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vSuggestion)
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
        if (null != vSuggestion) {
            _os.write(vSuggestion, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vSuggestion) {
            cache_vSuggestion = new ArrayList<SearchSuggestion>();
            cache_vSuggestion.add(new SearchSuggestion());
        }
        vSuggestion = _is.read(cache_vSuggestion, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vSuggestion, "vSuggestion");
    }
}
