package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GetMyAllCategoryGameRsp extends JceStruct implements Cloneable {

    public ArrayList<CategoryInfo> vCategoryInfo = null;
    public AllGameMd5Info tAllGameMd5Info = null;

    public GetMyAllCategoryGameRsp() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetMyAllCategoryGameRsp that = (GetMyAllCategoryGameRsp) o;
        return JceUtil.equals(this.vCategoryInfo, that.vCategoryInfo)
                && JceUtil.equals(this.tAllGameMd5Info, that.tAllGameMd5Info);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.vCategoryInfo),
                JceUtil.hashCode(this.tAllGameMd5Info)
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
        if (this.vCategoryInfo != null) {
            _os.write(this.vCategoryInfo, 0);
        }
        if (this.tAllGameMd5Info != null) {
            _os.write(this.tAllGameMd5Info, 1);
        }
    }

    static ArrayList<CategoryInfo> cache_vCategoryInfo;
    static AllGameMd5Info cache_tAllGameMd5Info;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vCategoryInfo == null) {
            cache_vCategoryInfo = new ArrayList<CategoryInfo>();
            cache_vCategoryInfo.add(new CategoryInfo());
        }
        this.vCategoryInfo = _is.read(cache_vCategoryInfo, 0, false);
        if (cache_tAllGameMd5Info == null) {
            cache_tAllGameMd5Info = new AllGameMd5Info();
        }
        this.tAllGameMd5Info = (AllGameMd5Info) _is.read(cache_tAllGameMd5Info, 1, false);
    }

    public String className() {
        return "HUYA.GetMyAllCategoryGameRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetMyAllCategoryGameRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.vCategoryInfo, "vCategoryInfo");
        _ds.display(this.tAllGameMd5Info, "tAllGameMd5Info");
    }
}
