/*
 * Holds one attachment record and converts it through JCE tags 0 to 9. The record has three
 * numbers, two strings, a raw byte array and four lists: MomentUrl items under tags 2 and 9,
 * MomentAtContent items under tag 5, and strings under tag 6. To know which element type to
 * decode, readFrom uses a static template for each list and for the byte array. Each template is
 * built on first use and shared by all instances. The Parcel path wraps the same encoding as one
 * byte array, and equals, hashCode and display all follow the tag order.
 */
package com.duowan.HUYA;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 动态附件，存放内容、链接、数据等
 */
public class MomentAttachment  extends JceStruct implements Cloneable, Parcelable{
    /**
     * These templates are shared by every instance. Each one starts null and gets a single
     * placeholder element the first time readFrom needs it.
     */
    static ArrayList<MomentUrl> cache_sUrl;
    static byte[] cache_sData;
    static ArrayList<MomentAtContent> cache_vAtContent;
    static ArrayList<String> cache_vAttachLink;
    static ArrayList<MomentUrl> cache_vAction;
    public static final Creator<MomentAttachment> CREATOR = new Creator<MomentAttachment>() {
        @Override
        public MomentAttachment createFromParcel(Parcel in) {
            // Reads the single byte array that writeToParcel wrote, then lets readFrom decode it
            // tag by tag.
            byte[] data = in.createByteArray();
            JceInputStream jceStream = new JceInputStream();
            jceStream.warp(data);
            MomentAttachment ret = new MomentAttachment();
            ret.readFrom(jceStream);
            return ret;
        }

        @Override
        public MomentAttachment[] newArray(int size) {
            return new MomentAttachment[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel holds only a byte array and no file descriptors.
        return 0;
    }

    public MomentAttachment() {
    }

    public MomentAttachment(int iType, String sContent, ArrayList<MomentUrl> sUrl, int iDataType, byte[] sData, ArrayList<MomentAtContent> vAtContent, ArrayList<String> vAttachLink, String sVoteId, long lVideoId, ArrayList<MomentUrl> vAction) {
        this.iType = iType;
        this.sContent = sContent;
        this.sUrl = sUrl;
        this.iDataType = iDataType;
        this.sData = sData;
        this.vAtContent = vAtContent;
        this.vAttachLink = vAttachLink;
        this.sVoteId = sVoteId;
        this.lVideoId = lVideoId;
        this.vAction = vAction;
    }

    public int iType = 0;
    public String sContent = "";
    /**
     * Holds a list of MomentUrl items under tag 2. It is null by default, so writeTo omits that
     * tag until the list is set.
     */
    public ArrayList<MomentUrl> sUrl = null;
    public int iDataType = 0;
    /**
     * Raw bytes, null by default, so tag 4 is written only when data has been assigned.
     */
    public byte[] sData = null;
    public ArrayList<MomentAtContent> vAtContent = null;
    public ArrayList<String> vAttachLink = null;
    public String sVoteId = "";
    public long lVideoId = 0L;
    public ArrayList<MomentUrl> vAction = null;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires the exact same class, so subclasses never compare equal.
        if (null == obj || getClass() != obj.getClass())
            return false;
        MomentAttachment other = (MomentAttachment) obj;
        return (JceUtil.equals(iType, other.iType)) && (JceUtil.equals(sContent, other.sContent)) && (JceUtil.equals(sUrl, other.sUrl)) && (JceUtil.equals(iDataType, other.iDataType)) && (JceUtil.equals(sData, other.sData)) && (JceUtil.equals(vAtContent, other.vAtContent)) && (JceUtil.equals(vAttachLink, other.vAttachLink)) && (JceUtil.equals(sVoteId, other.sVoteId)) && (JceUtil.equals(lVideoId, other.lVideoId)) && (JceUtil.equals(vAction, other.vAction));
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, in tag order.
        int[] cellHashCode={JceUtil.hashCode(iType), JceUtil.hashCode(sContent), JceUtil.hashCode(sUrl), JceUtil.hashCode(iDataType), JceUtil.hashCode(sData), JceUtil.hashCode(vAtContent), JceUtil.hashCode(vAttachLink), JceUtil.hashCode(sVoteId), JceUtil.hashCode(lVideoId), JceUtil.hashCode(vAction)};
        return Arrays.hashCode(cellHashCode);
    }

    @Override
    public Object clone() {
        Object o = null;
        try{
            // Makes a shallow copy, so the clone shares the same lists and the same sData array,
            // and changing one changes the other. The catch is unreachable because the class
            // implements Cloneable.
            o = super.clone();
        }catch(CloneNotSupportedException e) {}
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iType, 0);
        // Null references are skipped, while iType, iDataType and lVideoId are always written.
        // With every field at its default, only tags 0, 1, 3, 7 and 8 appear, because the four
        // lists and sData start null and the two strings start non-null.
        if (null != sContent) {
            _os.write(sContent, 1);
        }
        if (null != sUrl) {
            _os.write(sUrl, 2);
        }
        _os.write(iDataType, 3);
        if (null != sData) {
            _os.write(sData, 4);
        }
        if (null != vAtContent) {
            _os.write(vAtContent, 5);
        }
        if (null != vAttachLink) {
            _os.write(vAttachLink, 6);
        }
        if (null != sVoteId) {
            _os.write(sVoteId, 7);
        }
        _os.write(lVideoId, 8);
        if (null != vAction) {
            _os.write(vAction, 9);
        }
    }

    /**
     * Every tag is optional. Each list or array read receives its template, and each number
     * receives its current value as the fallback.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.iType = _is.read(iType, 0, false);
        this.sContent = _is.readString(1, false);
        // The placeholder MomentUrl only marks the item type that tag 2 decodes to.
        if (null == cache_sUrl) {
            cache_sUrl = new ArrayList<MomentUrl>();
            MomentUrl url = new MomentUrl();
            cache_sUrl.add(url);
        }
        this.sUrl = _is.read(cache_sUrl, 2, false);
        this.iDataType = _is.read(iDataType, 3, false);
        // A one-byte template marks tag 4 as a byte array.
        if (null == cache_sData) {
            cache_sData = new byte[1];
            cache_sData[0] = 0;
        }
        this.sData = _is.read(cache_sData, 4, false);
        // Marks tag 5 as a list of MomentAtContent, which that class decodes with its own
        // readFrom.
        if (null == cache_vAtContent) {
            cache_vAtContent = new ArrayList<MomentAtContent>();
            MomentAtContent content = new MomentAtContent();
            cache_vAtContent.add(content);
        }
        this.vAtContent = _is.read(cache_vAtContent, 5, false);
        // An element holding an empty string marks tag 6 as a list of strings.
        if (null == cache_vAttachLink) {
            cache_vAttachLink = new ArrayList<String>();
            cache_vAttachLink.add("");
        }
        this.vAttachLink = _is.read(cache_vAttachLink, 6, false);
        this.sVoteId = _is.readString(7, false);
        this.lVideoId = _is.read(lVideoId, 8, false);
        // Uses its own template, separate from cache_sUrl, even though both lists hold MomentUrl
        // items.
        if (null == cache_vAction) {
            cache_vAction = new ArrayList<MomentUrl>();
            MomentUrl url = new MomentUrl();
            cache_vAction.add(url);
        }
        this.vAction = _is.read(cache_vAction, 9, false);
    }

    public void display(StringBuilder _os, int _level) {
        // Appends all ten fields with their names to _os at indentation _level, in tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iType, "iType");
        _ds.display(sContent, "sContent");
        _ds.display(sUrl, "sUrl");
        _ds.display(iDataType, "iDataType");
        _ds.display(sData, "sData");
        _ds.display(vAtContent, "vAtContent");
        _ds.display(vAttachLink, "vAttachLink");
        _ds.display(sVoteId, "sVoteId");
        _ds.display(lVideoId, "lVideoId");
        _ds.display(vAction, "vAction");
    }

    @Override
    public void writeToParcel(Parcel _oParcel, int _flags) {
        // Encodes through writeTo, so the parcel bytes follow the same tag layout that CREATOR
        // reads back.
        JceOutputStream jos = new JceOutputStream();
        writeTo(jos);
        byte[] jceBytes = jos.toByteArray();
        _oParcel.writeByteArray(jceBytes);
    }

    public java.lang.String className() {
        return "HUYA.MomentAttachment";
    }

    public java.lang.String fullClassName() {
        return "com.duowan.HUYA.MomentAttachment";
    }
}
