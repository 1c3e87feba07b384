package com.dallevex.nftv.protocol;

import com.duowan.HUYA.UserId;
import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Request of videoui.userViewVideoHeartBeat.
 */
public class UserViewVideoHeartBeatReq extends JceStruct implements Cloneable {
    public UserId tId = null;
    public String sVideoId = "";
    public String sdid = "";
    public String sViewId = "";
    public int iState = 0;
    public long lCurPos = 0;
    public Map<String, String> mExt = null;

    static UserId cache_tId;
    static Map<String, String> cache_mExt;

    public UserViewVideoHeartBeatReq() {
    }

    public String className() {
        return "HUYA.UserViewVideoHeartBeatReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.UserViewVideoHeartBeatReq";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UserViewVideoHeartBeatReq t = (UserViewVideoHeartBeatReq) o;
        return JceUtil.equals(tId, t.tId)
                && JceUtil.equals(sVideoId, t.sVideoId)
                && JceUtil.equals(sdid, t.sdid)
                && JceUtil.equals(sViewId, t.sViewId)
                && JceUtil.equals(iState, t.iState)
                && JceUtil.equals(lCurPos, t.lCurPos)
                && JceUtil.equals(mExt, t.mExt);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tId),
                JceUtil.hashCode(sVideoId),
                JceUtil.hashCode(sdid),
                JceUtil.hashCode(sViewId),
                JceUtil.hashCode(iState),
                JceUtil.hashCode(lCurPos),
                JceUtil.hashCode(mExt)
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
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sVideoId) {
            _os.write(sVideoId, 1);
        }
        if (null != sdid) {
            _os.write(sdid, 2);
        }
        if (null != sViewId) {
            _os.write(sViewId, 3);
        }
        _os.write(iState, 4);
        _os.write(lCurPos, 5);
        if (null != mExt) {
            _os.write(mExt, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        sVideoId = _is.readString(1, false);
        sdid = _is.readString(2, false);
        sViewId = _is.readString(3, false);
        iState = _is.read(iState, 4, false);
        lCurPos = _is.read(lCurPos, 5, false);
        if (null == cache_mExt) {
            cache_mExt = new HashMap<String, String>();
            cache_mExt.put("", "");
        }
        mExt = (Map<String, String>) _is.read(cache_mExt, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(sVideoId, "sVideoId");
        _ds.display(sdid, "sdid");
        _ds.display(sViewId, "sViewId");
        _ds.display(iState, "iState");
        _ds.display(lCurPos, "lCurPos");
        _ds.display(mExt, "mExt");
    }
}
