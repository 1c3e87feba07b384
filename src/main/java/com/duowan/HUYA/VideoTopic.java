/*
 * Carries a video topic record of twenty-four fields (nine strings, ten ints and five lists) and
 * converts it to and from JCE tagged binary form under tags 0 to 23. writeTo and readFrom walk the
 * tags in ascending order. The constructor, equals, hashCode and display follow that same tag
 * order rather than the order in which the fields are declared. Lists are decoded against static
 * sample lists that readFrom builds on first use and then shares across all instances. The
 * Parcelable support puts the bytes from writeTo into a parcel byte array.
 */
package com.duowan.HUYA;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;
import com.dallevex.nftv.protocol.UserBase;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoTopic extends JceStruct implements Cloneable, Parcelable {
    public static final Creator<VideoTopic> CREATOR = new Creator<VideoTopic>() {
        // Decodes a parcel by taking the byte array written by writeToParcel and running readFrom
        // over it.
        public VideoTopic createFromParcel(Parcel _in) {
            byte[] v = _in.createByteArray();
            JceInputStream is = new JceInputStream();
            is.warp(v);
            VideoTopic r = new VideoTopic();
            r.readFrom(is);
            return r;
        }

        public VideoTopic[] newArray(int size) {
            return new VideoTopic[size];
        }
    };
    /**
     * These static templates are used only by readFrom. Each holds one sample element whose type
     * tells the stream how to decode the list entries; they start null and are filled on the first
     * read.
     */
    static ArrayList<String> cache_vRelatedKeyword = null;
    static ArrayList<Long> cache_vRelatedPid = null;
    static ArrayList<Integer> cache_vSort = null;
    static ArrayList<UserBase> cache_vTalker = null;
    static ArrayList<MomentInfo> cache_vVideoMoments = null;
    /**
     * Strings default to empty and lists to null, so a fresh instance writes every string and int
     * tag but no list tags.
     */
    public String sCatagray = "";
    public String sDetailUrl = "";
    public String sShortTitle = "";
    public String sTag = "";
    public String sTopicBrief = "";
    public String sTopicCover = "";
    public String sTopicTitle = "";
    public String sTopicUrl = "";
    public String sTopicVideoTitle = "";
    public int iDefaultSort = 0;
    public int iDisplayEnchance = 0;
    public int iEnableHotSort = 0;
    public int iRankType = 0;
    public int iTemplateType = 0;
    public int iTopicComments = 0;
    public int iTopicId = 0;
    public int iTopicVideoNum = 0;
    public int iTopicViews = 0;
    public int iWeight = 0;
    /**
     * The constructor stores the lists it receives without copying them, and a null list is left
     * out of the encoding.
     */
    public ArrayList<MomentInfo> vVideoMoments = null;
    public ArrayList<Long> vRelatedPid = null;
    public ArrayList<Integer> vSort = null;
    public ArrayList<UserBase> vTalker = null;
    public ArrayList<String> vRelatedKeyword = null;

    public VideoTopic() {
    }

    /**
     * Parameters follow tag order 0 to 23, not the field declaration order, so each argument's
     * position equals its tag number in writeTo; for example, the seventh argument, vVideoMoments,
     * is tag 6.
     */
    public VideoTopic(int iTopicId, String sTopicTitle, int iTopicVideoNum, String sTopicCover, String sTopicVideoTitle, String sTopicUrl, ArrayList<MomentInfo> vVideoMoments, ArrayList<Long> vRelatedPid, String sTopicBrief, int iTopicViews, int iTopicComments, int iWeight, String sShortTitle, int iEnableHotSort, String sDetailUrl, ArrayList<Integer> vSort, int iDefaultSort, String sCatagray, int iRankType, String sTag, ArrayList<UserBase> vTalker, int iDisplayEnchance, ArrayList<String> vRelatedKeyword, int iTemplateType) {
        this.iTopicId = iTopicId;
        this.sTopicTitle = sTopicTitle;
        this.iTopicVideoNum = iTopicVideoNum;
        this.sTopicCover = sTopicCover;
        this.sTopicVideoTitle = sTopicVideoTitle;
        this.sTopicUrl = sTopicUrl;
        this.vVideoMoments = vVideoMoments;
        this.vRelatedPid = vRelatedPid;
        this.sTopicBrief = sTopicBrief;
        this.iTopicViews = iTopicViews;
        this.iTopicComments = iTopicComments;
        this.iWeight = iWeight;
        this.sShortTitle = sShortTitle;
        this.iEnableHotSort = iEnableHotSort;
        this.sDetailUrl = sDetailUrl;
        this.vSort = vSort;
        this.iDefaultSort = iDefaultSort;
        this.sCatagray = sCatagray;
        this.iRankType = iRankType;
        this.sTag = sTag;
        this.vTalker = vTalker;
        this.iDisplayEnchance = iDisplayEnchance;
        this.vRelatedKeyword = vRelatedKeyword;
        this.iTemplateType = iTemplateType;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoTopic t = (VideoTopic) o;
        // All twenty-four fields must match, compared in tag order; the list fields are passed
        // whole to JceUtil.equals.
        if (JceUtil.equals(this.iTopicId, t.iTopicId) && JceUtil.equals(this.sTopicTitle, t.sTopicTitle) && JceUtil.equals(this.iTopicVideoNum, t.iTopicVideoNum) && JceUtil.equals(this.sTopicCover, t.sTopicCover) && JceUtil.equals(this.sTopicVideoTitle, t.sTopicVideoTitle) && JceUtil.equals(this.sTopicUrl, t.sTopicUrl) && JceUtil.equals(this.vVideoMoments, t.vVideoMoments) && JceUtil.equals(this.vRelatedPid, t.vRelatedPid) && JceUtil.equals(this.sTopicBrief, t.sTopicBrief) && JceUtil.equals(this.iTopicViews, t.iTopicViews) && JceUtil.equals(this.iTopicComments, t.iTopicComments) && JceUtil.equals(this.iWeight, t.iWeight) && JceUtil.equals(this.sShortTitle, t.sShortTitle) && JceUtil.equals(this.iEnableHotSort, t.iEnableHotSort) && JceUtil.equals(this.sDetailUrl, t.sDetailUrl) && JceUtil.equals(this.vSort, t.vSort) && JceUtil.equals(this.iDefaultSort, t.iDefaultSort) && JceUtil.equals(this.sCatagray, t.sCatagray) && JceUtil.equals(this.iRankType, t.iRankType) && JceUtil.equals(this.sTag, t.sTag) && JceUtil.equals(this.vTalker, t.vTalker) && JceUtil.equals(this.iDisplayEnchance, t.iDisplayEnchance) && JceUtil.equals(this.vRelatedKeyword, t.vRelatedKeyword) && JceUtil.equals(this.iTemplateType, t.iTemplateType)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Hashes the same twenty-four fields as equals, in the same order, so equal objects get
        // equal hashes.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iTopicId), JceUtil.hashCode(this.sTopicTitle), JceUtil.hashCode(this.iTopicVideoNum), JceUtil.hashCode(this.sTopicCover), JceUtil.hashCode(this.sTopicVideoTitle), JceUtil.hashCode(this.sTopicUrl), JceUtil.hashCode(this.vVideoMoments), JceUtil.hashCode(this.vRelatedPid), JceUtil.hashCode(this.sTopicBrief), JceUtil.hashCode(this.iTopicViews), JceUtil.hashCode(this.iTopicComments), JceUtil.hashCode(this.iWeight), JceUtil.hashCode(this.sShortTitle), JceUtil.hashCode(this.iEnableHotSort), JceUtil.hashCode(this.sDetailUrl), JceUtil.hashCode(this.vSort), JceUtil.hashCode(this.iDefaultSort), JceUtil.hashCode(this.sCatagray), JceUtil.hashCode(this.iRankType), JceUtil.hashCode(this.sTag), JceUtil.hashCode(this.vTalker), JceUtil.hashCode(this.iDisplayEnchance), JceUtil.hashCode(this.vRelatedKeyword), JceUtil.hashCode(this.iTemplateType)});
    }

    public Object clone() {
        try {
            // Object.clone gives a shallow copy, so the copy shares the lists and their elements
            // with the original; null is returned only if CloneNotSupportedException is thrown.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        // Ints are written every time, while strings and lists are written only when non-null. For
        // example, a default instance writes tags 0 to 5, 8 to 14, 16 to 19, 21 and 23, and leaves
        // out 6, 7, 15, 20 and 22.
        _os.write(this.iTopicId, 0);
        if (this.sTopicTitle != null) {
            _os.write(this.sTopicTitle, 1);
        }
        _os.write(this.iTopicVideoNum, 2);
        if (this.sTopicCover != null) {
            _os.write(this.sTopicCover, 3);
        }
        if (this.sTopicVideoTitle != null) {
            _os.write(this.sTopicVideoTitle, 4);
        }
        if (this.sTopicUrl != null) {
            _os.write(this.sTopicUrl, 5);
        }
        if (this.vVideoMoments != null) {
            _os.write(this.vVideoMoments, 6);
        }
        if (this.vRelatedPid != null) {
            _os.write(this.vRelatedPid, 7);
        }
        if (this.sTopicBrief != null) {
            _os.write(this.sTopicBrief, 8);
        }
        _os.write(this.iTopicViews, 9);
        _os.write(this.iTopicComments, 10);
        _os.write(this.iWeight, 11);
        if (this.sShortTitle != null) {
            _os.write(this.sShortTitle, 12);
        }
        _os.write(this.iEnableHotSort, 13);
        if (this.sDetailUrl != null) {
            _os.write(this.sDetailUrl, 14);
        }
        if (this.vSort != null) {
            _os.write(this.vSort, 15);
        }
        _os.write(this.iDefaultSort, 16);
        if (this.sCatagray != null) {
            _os.write(this.sCatagray, 17);
        }
        _os.write(this.iRankType, 18);
        if (this.sTag != null) {
            _os.write(this.sTag, 19);
        }
        if (this.vTalker != null) {
            _os.write(this.vTalker, 20);
        }
        _os.write(this.iDisplayEnchance, 21);
        if (this.vRelatedKeyword != null) {
            _os.write(this.vRelatedKeyword, 22);
        }
        _os.write(this.iTemplateType, 23);
    }

    public void readFrom(JceInputStream _is) {
        // Every field is read as optional, in the same ascending tag order that writeTo uses; the
        // int reads pass the current value as the default for an absent tag.
        this.iTopicId = _is.read(this.iTopicId, 0, false);
        this.sTopicTitle = _is.readString(1, false);
        this.iTopicVideoNum = _is.read(this.iTopicVideoNum, 2, false);
        this.sTopicCover = _is.readString(3, false);
        this.sTopicVideoTitle = _is.readString(4, false);
        this.sTopicUrl = _is.readString(5, false);
        // Builds the element template once, with a single MomentInfo marking the element type;
        // later calls reuse it.
        if (cache_vVideoMoments == null) {
            cache_vVideoMoments = new ArrayList<>();
            cache_vVideoMoments.add(new MomentInfo());
        }
        // The stream's result is cast to the raw ArrayList type before it is assigned.
        this.vVideoMoments = (ArrayList) _is.read(cache_vVideoMoments, 6, false);
        if (cache_vRelatedPid == null) {
            cache_vRelatedPid = new ArrayList<>();
            // A boxed Long zero serves as the element sample for the list at tag 7.
            cache_vRelatedPid.add(Long.valueOf(0));
        }
        this.vRelatedPid = (ArrayList) _is.read(cache_vRelatedPid, 7, false);
        this.sTopicBrief = _is.readString(8, false);
        this.iTopicViews = _is.read(this.iTopicViews, 9, false);
        this.iTopicComments = _is.read(this.iTopicComments, 10, false);
        this.iWeight = _is.read(this.iWeight, 11, false);
        this.sShortTitle = _is.readString(12, false);
        this.iEnableHotSort = _is.read(this.iEnableHotSort, 13, false);
        this.sDetailUrl = _is.readString(14, false);
        if (cache_vSort == null) {
            cache_vSort = new ArrayList<>();
            // The same pattern applies to tag 15, with an Integer sample for vSort.
            cache_vSort.add(Integer.valueOf(0));
        }
        this.vSort = (ArrayList) _is.read(cache_vSort, 15, false);
        this.iDefaultSort = _is.read(this.iDefaultSort, 16, false);
        this.sCatagray = _is.readString(17, false);
        this.iRankType = _is.read(this.iRankType, 18, false);
        this.sTag = _is.readString(19, false);
        if (cache_vTalker == null) {
            cache_vTalker = new ArrayList<>();
            // A UserBase instance is the element sample for the list at tag 20.
            cache_vTalker.add(new UserBase());
        }
        this.vTalker = (ArrayList) _is.read(cache_vTalker, 20, false);
        this.iDisplayEnchance = _is.read(this.iDisplayEnchance, 21, false);
        if (cache_vRelatedKeyword == null) {
            cache_vRelatedKeyword = new ArrayList<>();
            // An empty-string sample marks tag 22 as a list of strings.
            cache_vRelatedKeyword.add("");
        }
        this.vRelatedKeyword = (ArrayList) _is.read(cache_vRelatedKeyword, 22, false);
        // Tag 23 is the last field in both writeTo and readFrom.
        this.iTemplateType = _is.read(this.iTemplateType, 23, false);
    }

    public void display(StringBuilder _os, int _level) {
        // Appends each field and its name to the builder at the given indent level, in tag order.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iTopicId, "iTopicId");
        _ds.display(this.sTopicTitle, "sTopicTitle");
        _ds.display(this.iTopicVideoNum, "iTopicVideoNum");
        _ds.display(this.sTopicCover, "sTopicCover");
        _ds.display(this.sTopicVideoTitle, "sTopicVideoTitle");
        _ds.display(this.sTopicUrl, "sTopicUrl");
        _ds.display(this.vVideoMoments, "vVideoMoments");
        _ds.display(this.vRelatedPid, "vRelatedPid");
        _ds.display(this.sTopicBrief, "sTopicBrief");
        _ds.display(this.iTopicViews, "iTopicViews");
        _ds.display(this.iTopicComments, "iTopicComments");
        _ds.display(this.iWeight, "iWeight");
        _ds.display(this.sShortTitle, "sShortTitle");
        _ds.display(this.iEnableHotSort, "iEnableHotSort");
        _ds.display(this.sDetailUrl, "sDetailUrl");
        _ds.display(this.vSort, "vSort");
        _ds.display(this.iDefaultSort, "iDefaultSort");
        _ds.display(this.sCatagray, "sCatagray");
        _ds.display(this.iRankType, "iRankType");
        _ds.display(this.sTag, "sTag");
        _ds.display(this.vTalker, "vTalker");
        _ds.display(this.iDisplayEnchance, "iDisplayEnchance");
        _ds.display(this.vRelatedKeyword, "vRelatedKeyword");
        _ds.display(this.iTemplateType, "iTemplateType");
    }

    public void writeToParcel(Parcel parcel, int flags) {
        JceOutputStream _out = new JceOutputStream();
        writeTo(_out);
        // The parcel holds only the JCE byte array, which CREATOR decodes back through readFrom.
        parcel.writeByteArray(_out.toByteArray());
    }

    public int describeContents() {
        return 0;
    }

    public String className() {
        // Returns the struct name without the Java package prefix, while fullClassName returns the
        // fully qualified Java name.
        return "HUYA.VideoTopic";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.VideoTopic";
    }
}
