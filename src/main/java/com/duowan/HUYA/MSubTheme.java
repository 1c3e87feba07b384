/*
 * Holds one sub-theme record with its list of MHotRecGameInfo items, and converts it to and from
 * the JCE binary encoding. writeTo and readFrom give each of the ten fields a fixed tag from 0 to
 * 9. The Parcel path reuses that encoding: writeToParcel stores the encoded object as one byte
 * array, and CREATOR decodes that array through readFrom. equals, hashCode and display walk the
 * same ten fields in tag order, so a new field has to be added to every one of these methods under
 * an unused tag.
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
 * 子主题及推荐游戏数据
 */
public class MSubTheme  extends JceStruct implements Cloneable, Parcelable{
    /**
     * Shared by every instance. On the first readFrom it becomes a one-element template list,
     * which tells the stream to decode tag 7 as a list of MHotRecGameInfo.
     */
    static ArrayList<MHotRecGameInfo> cache_vRecGame;
    public static final Creator<MSubTheme> CREATOR = new Creator<MSubTheme>() {
        @Override
        public MSubTheme createFromParcel(Parcel in) {
            // Reads the single byte array that writeToParcel wrote, so both sides must stay in
            // step.
            byte[] data = in.createByteArray();
            JceInputStream jceStream = new JceInputStream();
            jceStream.warp(data);
            MSubTheme ret = new MSubTheme();
            ret.readFrom(jceStream);
            return ret;
        }

        @Override
        public MSubTheme[] newArray(int size) {
            return new MSubTheme[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because the parcel carries only a byte array and no file descriptors.
        return 0;
    }

    public MSubTheme() {
    }

    public MSubTheme(int iId, String sName, String sIcon, String sAction, int iViewType, String sActionText, String sTraceId, ArrayList<MHotRecGameInfo> vRecGame, int iThemeType, int iSite) {
        this.iId = iId;
        this.sName = sName;
        this.sIcon = sIcon;
        this.sAction = sAction;
        this.iViewType = iViewType;
        this.sActionText = sActionText;
        this.sTraceId = sTraceId;
        this.vRecGame = vRecGame;
        this.iThemeType = iThemeType;
        this.iSite = iSite;
    }

    public int iId = 0;
    public String sName = "";
    public String sIcon = "";
    public String sAction = "";
    public int iViewType = 0;
    public String sActionText = "";
    public String sTraceId = "";
    /**
     * Stays null until it is set or decoded. While it is null, writeTo leaves tag 7 out.
     */
    public ArrayList<MHotRecGameInfo> vRecGame = null;
    public int iThemeType = 0;
    public int iSite = 0;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Requires the exact same class, so an instance of a subclass never equals an MSubTheme.
        if (null == obj || getClass() != obj.getClass())
            return false;
        MSubTheme other = (MSubTheme) obj;
        return (JceUtil.equals(iId, other.iId)) && (JceUtil.equals(sName, other.sName)) && (JceUtil.equals(sIcon, other.sIcon)) && (JceUtil.equals(sAction, other.sAction)) && (JceUtil.equals(iViewType, other.iViewType)) && (JceUtil.equals(sActionText, other.sActionText)) && (JceUtil.equals(sTraceId, other.sTraceId)) && (JceUtil.equals(vRecGame, other.vRecGame)) && (JceUtil.equals(iThemeType, other.iThemeType)) && (JceUtil.equals(iSite, other.iSite));
    }

    @Override
    public int hashCode() {
        // Hashes the ten fields that equals compares, in tag order, and combines them with
        // Arrays.hashCode.
        int[] cellHashCode={JceUtil.hashCode(iId), JceUtil.hashCode(sName), JceUtil.hashCode(sIcon), JceUtil.hashCode(sAction), JceUtil.hashCode(iViewType), JceUtil.hashCode(sActionText), JceUtil.hashCode(sTraceId), JceUtil.hashCode(vRecGame), JceUtil.hashCode(iThemeType), JceUtil.hashCode(iSite)};
        return Arrays.hashCode(cellHashCode);
    }

    @Override
    public Object clone() {
        Object o = null;
        try{
            // Makes a shallow copy, so the clone shares the same vRecGame list. The catch cannot
            // run, because the class implements Cloneable.
            o = super.clone();
        }catch(CloneNotSupportedException e) {}
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iId, 0);
        // Null strings and lists are skipped, which leaves their tags out of the stream; the ints
        // are always written. For example, with sTraceId null the output holds tags 0 to 5 and 7
        // to 9.
        if (null != sName) {
            _os.write(sName, 1);
        }
        if (null != sIcon) {
            _os.write(sIcon, 2);
        }
        if (null != sAction) {
            _os.write(sAction, 3);
        }
        _os.write(iViewType, 4);
        if (null != sActionText) {
            _os.write(sActionText, 5);
        }
        if (null != sTraceId) {
            _os.write(sTraceId, 6);
        }
        if (null != vRecGame) {
            _os.write(vRecGame, 7);
        }
        _os.write(iThemeType, 8);
        _os.write(iSite, 9);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is read as optional. For each int, the current field value is passed in as the
        // fallback.
        this.iId = _is.read(iId, 0, false);
        this.sName = _is.readString(1, false);
        this.sIcon = _is.readString(2, false);
        this.sAction = _is.readString(3, false);
        this.iViewType = _is.read(iViewType, 4, false);
        this.sActionText = _is.readString(5, false);
        this.sTraceId = _is.readString(6, false);
        // Builds the template only once; later reads reuse the same static list.
        if (null == cache_vRecGame) {
            cache_vRecGame = new ArrayList<MHotRecGameInfo>();
            MHotRecGameInfo info = new MHotRecGameInfo();
            cache_vRecGame.add(info);
        }
        this.vRecGame = _is.read(cache_vRecGame, 7, false);
        this.iThemeType = _is.read(iThemeType, 8, false);
        this.iSite = _is.read(iSite, 9, false);
    }

    /**
     * Appends each field and its name to _os at indentation _level, in tag order.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iId, "iId");
        _ds.display(sName, "sName");
        _ds.display(sIcon, "sIcon");
        _ds.display(sAction, "sAction");
        _ds.display(iViewType, "iViewType");
        _ds.display(sActionText, "sActionText");
        _ds.display(sTraceId, "sTraceId");
        _ds.display(vRecGame, "vRecGame");
        _ds.display(iThemeType, "iThemeType");
        _ds.display(iSite, "iSite");
    }

    @Override
    public void writeToParcel(Parcel _oParcel, int _flags) {
        // Encodes through writeTo, so the parcel bytes use the same tag layout that CREATOR reads
        // back.
        JceOutputStream jos = new JceOutputStream();
        writeTo(jos);
        byte[] jceBytes = jos.toByteArray();
        _oParcel.writeByteArray(jceBytes);
    }

    public java.lang.String className() {
        return "HUYA.MSubTheme";
    }

    public java.lang.String fullClassName() {
        return "com.duowan.HUYA.MSubTheme";
    }
}
