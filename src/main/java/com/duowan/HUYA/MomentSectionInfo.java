/*
 * Holds one moment section's id, type, texts, background image and three counters, and converts it
 * to and from the tag-numbered JCE encoding. writeTo and readFrom share tags 0 to 8 in field
 * order, so a value written by one is read back into the same field by the other. Android
 * parceling rides on that same encoding: writeToParcel stores the encoded bytes as one byte array,
 * and CREATOR decodes them into a fresh instance through readFrom. equals, hashCode and display
 * all walk the same nine fields.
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
 * 瞬间专区信息
 */
public class MomentSectionInfo extends JceStruct implements Cloneable ,Parcelable {
    /**
     * Fields default to zero or the empty string, so a default-constructed instance encodes every
     * tag; the fields stay public and can be set to null afterwards.
     */
    public long lSectionId = 0L;
    public int iType = 0;
    public String sBreifDesc = "";
    public String sSectionName = "";
    public String sShortDesc = "";
    public String sBackImage = "";

    public long lBrowNum = 0L;
    public long lCommentNum = 0L;
    public long lHotVal = 0L;

    public MomentSectionInfo() {
    }

    /**
     * Stores each argument as given, so nulls passed here reach writeTo, which then leaves those
     * string tags out.
     */
    public MomentSectionInfo(long lSectionId, int iType, String sBreifDesc, String sSectionName, String sShortDesc, String sBackImage, long lBrowNum, long lCommentNum, long lHotVal) {
        this.lSectionId = lSectionId;
        this.iType = iType;
        this.sBreifDesc = sBreifDesc;
        this.sSectionName = sSectionName;
        this.sShortDesc = sShortDesc;
        this.sBackImage = sBackImage;
        this.lBrowNum = lBrowNum;
        this.lCommentNum = lCommentNum;
        this.lHotVal = lHotVal;
    }

    /**
     * Compares all nine fields and requires the exact same runtime class, so a subclass instance
     * is never equal to a plain MomentSectionInfo.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MomentSectionInfo that = (MomentSectionInfo) o;
        return (
                JceUtil.equals(this.lSectionId, that.lSectionId) &&
                JceUtil.equals(this.iType, that.iType) &&
                JceUtil.equals(this.sBreifDesc, that.sBreifDesc) &&
                JceUtil.equals(this.sSectionName, that.sSectionName) &&
                JceUtil.equals(this.sShortDesc, that.sShortDesc) &&
                JceUtil.equals(this.sBackImage, that.sBackImage) &&
                JceUtil.equals(this.lBrowNum, that.lBrowNum) &&
                JceUtil.equals(this.lCommentNum, that.lCommentNum) &&
                JceUtil.equals(this.lHotVal, that.lHotVal)
        );
    }

    /**
     * Folds the per-field hashes in declaration order through Arrays.hashCode, using the same
     * fields as equals so equal objects hash alike.
     */
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lSectionId),
                JceUtil.hashCode(this.iType),
                JceUtil.hashCode(this.sBreifDesc),
                JceUtil.hashCode(this.sSectionName),
                JceUtil.hashCode(this.sShortDesc),
                JceUtil.hashCode(this.sBackImage),
                JceUtil.hashCode(this.lBrowNum),
                JceUtil.hashCode(this.lCommentNum),
                JceUtil.hashCode(this.lHotVal)
        });
    }

    /**
     * If super.clone raises CloneNotSupportedException the exception is swallowed, so callers get
     * null in that case rather than an error.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Numeric fields are always written; a null string is skipped, so its tag is absent. For
     * example, with sBreifDesc null the output carries tags 0, 1 and 3 through 8.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lSectionId, 0);
        _os.write(this.iType, 1);
        if (this.sBreifDesc != null) {
            _os.write(this.sBreifDesc, 2);
        }
        if (this.sSectionName != null) {
            _os.write(this.sSectionName, 3);
        }
        if (this.sShortDesc != null) {
            _os.write(this.sShortDesc, 4);
        }
        if (this.sBackImage != null) {
            _os.write(this.sBackImage, 5);
        }
        _os.write(this.lBrowNum, 6);
        _os.write(this.lCommentNum, 7);
        _os.write(this.lHotVal, 8);
    }

    static public final Parcelable.Creator<MomentSectionInfo> CREATOR = new Parcelable.Creator<MomentSectionInfo>(){
        @Override
        public MomentSectionInfo createFromParcel(Parcel _p) {
            // The parcel holds exactly the one byte array written by writeToParcel, so this read
            // must stay in step with it.
            byte[] _b = _p.createByteArray();
            JceInputStream _is = new JceInputStream();
            _is.warp(_b);
            MomentSectionInfo _o = new MomentSectionInfo();
            _o.readFrom(_is);
            return _o;
        }

        @Override
        public MomentSectionInfo[] newArray(int _n) {
            return new MomentSectionInfo[_n];
        }
    };
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel _p, int flags) {
        JceOutputStream _os = new JceOutputStream();
        this.writeTo(_os);
        _p.writeByteArray(_os.toByteArray());
    }

    /**
     * Each read passes required=false. Numeric reads pass the field's current value as the
     * fallback for a missing tag, while readString gets no fallback value. Tags must match writeTo
     * one for one.
     */
    public void readFrom(JceInputStream _is) {
        this.lSectionId = _is.read(this.lSectionId, 0, false);
        this.iType = _is.read(this.iType, 1, false);
        this.sBreifDesc = _is.readString(2, false);
        this.sSectionName = _is.readString(3, false);
        this.sShortDesc = _is.readString(4, false);
        this.sBackImage = _is.readString(5, false);
        this.lBrowNum = _is.read(this.lBrowNum, 6, false);
        this.lCommentNum = _is.read(this.lCommentNum, 7, false);
        this.lHotVal = _is.read(this.lHotVal, 8, false);
    }

    public String className() {
        return "HUYA.MomentSectionInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomentSectionInfo";
    }
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lSectionId, "lSectionId");
        _ds.display(this.iType, "iType");
        _ds.display(this.sBreifDesc, "sBreifDesc");
        _ds.display(this.sSectionName, "sSectionName");
        _ds.display(this.sShortDesc, "sShortDesc");
        _ds.display(this.sBackImage, "sBackImage");
        _ds.display(this.lBrowNum, "lBrowNum");
        _ds.display(this.lCommentNum, "lCommentNum");
        _ds.display(this.lHotVal, "lHotVal");
    }

}
