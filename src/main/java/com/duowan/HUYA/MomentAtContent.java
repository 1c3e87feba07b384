/*
 * Holds a long lAtUid, a string sAtNick and two ints, iBegin and iEnd, and moves them through the
 * JCE encoding under tags 0 to 3. Parceling wraps that encoding as a single byte array.
 * MomentAttachment decodes lists of these records from its tag 5.
 */
package com.duowan.HUYA;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class MomentAtContent  extends JceStruct implements Cloneable, Parcelable{
    public static final Creator<MomentAtContent> CREATOR = new Creator<MomentAtContent>() {
        @Override
        public MomentAtContent createFromParcel(Parcel in) {
            // Decodes the byte array written by writeToParcel, so the two sides must use the same
            // layout.
            byte[] data = in.createByteArray();
            JceInputStream jceStream = new JceInputStream();
            jceStream.warp(data);
            MomentAtContent ret = new MomentAtContent();
            ret.readFrom(jceStream);
            return ret;
        }

        @Override
        public MomentAtContent[] newArray(int size) {
            return new MomentAtContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public MomentAtContent() {
    }

    public MomentAtContent(long lAtUid, String sAtNick, int iBegin, int iEnd) {
        this.lAtUid = lAtUid;
        this.sAtNick = sAtNick;
        this.iBegin = iBegin;
        this.iEnd = iEnd;
    }

    public long lAtUid = 0L;
    public String sAtNick = "";
    public int iBegin = 0;
    public int iEnd = 0;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires the exact same class, so a subclass instance is never equal.
        if (null == obj || getClass() != obj.getClass())
            return false;
        MomentAtContent other = (MomentAtContent) obj;
        return (JceUtil.equals(lAtUid, other.lAtUid)) && (JceUtil.equals(sAtNick, other.sAtNick)) && (JceUtil.equals(iBegin, other.iBegin)) && (JceUtil.equals(iEnd, other.iEnd));
    }

    @Override
    public int hashCode() {
        // Hashes the four fields that equals compares, in tag order.
        int[] cellHashCode={JceUtil.hashCode(lAtUid), JceUtil.hashCode(sAtNick), JceUtil.hashCode(iBegin), JceUtil.hashCode(iEnd)};
        return Arrays.hashCode(cellHashCode);
    }

    @Override
    public Object clone() {
        Object o = null;
        try{
            // The copy shares nothing that can change, because every field is a primitive or an
            // immutable String. The class implements Cloneable, so the catch never runs.
            o = super.clone();
        }catch(CloneNotSupportedException e) {}
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(lAtUid, 0);
        // Only sAtNick can be null, and it is then skipped. The long and both ints are always
        // written, so the smallest output holds tags 0, 2 and 3.
        if (null != sAtNick) {
            _os.write(sAtNick, 1);
        }
        _os.write(iBegin, 2);
        _os.write(iEnd, 3);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is optional, and each numeric read passes the field's current value as its
        // fallback.
        this.lAtUid = _is.read(lAtUid, 0, false);
        this.sAtNick = _is.readString(1, false);
        this.iBegin = _is.read(iBegin, 2, false);
        this.iEnd = _is.read(iEnd, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        // Appends the four fields with their names at indentation _level, in tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lAtUid, "lAtUid");
        _ds.display(sAtNick, "sAtNick");
        _ds.display(iBegin, "iBegin");
        _ds.display(iEnd, "iEnd");
    }

    @Override
    public void writeToParcel(Parcel _oParcel, int _flags) {
        // Reuses writeTo, so the parcel carries exactly the JCE bytes that CREATOR decodes.
        JceOutputStream jos = new JceOutputStream();
        writeTo(jos);
        byte[] jceBytes = jos.toByteArray();
        _oParcel.writeByteArray(jceBytes);
    }

    public java.lang.String className() {
        return "HUYA.MomentAtContent";
    }

    public java.lang.String fullClassName() {
        return "com.duowan.HUYA.MomentAtContent";
    }
}
