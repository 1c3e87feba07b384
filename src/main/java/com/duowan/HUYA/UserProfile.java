package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;
import com.dallevex.nftv.protocol.PresenterBase;
import com.dallevex.nftv.protocol.UserBase;

import java.util.Arrays;

/**
 * A user's public profile: user base, presenter base and the latest live broadcast.
 */
public class UserProfile extends JceStruct implements Cloneable {

    public UserBase tUserBase = null;
    public PresenterBase tPresenterBase = null;
    public BeginLiveNotice tRecentLive = null;

    public UserProfile() {
    }

    public UserBase getTUserBase() {
        return tUserBase;
    }

    public void setTUserBase(UserBase tUserBase) {
        this.tUserBase = tUserBase;
    }

    public PresenterBase getTPresenterBase() {
        return tPresenterBase;
    }

    public void setTPresenterBase(PresenterBase tPresenterBase) {
        this.tPresenterBase = tPresenterBase;
    }

    public BeginLiveNotice getTRecentLive() {
        return tRecentLive;
    }

    public void setTRecentLive(BeginLiveNotice tRecentLive) {
        this.tRecentLive = tRecentLive;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserProfile that = (UserProfile) o;
        return JceUtil.equals(this.tUserBase, that.tUserBase)
                && JceUtil.equals(this.tPresenterBase, that.tPresenterBase)
                && JceUtil.equals(this.tRecentLive, that.tRecentLive);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tUserBase),
                JceUtil.hashCode(this.tPresenterBase),
                JceUtil.hashCode(this.tRecentLive)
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
        if (this.tUserBase != null) {
            _os.write(this.tUserBase, 0);
        }
        if (this.tPresenterBase != null) {
            _os.write(this.tPresenterBase, 1);
        }
        if (this.tRecentLive != null) {
            _os.write(this.tRecentLive, 2);
        }
    }

    static UserBase cache_tUserBase;
    static PresenterBase cache_tPresenterBase;
    static BeginLiveNotice cache_tRecentLive;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tUserBase == null) {
            cache_tUserBase = new UserBase();
        }
        this.tUserBase = (UserBase) _is.read(cache_tUserBase, 0, false);
        if (cache_tPresenterBase == null) {
            cache_tPresenterBase = new PresenterBase();
        }
        this.tPresenterBase = (PresenterBase) _is.read(cache_tPresenterBase, 1, false);
        if (cache_tRecentLive == null) {
            cache_tRecentLive = new BeginLiveNotice();
        }
        this.tRecentLive = (BeginLiveNotice) _is.read(cache_tRecentLive, 2, false);
    }

    public String className() {
        return "HUYA.UserProfile";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.UserProfile";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUserBase, "tUserBase");
        _ds.display(this.tPresenterBase, "tPresenterBase");
        _ds.display(this.tRecentLive, "tRecentLive");
    }
}
