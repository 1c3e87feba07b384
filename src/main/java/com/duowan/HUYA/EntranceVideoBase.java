/*
 * Holds a title and a long video id, encoding them in JCE form under tags 0 and 1. For an Android
 * Parcel, it stores that JCE encoding as a byte array and decodes it back through readFrom.
 * equals, hashCode and display cover both fields.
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

public class EntranceVideoBase extends JceStruct implements Cloneable, Parcelable {
    public String sTitle = "";
    public long lVid = 0;

    public EntranceVideoBase() {
    }

    public EntranceVideoBase(String sTitle, long lVid) {
        this.sTitle = sTitle;
        this.lVid = lVid;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        EntranceVideoBase other = (EntranceVideoBase) o;
        // Both fields must match by JceUtil.equals, and only objects of exactly this class can
        // match.
        return (JceUtil.equals(sTitle, other.sTitle) && JceUtil.equals(lVid, other.lVid));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sTitle), JceUtil.hashCode(lVid)
        });
    }

    @Override
    public Object clone() {
        // Returns null if super.clone throws, because the exception is swallowed.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String className() {
        return "HUYA.EntranceVideoBase";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.EntranceVideoBase";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null title is skipped, but lVid is always written; for example, a null title with lVid
        // 0 still yields a stream holding tag 1 only.
        if (null != this.sTitle) {
            _os.write(this.sTitle, 0);
        }
        _os.write(this.lVid, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The tags here must mirror writeTo; lVid passes its current value to use when tag 1 is
        // missing.
        this.sTitle = _is.readString(0, false);
        this.lVid = _is.read(this.lVid, 1, false);
    }

    @Override
    public void display(StringBuilder _out, int _l) {
        JceDisplayer _ds = new JceDisplayer(_out, _l);
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.lVid, "lVid");
    }

    public static final Parcelable.Creator<EntranceVideoBase> CREATOR = new Parcelable.Creator<EntranceVideoBase>() {
        @Override
        public EntranceVideoBase createFromParcel(Parcel parcel) {
            // Reverses writeToParcel by unwrapping the byte array and decoding it into a new
            // instance.
            byte[] bytes = parcel.createByteArray();
            JceInputStream stream = new JceInputStream();
            stream.warp(bytes);
            EntranceVideoBase stObj = new EntranceVideoBase();
            stObj.readFrom(stream);
            return stObj;
        }

        @Override
        public EntranceVideoBase[] newArray(int size) {
            return new EntranceVideoBase[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Serializes through writeTo and writes the bytes as one array; flags is ignored.
        JceOutputStream stream = new JceOutputStream();
        writeTo(stream);
        byte[] bytes = stream.toByteArray();
        parcel.writeByteArray(bytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
