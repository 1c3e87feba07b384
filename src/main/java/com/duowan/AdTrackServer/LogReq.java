/*
 * Carries a log record of four strings and one int on JCE tags 0 to 4, with no nested struct, so
 * readFrom needs no prototype cache. writeTo and readFrom define the tag layout, writeToParcel and
 * CREATOR wrap that encoding for an Android Parcel, and equals, hashCode and display walk the same
 * five fields in tag order.
 */
package com.duowan.AdTrackServer;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class LogReq extends JceStruct implements Cloneable, Parcelable {

    public String e = "";
    public int o = 0;
    public String reqUrl = "";
    public String cause = "";
    public String type = "";

    public LogReq()

    {
        // Re-stores the declared defaults: empty strings and 0.
        this.setE(this.e);
        this.setO(this.o);
        this.setReqUrl(this.reqUrl);
        this.setCause(this.cause);
        this.setType(this.type);
    }

    public LogReq(String e, int o, String reqUrl, String cause, String type) {
        this.setE(e);
        this.setO(o);
        this.setReqUrl(reqUrl);
        this.setCause(cause);
        this.setType(type);
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogReq other = (LogReq) o;
        // The parameter o shadows the int field o here, which is why the field is reached as
        // this.o and other.o.
        return (JceUtil.equals(this.e, other.e))
                && (JceUtil.equals(this.o, other.o))
                && (JceUtil.equals(this.reqUrl, other.reqUrl))
                && (JceUtil.equals(this.cause, other.cause))
                && (JceUtil.equals(this.type, other.type));

    }

    @Override
    public int hashCode() {
        // Five per-field hashes combined in tag order, matching the fields equals compares.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(e), JceUtil.hashCode(o), JceUtil.hashCode(reqUrl),
                JceUtil.hashCode(cause), JceUtil.hashCode(type)});
    }

    public Object clone() {
        // This local o also shadows the int field; the method returns the superclass copy, or null
        // if super.clone() throws.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Each string is written only when non-null, while o on tag 1 is written unconditionally.
        if (null != this.e) {
            os.write(e, 0);
        }
        os.write(o, 1);
        if (null != this.reqUrl) {
            os.write(reqUrl, 2);
        }
        if (null != this.cause) {
            os.write(cause, 3);
        }
        if (null != this.type) {
            os.write(type, 4);
        }

    }

    @Override
    public void readFrom(JceInputStream is) {
        // Reads tags in the same order writeTo emits them; a changed tag on either side stops the
        // two from agreeing.
        this.setE(is.readString(0, false));

        this.setO(is.read(this.o, 1, false));

        this.setReqUrl(is.readString(2, false));

        this.setCause(is.readString(3, false));

        this.setType(is.readString(4, false));

    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        _ds.display(this.e, "e");
        _ds.display(this.o, "o");
        _ds.display(this.reqUrl, "reqUrl");
        _ds.display(this.cause, "cause");
        _ds.display(this.type, "type");

    }

    public String className() {
        return "AdTrackServer.LogReq";
    }

    public String fullClassName() {
        return "com.duowan.AdTrackServer.LogReq";
    }

    /**
     * 0 because the parcel holds only a byte array and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel _out, int _flag) {
        // Serializes through writeTo and stores the result as one byte array, ignoring the flag.
        JceOutputStream _jos = new JceOutputStream();
        this.writeTo(_jos);
        _out.writeByteArray(_jos.toByteArray());
    }

    public static final Parcelable.Creator<LogReq> CREATOR = new Parcelable.Creator<LogReq>() {
        public LogReq createFromParcel(Parcel _in) {
            byte[] _v = _in.createByteArray();
            JceInputStream _jis = new JceInputStream();
            _jis.warp(_v);
            // A default-built instance is filled from the decoded stream, the inverse of
            // writeToParcel.
            LogReq _req = new LogReq();
            _req.readFrom(_jis);
            return _req;
        }

        public LogReq[] newArray(int size) {
            return new LogReq[size];
        }
    };
}
