/*
 * Holds one vote option as three strings, an id, a title and a picture address, and encodes them
 * at JCE tags 0, 1 and 2. Parceling stores that encoding as one byte array, which CREATOR reads
 * back through readFrom. MomentVoteInfo keeps a list of these options.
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

/**
 * 投票子选项
 */
public class MomentVoteOption extends JceStruct implements Cloneable ,Parcelable {
    /**
     * All three fields default to the empty string, so a default instance writes every tag.
     */
    public String sOptionId = "";
    public String sTitle = "";
    public String sPicUrl = "";

    public MomentVoteOption() {
    }

    public MomentVoteOption(String sOptionId, String sTitle, String sPicUrl) {
        this.sOptionId = sOptionId;
        this.sTitle = sTitle;
        this.sPicUrl = sPicUrl;
    }

    /**
     * Equality needs the same runtime class and equal values in all three strings, the same fields
     * that hashCode uses.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MomentVoteOption that = (MomentVoteOption) o;
        return (
                JceUtil.equals(this.sOptionId, that.sOptionId) &&
                JceUtil.equals(this.sTitle, that.sTitle) &&
                JceUtil.equals(this.sPicUrl, that.sPicUrl)
        );
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sOptionId),
                JceUtil.hashCode(this.sTitle),
                JceUtil.hashCode(this.sPicUrl)
        });
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Only non-null strings are written; with sPicUrl null, the output carries tags 0 and 1 only.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.sOptionId != null) {
            _os.write(this.sOptionId, 0);
        }
        if (this.sTitle != null) {
            _os.write(this.sTitle, 1);
        }
        if (this.sPicUrl != null) {
            _os.write(this.sPicUrl, 2);
        }
    }

    static public final Parcelable.Creator<MomentVoteOption> CREATOR = new Parcelable.Creator<MomentVoteOption>(){
        @Override
        public MomentVoteOption createFromParcel(Parcel _p) {
            // Reads the single byte array that writeToParcel stored and decodes it with readFrom
            // into a new instance.
            byte[] _b = _p.createByteArray();
            JceInputStream _is = new JceInputStream();
            _is.warp(_b);
            MomentVoteOption _o = new MomentVoteOption();
            _o.readFrom(_is);
            return _o;
        }

        @Override
        public MomentVoteOption[] newArray(int _n) {
            return new MomentVoteOption[_n];
        }
    };
    
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; the parcel receives one byte array holding the JCE encoding.
     */
    public void writeToParcel(Parcel _p, int flags) {
        JceOutputStream _os = new JceOutputStream();
        this.writeTo(_os);
        _p.writeByteArray(_os.toByteArray());
    }

    /**
     * Tags 0 to 2 here must stay paired with writeTo; every read passes required=false.
     */
    public void readFrom(JceInputStream _is) {
        this.sOptionId = _is.readString(0, false);
        this.sTitle = _is.readString(1, false);
        this.sPicUrl = _is.readString(2, false);
    }

    public String className() {
        return "HUYA.MomentVoteOption";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomentVoteOption";
    }
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sOptionId, "sOptionId");
        _ds.display(this.sTitle, "sTitle");
        _ds.display(this.sPicUrl, "sPicUrl");
    }

}
