/*
 * Holds one moment resource: cover and media addresses, direction, duration, an MD5 string and
 * text, and converts it to and from the JCE encoding. writeTo and readFrom use tags 0 to 5 in
 * field order, and writeToParcel and CREATOR carry the encoded bytes as a single byte array, so
 * both parcel directions go through those two methods.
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
 * 瞬间资源地址
 */
public class MomentUrl extends JceStruct implements Cloneable ,Parcelable {
    /**
     * sFileMD5 is a plain string field; nothing in this class computes it or checks it against the
     * resource.
     */
    public String sCover = "";
    public String sUrl = "";
    public int iDirection = 0;
    public int iDuration = 0;
    public String sFileMD5 = "";

    /**
     * sText uses tag 5, the last one, and like every string field in this class is optional on
     * both encode and decode.
     */
    public String sText = "";

    public MomentUrl() {
    }

    public MomentUrl(String sCover, String sUrl, int iDirection, int iDuration, String sFileMD5, String sText) {
        this.sCover = sCover;
        this.sUrl = sUrl;
        this.iDirection = iDirection;
        this.iDuration = iDuration;
        this.sFileMD5 = sFileMD5;
        this.sText = sText;
    }

    /**
     * Equality needs the same runtime class and equal values in all six fields; hashCode below
     * uses the same six, keeping the two consistent.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MomentUrl that = (MomentUrl) o;
        return (
                JceUtil.equals(this.sCover, that.sCover) &&
                JceUtil.equals(this.sUrl, that.sUrl) &&
                JceUtil.equals(this.iDirection, that.iDirection) &&
                JceUtil.equals(this.iDuration, that.iDuration) &&
                JceUtil.equals(this.sFileMD5, that.sFileMD5) &&
                JceUtil.equals(this.sText, that.sText)
        );
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sCover),
                JceUtil.hashCode(this.sUrl),
                JceUtil.hashCode(this.iDirection),
                JceUtil.hashCode(this.iDuration),
                JceUtil.hashCode(this.sFileMD5),
                JceUtil.hashCode(this.sText)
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
     * iDirection and iDuration always go out at tags 2 and 3, while each string is written only
     * when non-null. A default instance therefore emits all six tags, with empty strings.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.sCover != null) {
            _os.write(this.sCover, 0);
        }
        if (this.sUrl != null) {
            _os.write(this.sUrl, 1);
        }
        _os.write(this.iDirection, 2);
        _os.write(this.iDuration, 3);
        if (this.sFileMD5 != null) {
            _os.write(this.sFileMD5, 4);
        }
        if (this.sText != null) {
            _os.write(this.sText, 5);
        }
    }

    static public final Parcelable.Creator<MomentUrl> CREATOR = new Parcelable.Creator<MomentUrl>(){
        @Override
        public MomentUrl createFromParcel(Parcel _p) {
            // Decodes into a new default instance; numeric fields absent from the bytes keep their
            // default of zero, since readFrom passes the current value as the fallback.
            byte[] _b = _p.createByteArray();
            JceInputStream _is = new JceInputStream();
            _is.warp(_b);
            MomentUrl _o = new MomentUrl();
            _o.readFrom(_is);
            return _o;
        }

        @Override
        public MomentUrl[] newArray(int _n) {
            return new MomentUrl[_n];
        }
    };
    
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; the whole struct becomes one JCE byte array.
     */
    public void writeToParcel(Parcel _p, int flags) {
        JceOutputStream _os = new JceOutputStream();
        this.writeTo(_os);
        _p.writeByteArray(_os.toByteArray());
    }

    /**
     * Reading follows tag order 0 to 5, matching writeTo; changing a tag on one side alone would
     * put values in the wrong fields or drop them.
     */
    public void readFrom(JceInputStream _is) {
        this.sCover = _is.readString(0, false);
        this.sUrl = _is.readString(1, false);
        this.iDirection = _is.read(this.iDirection, 2, false);
        this.iDuration = _is.read(this.iDuration, 3, false);
        this.sFileMD5 = _is.readString(4, false);
        this.sText = _is.readString(5, false);
    }

    public String className() {
        return "HUYA.MomentUrl";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomentUrl";
    }
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sCover, "sCover");
        _ds.display(this.sUrl, "sUrl");
        _ds.display(this.iDirection, "iDirection");
        _ds.display(this.iDuration, "iDuration");
        _ds.display(this.sFileMD5, "sFileMD5");
        _ds.display(this.sText, "sText");
    }

}
