/*
 * Holds eight card fields (iId, iType and iHideTitle as ints, plus five strings) and converts them
 * to and from the JCE binary encoding under tags 0 to 7. writeToParcel stores the writeTo bytes in
 * the parcel as one array, and CREATOR feeds them back through readFrom. Every field is a
 * primitive or a string, so readFrom needs no static template, and equals, hashCode and display
 * each cover the same eight fields in tag order.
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

public class MixCard  extends JceStruct implements Cloneable, Parcelable{
    public static final Creator<MixCard> CREATOR = new Creator<MixCard>() {
        @Override
        public MixCard createFromParcel(Parcel in) {
            // Expects exactly the byte array that writeToParcel wrote. Wrapping it in a
            // JceInputStream lets readFrom decode the tags.
            byte[] data = in.createByteArray();
            JceInputStream jceStream = new JceInputStream();
            jceStream.warp(data);
            MixCard ret = new MixCard();
            ret.readFrom(jceStream);
            return ret;
        }

        @Override
        public MixCard[] newArray(int size) {
            return new MixCard[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only plain bytes.
        return 0;
    }

    public MixCard() {
    }

    public MixCard(int iId, String sCoverUrl, String sTitle, String sSubTitle, String sAction, int iType, String sIcon, int iHideTitle) {
        this.iId = iId;
        this.sCoverUrl = sCoverUrl;
        this.sTitle = sTitle;
        this.sSubTitle = sSubTitle;
        this.sAction = sAction;
        this.iType = iType;
        this.sIcon = sIcon;
        this.iHideTitle = iHideTitle;
    }

    public int iId = 0;
    public String sCoverUrl = "";
    public String sTitle = "";
    public String sSubTitle = "";
    public String sAction = "";
    public int iType = 0;
    public String sIcon = "";
    public int iHideTitle = 0;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires the exact same class, so subclasses never compare equal.
        if (null == obj || getClass() != obj.getClass())
            return false;
        MixCard other = (MixCard) obj;
        return (JceUtil.equals(iId, other.iId)) && (JceUtil.equals(sCoverUrl, other.sCoverUrl)) && (JceUtil.equals(sTitle, other.sTitle)) && (JceUtil.equals(sSubTitle, other.sSubTitle)) && (JceUtil.equals(sAction, other.sAction)) && (JceUtil.equals(iType, other.iType)) && (JceUtil.equals(sIcon, other.sIcon)) && (JceUtil.equals(iHideTitle, other.iHideTitle));
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, in tag order, and folds them with
        // Arrays.hashCode.
        int[] cellHashCode={JceUtil.hashCode(iId), JceUtil.hashCode(sCoverUrl), JceUtil.hashCode(sTitle), JceUtil.hashCode(sSubTitle), JceUtil.hashCode(sAction), JceUtil.hashCode(iType), JceUtil.hashCode(sIcon), JceUtil.hashCode(iHideTitle)};
        return Arrays.hashCode(cellHashCode);
    }

    @Override
    public Object clone() {
        Object o = null;
        try{
            // Object.clone copies the fields directly. Every field is a primitive or an immutable
            // String, so the copy shares nothing that can change. The catch is unreachable because
            // the class implements Cloneable.
            o = super.clone();
        }catch(CloneNotSupportedException e) {}
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iId, 0);
        // Null strings are left out, while the three ints are always written. For example, a card
        // with sSubTitle null writes tags 0, 1, 2, 4, 5, 6 and 7, with no tag 3.
        if (null != sCoverUrl) {
            _os.write(sCoverUrl, 1);
        }
        if (null != sTitle) {
            _os.write(sTitle, 2);
        }
        if (null != sSubTitle) {
            _os.write(sSubTitle, 3);
        }
        if (null != sAction) {
            _os.write(sAction, 4);
        }
        _os.write(iType, 5);
        if (null != sIcon) {
            _os.write(sIcon, 6);
        }
        _os.write(iHideTitle, 7);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // All tags are optional. Each int passes its current value as the fallback, so the field's
        // earlier value stays the default when a tag is absent.
        this.iId = _is.read(iId, 0, false);
        this.sCoverUrl = _is.readString(1, false);
        this.sTitle = _is.readString(2, false);
        this.sSubTitle = _is.readString(3, false);
        this.sAction = _is.readString(4, false);
        this.iType = _is.read(iType, 5, false);
        this.sIcon = _is.readString(6, false);
        this.iHideTitle = _is.read(iHideTitle, 7, false);
    }

    /**
     * Appends every field with its name to _os at indentation _level, in the same order as the
     * tags.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iId, "iId");
        _ds.display(sCoverUrl, "sCoverUrl");
        _ds.display(sTitle, "sTitle");
        _ds.display(sSubTitle, "sSubTitle");
        _ds.display(sAction, "sAction");
        _ds.display(iType, "iType");
        _ds.display(sIcon, "sIcon");
        _ds.display(iHideTitle, "iHideTitle");
    }

    @Override
    public void writeToParcel(Parcel _oParcel, int _flags) {
        // Serializes through writeTo, so the parcel bytes follow the tag layout that CREATOR
        // decodes.
        JceOutputStream jos = new JceOutputStream();
        writeTo(jos);
        byte[] jceBytes = jos.toByteArray();
        _oParcel.writeByteArray(jceBytes);
    }

    public java.lang.String className() {
        return "HUYA.MixCard";
    }

    public java.lang.String fullClassName() {
        return "com.duowan.HUYA.MixCard";
    }
}
