package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserProfile;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A subscribed presenter who is not live.
 */
public class NFTVSubscribeUserItem extends JceStruct implements Cloneable {
    public UserProfile tUserProfile = null;
    public NFTVSubscribeRelation tRelation = null;

    static UserProfile cache_tUserProfile;
    static NFTVSubscribeRelation cache_tRelation;

    public NFTVSubscribeUserItem() {
    }

    public String className() {
        return "HUYA.NFTVSubscribeUserItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVSubscribeUserItem";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVSubscribeUserItem t = (NFTVSubscribeUserItem) o;
        return JceUtil.equals(tUserProfile, t.tUserProfile)
                && JceUtil.equals(tRelation, t.tRelation);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tUserProfile),
                JceUtil.hashCode(tRelation)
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
        if (null != tUserProfile) {
            _os.write(tUserProfile, 0);
        }
        if (null != tRelation) {
            _os.write(tRelation, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tUserProfile) {
            cache_tUserProfile = new UserProfile();
        }
        tUserProfile = (UserProfile) _is.read(cache_tUserProfile, 0, false);
        if (null == cache_tRelation) {
            cache_tRelation = new NFTVSubscribeRelation();
        }
        tRelation = (NFTVSubscribeRelation) _is.read(cache_tRelation, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tUserProfile, "tUserProfile");
        _ds.display(tRelation, "tRelation");
    }
}
