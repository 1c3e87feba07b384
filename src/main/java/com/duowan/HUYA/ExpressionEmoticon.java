/*
 * Holds one emoticon's id, name, escape text, several URLs, type, frame size and price, and
 * converts it to and from JCE binary form. The ten fields use tags 0 through 9 in declaration
 * order, and writeTo and readFrom must keep the same tag for each field. For Android,
 * writeToParcel stores the JCE bytes as a single byte array, and CREATOR decodes them back through
 * readFrom. equals, hashCode and display each walk all ten fields.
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
 * 单个表情
 */
public class ExpressionEmoticon extends JceStruct implements Cloneable, Parcelable {

    /**
     * Tag 0; like every String field here it defaults to an empty string and is only left out of
     * the stream when set to null.
     */
    public String sId = "";

    public String sName = "";

    public String sEscape = "";

    public String sUrl = "";

    public String sExtraUrl = "";

    /**
     * Tag 5; int fields are always written, so 0 is sent like any other value.
     */
    public int iType = 0;

    public int iFrameSize = 0;

    public String sFlexiUrl = "";

    public int iPrice = 0;

    public String sExtraFlexiUrl = "";

    public ExpressionEmoticon() {
    }

    /**
     * Takes every field in tag order and stores each one unchanged, nulls included.
     */
    public ExpressionEmoticon(String sId, String sName, String sEscape,
            String sUrl, String sExtraUrl, int iType, int iFrameSize,
            String sFlexiUrl, int iPrice, String sExtraFlexiUrl) {
        this.sId = sId;
        this.sName = sName;
        this.sEscape = sEscape;
        this.sUrl = sUrl;
        this.sExtraUrl = sExtraUrl;
        this.iType = iType;
        this.iFrameSize = iFrameSize;
        this.sFlexiUrl = sFlexiUrl;
        this.iPrice = iPrice;
        this.sExtraFlexiUrl = sExtraFlexiUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // An exact class match is required, so subclasses never compare equal to this type.
        if (o == null || getClass() != o.getClass())
            return false;

        ExpressionEmoticon other = (ExpressionEmoticon) o;
        return (JceUtil.equals(sId, other.sId)
                && JceUtil.equals(sName, other.sName)
                && JceUtil.equals(sEscape, other.sEscape)
                && JceUtil.equals(sUrl, other.sUrl)
                && JceUtil.equals(sExtraUrl, other.sExtraUrl)
                && JceUtil.equals(iType, other.iType)
                && JceUtil.equals(iFrameSize, other.iFrameSize)
                && JceUtil.equals(sFlexiUrl, other.sFlexiUrl)
                && JceUtil.equals(iPrice, other.iPrice)
                && JceUtil.equals(sExtraFlexiUrl, other.sExtraFlexiUrl));
    }

    @Override
    public int hashCode() {
        // Uses the same ten fields as equals, in the same order, which keeps the hash consistent
        // with equality.
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sId), JceUtil.hashCode(sName),
                JceUtil.hashCode(sEscape), JceUtil.hashCode(sUrl),
                JceUtil.hashCode(sExtraUrl), JceUtil.hashCode(iType),
                JceUtil.hashCode(iFrameSize), JceUtil.hashCode(sFlexiUrl),
                JceUtil.hashCode(iPrice), JceUtil.hashCode(sExtraFlexiUrl)
        });
    }

    @Override
    public Object clone() {
        // A CloneNotSupportedException is swallowed here, and the method then returns null.
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String className() {
        return "HUYA.ExpressionEmoticon";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.ExpressionEmoticon";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Writes follow tag order rather than grouping by type, so strings and ints interleave;
        // null strings are skipped, while numeric fields are always written.
        if (null != this.sId) {
            _os.write(this.sId, 0);
        }
        if (null != this.sName) {
            _os.write(this.sName, 1);
        }
        if (null != this.sEscape) {
            _os.write(this.sEscape, 2);
        }
        if (null != this.sUrl) {
            _os.write(this.sUrl, 3);
        }
        if (null != this.sExtraUrl) {
            _os.write(this.sExtraUrl, 4);
        }
        _os.write(this.iType, 5);
        _os.write(this.iFrameSize, 6);
        if (null != this.sFlexiUrl) {
            _os.write(this.sFlexiUrl, 7);
        }
        _os.write(this.iPrice, 8);
        if (null != this.sExtraFlexiUrl) {
            _os.write(this.sExtraFlexiUrl, 9);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Reads every tag as optional; each numeric read hands in the field's current value to use
        // when its tag is missing.
        this.sId = _is.readString(0, false);
        this.sName = _is.readString(1, false);
        this.sEscape = _is.readString(2, false);
        this.sUrl = _is.readString(3, false);
        this.sExtraUrl = _is.readString(4, false);
        this.iType = _is.read(this.iType, 5, false);
        this.iFrameSize = _is.read(this.iFrameSize, 6, false);
        this.sFlexiUrl = _is.readString(7, false);
        this.iPrice = _is.read(this.iPrice, 8, false);
        this.sExtraFlexiUrl = _is.readString(9, false);
    }

    @Override
    public void display(StringBuilder _out, int _l) {
        // Lists all ten fields with their names at indent level _l.
        JceDisplayer _ds = new JceDisplayer(_out, _l);
        _ds.display(this.sId, "sId");
        _ds.display(this.sName, "sName");
        _ds.display(this.sEscape, "sEscape");
        _ds.display(this.sUrl, "sUrl");
        _ds.display(this.sExtraUrl, "sExtraUrl");
        _ds.display(this.iType, "iType");
        _ds.display(this.iFrameSize, "iFrameSize");
        _ds.display(this.sFlexiUrl, "sFlexiUrl");
        _ds.display(this.iPrice, "iPrice");
        _ds.display(this.sExtraFlexiUrl, "sExtraFlexiUrl");
    }

    public static final Parcelable.Creator<ExpressionEmoticon> CREATOR = new Parcelable.Creator<ExpressionEmoticon>() {
        @Override
        public ExpressionEmoticon createFromParcel(Parcel parcel) {
            // Decodes the byte array written by writeToParcel into a new instance through
            // readFrom.
            byte[] bytes = parcel.createByteArray();
            JceInputStream stream = new JceInputStream();
            stream.warp(bytes);
            ExpressionEmoticon stObj = new ExpressionEmoticon();
            stObj.readFrom(stream);
            return stObj;
        }

        @Override
        public ExpressionEmoticon[] newArray(int size) {
            return new ExpressionEmoticon[size];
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
