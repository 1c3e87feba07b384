package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MessageNotice extends JceStruct implements Cloneable {

    public UserInfo tUserInfo = null;
    public String sContent = "";

    public MessageNotice() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MessageNotice that = (MessageNotice) o;
        return JceUtil.equals(this.tUserInfo, that.tUserInfo)
                && JceUtil.equals(this.sContent, that.sContent);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.tUserInfo),
                JceUtil.hashCode(this.sContent)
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
        if (this.tUserInfo != null) {
            _os.write(this.tUserInfo, 0);
        }
        if (this.sContent != null) {
            _os.write(this.sContent, 1);
        }
    }

    static UserInfo cache_tUserInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tUserInfo == null) {
            cache_tUserInfo = new UserInfo();
        }
        this.tUserInfo = (UserInfo) _is.read(cache_tUserInfo, 0, false);
        this.sContent = _is.readString(1, false);
    }

    public String className() {
        return "HUYA.MessageNotice";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MessageNotice";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUserInfo, "tUserInfo");
        _ds.display(this.sContent, "sContent");
    }
}
