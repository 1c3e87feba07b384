/*
 * Request message for the dynamic hot-fix update query, carrying a user id and a string map,
 * serialized with the JCE stream classes. writeTo emits each non-null field under its tag (0 for
 * tId, 1 for mSystemMobileInfo), and readFrom reads the same tags back as optional, so the two
 * methods must keep their tag numbers in step. The static cache fields are decoding templates
 * shared by every instance of the class.
 */
package com.dallevex.mtp.hyhotfix.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;
import com.dallevex.mtp.hyhotfix.jce.UserId;

import java.util.HashMap;
import java.util.Map;

//动态下发热更新规则请求

public final class GetDynamicConfigHotFixUpdateInfoReq extends JceStruct implements Cloneable {
    /**
     * Created lazily by readFrom on first use and then reused by every later read; they only tell
     * the stream which type to decode and are not the decoded result.
     */
    static UserId cache_tId;
    static Map<String, String> cache_mSystemMobileInfo;

    public UserId tId = null;//用户Id
    public Map<String, String> mSystemMobileInfo = null;

    public GetDynamicConfigHotFixUpdateInfoReq() {
        setTId(tId);
        setMSystemMobileInfo(mSystemMobileInfo);
    }

    public GetDynamicConfigHotFixUpdateInfoReq(UserId tId, Map<String, String> mSystemMobileInfo) {
        setTId(tId);
        setMSystemMobileInfo(mSystemMobileInfo);
    }

    public UserId getTId() {
        return tId;
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public Map<String, String> getMSystemMobileInfo() {
        return mSystemMobileInfo;
    }

    public void setMSystemMobileInfo(Map<String, String> mSystemMobileInfo) {
        this.mSystemMobileInfo = mSystemMobileInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetDynamicConfigHotFixUpdateInfoReq other = (GetDynamicConfigHotFixUpdateInfoReq) o;
        return (JceUtil.equals(tId, other.tId) &&
                JceUtil.equals(mSystemMobileInfo, other.mSystemMobileInfo));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null field is left out of the output entirely rather than written empty, which
        // readFrom tolerates because both tags are read as not required.
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != mSystemMobileInfo) {
            _os.write(mSystemMobileInfo, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        setTId((UserId) _is.read(cache_tId, 0, false));
        if (cache_mSystemMobileInfo == null) {
            // The single placeholder entry gives the stream a key type and a value type to decode
            // the map with.
            cache_mSystemMobileInfo = new HashMap<String, String>();
            cache_mSystemMobileInfo.put("", "");
        }
        setMSystemMobileInfo((Map<String, String>) _is.read(cache_mSystemMobileInfo, 1, false));
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Prints the two fields in tag order into the builder at the given indentation level.
        _ds.display(tId, "tId");
        _ds.display(mSystemMobileInfo, "mSystemMobileInfo");
    }

    public String className() {
        return "HUYA.GetDynamicConfigHotFixUpdateInfoReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetDynamicConfigHotFixUpdateInfoReq";
    }
}
