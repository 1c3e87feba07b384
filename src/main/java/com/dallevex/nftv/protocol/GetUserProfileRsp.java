package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserProfile;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Response of nftvui.getUserProfile.
 */
public class GetUserProfileRsp extends JceStruct implements Cloneable {
    public UserProfile tUserProfile = null;

    static UserProfile cache_tUserProfile;

    public GetUserProfileRsp() {
    }

    public String className() {
        return "HUYA.GetUserProfileRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.GetUserProfileRsp";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetUserProfileRsp t = (GetUserProfileRsp) o;
        return JceUtil.equals(tUserProfile, t.tUserProfile);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tUserProfile)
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
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tUserProfile) {
            cache_tUserProfile = new UserProfile();
        }
        tUserProfile = (UserProfile) _is.read(cache_tUserProfile, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tUserProfile, "tUserProfile");
    }
}
