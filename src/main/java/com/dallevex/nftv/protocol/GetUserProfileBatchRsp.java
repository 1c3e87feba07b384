package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserProfile;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response of nftvui.getUserProfileBatch.
 */
public class GetUserProfileBatchRsp extends JceStruct implements Cloneable {
    public ArrayList<UserProfile> vUserProfile = null;

    static ArrayList<UserProfile> cache_vUserProfile;

    public GetUserProfileBatchRsp() {
    }

    public String className() {
        return "HUYA.GetUserProfileBatchRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetUserProfileBatchRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetUserProfileBatchRsp t = (GetUserProfileBatchRsp) o;
        return JceUtil.equals(vUserProfile, t.vUserProfile);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(vUserProfile)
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
        if (null != vUserProfile) {
            _os.write(vUserProfile, 0);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vUserProfile) {
            cache_vUserProfile = new ArrayList<UserProfile>();
            cache_vUserProfile.add(new UserProfile());
        }
        vUserProfile = _is.read(cache_vUserProfile, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vUserProfile, "vUserProfile");
    }
}
