package com.dallevex.nftv.protocol;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A barrage message pushed to a live room.
 */
public class MessageNotice extends JceStruct implements Cloneable {
    public UserBase tUserInfo = null;
    public String sContent = "";
    public int iShowMode = 0;

    static UserBase cache_tUserInfo;

    public MessageNotice() {
    }

    public String className() {
        return "HUYA.MessageNotice";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.MessageNotice";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MessageNotice t = (MessageNotice) o;
        return JceUtil.equals(tUserInfo, t.tUserInfo)
                && JceUtil.equals(sContent, t.sContent)
                && JceUtil.equals(iShowMode, t.iShowMode);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tUserInfo),
                JceUtil.hashCode(sContent),
                JceUtil.hashCode(iShowMode)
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
        if (null != tUserInfo) {
            _os.write(tUserInfo, 0);
        }
        if (null != sContent) {
            _os.write(sContent, 1);
        }
        _os.write(iShowMode, 2);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tUserInfo) {
            cache_tUserInfo = new UserBase();
        }
        tUserInfo = (UserBase) _is.read(cache_tUserInfo, 0, false);
        sContent = _is.readString(1, false);
        iShowMode = _is.read(iShowMode, 2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tUserInfo, "tUserInfo");
        _ds.display(sContent, "sContent");
        _ds.display(iShowMode, "iShowMode");
    }
}
