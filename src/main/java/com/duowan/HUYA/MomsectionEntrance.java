/*
 * Holds one entry point to a moment section: its id, name, iIsHotSection as an int, an icon string
 * and a list of EntranceVideoBase items. writeTo and readFrom share tags 0 to 4 in field order,
 * with the video list read against a static one-element sample list. writeToParcel and CREATOR
 * pass the JCE bytes through a parcel as a single byte array, so parceling always goes through
 * writeTo and readFrom.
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
 * 瞬间专区入口信息
 */
public class MomsectionEntrance extends JceStruct implements Cloneable ,Parcelable {
    /**
     * sSectionId is a string here, unlike the long lSectionId in MomentSectionInfo, so the two
     * cannot be compared directly.
     */
    public String sSectionId = "";
    public String sSectionName = "";
    public int iIsHotSection = 0;
    public String sSectionIcon = "";
    /**
     * Starts null, so a default instance writes tags 0 to 3 only.
     */
    public ArrayList<EntranceVideoBase> vRollVideo = null;

    public MomsectionEntrance() {
    }

    public MomsectionEntrance(String sSectionId, String sSectionName, int iIsHotSection, String sSectionIcon, ArrayList<EntranceVideoBase> vRollVideo) {
        this.sSectionId = sSectionId;
        this.sSectionName = sSectionName;
        this.iIsHotSection = iIsHotSection;
        this.sSectionIcon = sSectionIcon;
        this.vRollVideo = vRollVideo;
    }

    /**
     * Compares all five fields, including the video list, after requiring the same runtime class.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MomsectionEntrance that = (MomsectionEntrance) o;
        return (
                JceUtil.equals(this.sSectionId, that.sSectionId) &&
                JceUtil.equals(this.sSectionName, that.sSectionName) &&
                JceUtil.equals(this.iIsHotSection, that.iIsHotSection) &&
                JceUtil.equals(this.sSectionIcon, that.sSectionIcon) &&
                JceUtil.equals(this.vRollVideo, that.vRollVideo)
        );
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sSectionId),
                JceUtil.hashCode(this.sSectionName),
                JceUtil.hashCode(this.iIsHotSection),
                JceUtil.hashCode(this.sSectionIcon),
                JceUtil.hashCode(this.vRollVideo)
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
     * iIsHotSection always goes out at tag 2, and the strings and list only when non-null, so tag
     * 4 is absent whenever vRollVideo is null.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.sSectionId != null) {
            _os.write(this.sSectionId, 0);
        }
        if (this.sSectionName != null) {
            _os.write(this.sSectionName, 1);
        }
        _os.write(this.iIsHotSection, 2);
        if (this.sSectionIcon != null) {
            _os.write(this.sSectionIcon, 3);
        }
        if (this.vRollVideo != null) {
            _os.write(this.vRollVideo, 4);
        }
    }

    static public final Parcelable.Creator<MomsectionEntrance> CREATOR = new Parcelable.Creator<MomsectionEntrance>(){
        @Override
        public MomsectionEntrance createFromParcel(Parcel _p) {
            byte[] _b = _p.createByteArray();
            JceInputStream _is = new JceInputStream();
            _is.warp(_b);
            MomsectionEntrance _o = new MomsectionEntrance();
            _o.readFrom(_is);
            return _o;
        }

        @Override
        public MomsectionEntrance[] newArray(int _n) {
            return new MomsectionEntrance[_n];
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
     * Static sample shared by every instance and created on first use; its single default
     * EntranceVideoBase is handed to the reader for tag 4.
     */
    static ArrayList<EntranceVideoBase> cache_vRollVideo;
    public void readFrom(JceInputStream _is) {
        this.sSectionId = _is.readString(0, false);
        this.sSectionName = _is.readString(1, false);
        this.iIsHotSection = _is.read(this.iIsHotSection, 2, false);
        this.sSectionIcon = _is.readString(3, false);
        if (null == cache_vRollVideo) {
            cache_vRollVideo = new ArrayList<EntranceVideoBase>();
            EntranceVideoBase _mbd0 = new EntranceVideoBase();
            cache_vRollVideo.add(_mbd0);
        }
        // The result is assigned directly, so whatever the reader returns for tag 4, including
        // when the tag is absent, replaces the previous list.
        this.vRollVideo = _is.read(cache_vRollVideo, 4, false);
    }

    public String className() {
        return "HUYA.MomsectionEntrance";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomsectionEntrance";
    }
    
    /**
     * Appends each field under its own name, in tag order, at the given indent level.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sSectionId, "sSectionId");
        _ds.display(this.sSectionName, "sSectionName");
        _ds.display(this.iIsHotSection, "iIsHotSection");
        _ds.display(this.sSectionIcon, "sSectionIcon");
        _ds.display(this.vRollVideo, "vRollVideo");
    }

}
