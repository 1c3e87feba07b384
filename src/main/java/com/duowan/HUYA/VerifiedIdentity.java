/*
 * Holds a verified-identity record of two ints and three strings and converts it to and from JCE
 * tagged binary form. writeTo emits each field under a fixed tag from 0 to 4, and readFrom reads
 * the fields back under the same tags. The Parcelable support wraps that byte encoding, so an
 * Android parcel carries the JCE bytes rather than separate fields. equals, hashCode and display
 * all cover the same five fields.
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

public class VerifiedIdentity extends JceStruct implements Cloneable, Parcelable {
    /**
     * Rebuilds an instance from a parcel by reading the byte array that writeToParcel stored and
     * decoding it through readFrom, so the two sides must stay in step.
     */
    public static final Creator<VerifiedIdentity> CREATOR = new Creator<VerifiedIdentity>() {
        public VerifiedIdentity createFromParcel(Parcel _in) {
            byte[] v = _in.createByteArray();
            JceInputStream is = new JceInputStream();
            is.warp(v);
            VerifiedIdentity r = new VerifiedIdentity();
            r.readFrom(is);
            return r;
        }

        public VerifiedIdentity[] newArray(int size) {
            return new VerifiedIdentity[size];
        }
    };
    /**
     * Strings start as empty strings, not null, so a fresh instance writes all five tags; a string
     * set to null is skipped by writeTo.
     */
    public String sIcon = "";
    public String sName = "";
    public String sTag = "";
    public int iId = 0;
    public int iType = 0;

    public VerifiedIdentity() {
    }

    public VerifiedIdentity(int iId, int iType, String sName, String sIcon, String sTag) {
        this.iId = iId;
        this.iType = iType;
        this.sName = sName;
        this.sIcon = sIcon;
        this.sTag = sTag;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VerifiedIdentity t = (VerifiedIdentity) o;
        // Compares field by field in tag order, and all five fields must match.
        if (JceUtil.equals(this.iId, t.iId) && JceUtil.equals(this.iType, t.iType) && JceUtil.equals(this.sName, t.sName) && JceUtil.equals(this.sIcon, t.sIcon) && JceUtil.equals(this.sTag, t.sTag)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Hashes the same five fields as equals, in the same order, so equal objects get equal
        // hashes.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iId), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.sName), JceUtil.hashCode(this.sIcon), JceUtil.hashCode(this.sTag)});
    }

    public Object clone() {
        try {
            // Object.clone gives a shallow copy; null is returned only if
            // CloneNotSupportedException is thrown.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        // Ints are always written, even when zero, while null strings are skipped; for example,
        // with sIcon set to null the output holds tags 0, 1, 2 and 4 and no tag 3.
        _os.write(this.iId, 0);
        _os.write(this.iType, 1);
        if (this.sName != null) {
            _os.write(this.sName, 2);
        }
        if (this.sIcon != null) {
            _os.write(this.sIcon, 3);
        }
        if (this.sTag != null) {
            _os.write(this.sTag, 4);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Each read is optional and uses the same tag numbers as writeTo; the int reads pass the
        // field's current value as the default for an absent tag.
        this.iId = _is.read(this.iId, 0, false);
        this.iType = _is.read(this.iType, 1, false);
        this.sName = _is.readString(2, false);
        this.sIcon = _is.readString(3, false);
        this.sTag = _is.readString(4, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iId, "iId");
        _ds.display(this.iType, "iType");
        _ds.display(this.sName, "sName");
        _ds.display(this.sIcon, "sIcon");
        _ds.display(this.sTag, "sTag");
    }

    public void writeToParcel(Parcel parcel, int flags) {
        JceOutputStream _out = new JceOutputStream();
        writeTo(_out);
        // The parcel holds one byte array with the whole JCE encoding, which CREATOR decodes.
        parcel.writeByteArray(_out.toByteArray());
    }

    public int describeContents() {
        return 0;
    }

    public String className() {
        return "HUYA.VerifiedIdentity";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.VerifiedIdentity";
    }
}
