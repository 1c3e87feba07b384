package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class CategoryInfo extends JceStruct implements Cloneable {

    public int iCategoryId = 0;
    public String sCategoryName = "";
    public ArrayList<GameChangeInfo> vCategoryGameList = null;

    public CategoryInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CategoryInfo that = (CategoryInfo) o;
        return JceUtil.equals(this.iCategoryId, that.iCategoryId)
                && JceUtil.equals(this.sCategoryName, that.sCategoryName)
                && JceUtil.equals(this.vCategoryGameList, that.vCategoryGameList);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.iCategoryId),
                JceUtil.hashCode(this.sCategoryName),
                JceUtil.hashCode(this.vCategoryGameList)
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
        _os.write(this.iCategoryId, 0);
        if (this.sCategoryName != null) {
            _os.write(this.sCategoryName, 1);
        }
        if (this.vCategoryGameList != null) {
            _os.write(this.vCategoryGameList, 2);
        }
    }

    static ArrayList<GameChangeInfo> cache_vCategoryGameList;

    @Override
    public void readFrom(JceInputStream _is) {
        this.iCategoryId = _is.read(this.iCategoryId, 0, false);
        this.sCategoryName = _is.readString(1, false);
        if (cache_vCategoryGameList == null) {
            cache_vCategoryGameList = new ArrayList<GameChangeInfo>();
            cache_vCategoryGameList.add(new GameChangeInfo());
        }
        this.vCategoryGameList = _is.read(cache_vCategoryGameList, 2, false);
    }

    public String className() {
        return "HUYA.CategoryInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.CategoryInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iCategoryId, "iCategoryId");
        _ds.display(this.sCategoryName, "sCategoryName");
        _ds.display(this.vCategoryGameList, "vCategoryGameList");
    }
}
