package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * The caller's identity sent with requests: uid, device guid, login token and its type, and the user agent.
 */
public class UserId extends JceStruct implements Cloneable {

    public long lUid = 0;
    public String sGuid = "";
    public String sToken = "";
    public String sHuYaUA = "";
    public int iTokenType = 0;

    public UserId() {
    }

    public long getLUid() {
        return lUid;
    }

    public void setLUid(long lUid) {
        this.lUid = lUid;
    }

    public String getSGuid() {
        return sGuid;
    }

    public void setSGuid(String sGuid) {
        this.sGuid = sGuid;
    }

    public String getSToken() {
        return sToken;
    }

    public void setSToken(String sToken) {
        this.sToken = sToken;
    }

    public String getSHuYaUA() {
        return sHuYaUA;
    }

    public void setSHuYaUA(String sHuYaUA) {
        this.sHuYaUA = sHuYaUA;
    }

    public int getITokenType() {
        return iTokenType;
    }

    public void setITokenType(int iTokenType) {
        this.iTokenType = iTokenType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserId that = (UserId) o;
        return JceUtil.equals(this.lUid, that.lUid)
                && JceUtil.equals(this.sGuid, that.sGuid)
                && JceUtil.equals(this.sToken, that.sToken)
                && JceUtil.equals(this.sHuYaUA, that.sHuYaUA)
                && JceUtil.equals(this.iTokenType, that.iTokenType);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lUid),
                JceUtil.hashCode(this.sGuid),
                JceUtil.hashCode(this.sToken),
                JceUtil.hashCode(this.sHuYaUA),
                JceUtil.hashCode(this.iTokenType)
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
        _os.write(this.lUid, 0);
        if (this.sGuid != null) {
            _os.write(this.sGuid, 1);
        }
        if (this.sToken != null) {
            _os.write(this.sToken, 2);
        }
        if (this.sHuYaUA != null) {
            _os.write(this.sHuYaUA, 3);
        }
        _os.write(this.iTokenType, 4);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.lUid = _is.read(this.lUid, 0, false);
        this.sGuid = _is.readString(1, false);
        this.sToken = _is.readString(2, false);
        this.sHuYaUA = _is.readString(3, false);
        this.iTokenType = _is.read(this.iTokenType, 4, false);
    }

    public String className() {
        return "HUYA.UserId";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.UserId";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lUid, "lUid");
        _ds.display(this.sGuid, "sGuid");
        _ds.display(this.sToken, "sToken");
        _ds.display(this.sHuYaUA, "sHuYaUA");
        _ds.display(this.iTokenType, "iTokenType");
    }
}
