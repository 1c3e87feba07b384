package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A user's base profile.
 */
public class UserBase extends JceStruct implements Cloneable {
    public long lUid = 0;
    public long lYYId = 0;
    public String sNickName = "";
    public String sAvatarUrl = "";
    public int iSubscribedCount = 0;

    public UserBase() {
    }

    public String getSNickName() {
        return sNickName;
    }

    public String className() {
        return "HUYA.UserBase";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.UserBase";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserBase t = (UserBase) o;
        return JceUtil.equals(lUid, t.lUid)
                && JceUtil.equals(lYYId, t.lYYId)
                && JceUtil.equals(sNickName, t.sNickName)
                && JceUtil.equals(sAvatarUrl, t.sAvatarUrl)
                && JceUtil.equals(iSubscribedCount, t.iSubscribedCount);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(lUid),
                JceUtil.hashCode(lYYId),
                JceUtil.hashCode(sNickName),
                JceUtil.hashCode(sAvatarUrl),
                JceUtil.hashCode(iSubscribedCount)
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
        _os.write(lUid, 0);
        _os.write(lYYId, 1);
        if (null != sNickName) {
            _os.write(sNickName, 2);
        }
        if (null != sAvatarUrl) {
            _os.write(sAvatarUrl, 3);
        }
        _os.write(iSubscribedCount, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        lUid = _is.read(lUid, 0, false);
        lYYId = _is.read(lYYId, 1, false);
        sNickName = _is.readString(2, false);
        sAvatarUrl = _is.readString(3, false);
        iSubscribedCount = _is.read(iSubscribedCount, 4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lUid, "lUid");
        _ds.display(lYYId, "lYYId");
        _ds.display(sNickName, "sNickName");
        _ds.display(sAvatarUrl, "sAvatarUrl");
        _ds.display(iSubscribedCount, "iSubscribedCount");
    }
}
