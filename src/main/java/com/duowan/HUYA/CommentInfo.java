/*
 * Describes one comment with its ids, author details, counters, status flags and lists of replies,
 * attachments, tags and corner marks, and encodes it in the Jce tagged binary format. writeTo and
 * readFrom must use the same tag numbers, and both jump from 16 to 20. readFrom relies on four
 * static prototype lists, built lazily on first use and then shared by every instance, to tell the
 * reader each list's element type. Replies are themselves CommentInfo values, so encoding and
 * decoding recurse through vComment. Parcel transport reuses writeTo and readFrom through a single
 * byte array.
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
 * 点评信息
 */
public class CommentInfo extends JceStruct implements Cloneable, Parcelable {
    // Element prototypes telling the Jce reader which type each list holds
    static ArrayList<CommentInfo> cache_vComment;
    static ArrayList<CommentAttach> cache_vCommentAttach;
    static ArrayList<CommentCornerMark> cache_vCornerMark;
    static ArrayList<String> cache_vTags;
    public static final Parcelable.Creator<CommentInfo> CREATOR = new Parcelable.Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel parcel) {
            // The array holds the whole comment, nested replies included, exactly as writeToParcel
            // serialized it.
            byte[] createByteArray = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(createByteArray);
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.readFrom(jceInputStream);
            return commentInfo;
        }

        @Override
        public CommentInfo[] newArray(int i) {
            return new CommentInfo[i];
        }
    };
    public long lComId = 0;
    public long lParentId = 0;
    public long lMomId = 0;
    public long lUid = 0;
    public String sNickName = "";
    public String sIconUrl = "";
    public String sContent = "";
    public int iCTime = 0;
    public int iFavorCount = 0;
    public int iReplyCount = 0;
    /**
     * Stays null until set or read, and writeTo omits tag 10 while it is null, so an empty list
     * and no list encode differently.
     */
    public ArrayList<CommentInfo> vComment = null;
    public long lReplyToComId = 0;
    public long lReplyToUid = 0;
    public String sReplyToNickName = "";
    public int iStatus = 0;
    public int iOpt = 0;
    public int iFavoredByOnwer = 0;
    public int iTopStatus = 0;
    /**
     * Like vComment, these three lists start null and are left out of the stream while null.
     */
    public ArrayList<CommentAttach> vCommentAttach = null;
    public ArrayList<String> vTags = null;
    public ArrayList<CommentCornerMark> vCornerMark = null;

    public String className() {
        return "HUYA.CommentInfo";
    }

    @Override
    public void display(StringBuilder sb, int i) {
        // Prints all 21 fields in declaration order at indent level i.
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.lComId, "lComId");
        jceDisplayer.display(this.lParentId, "lParentId");
        jceDisplayer.display(this.lMomId, "lMomId");
        jceDisplayer.display(this.lUid, "lUid");
        jceDisplayer.display(this.sNickName, "sNickName");
        jceDisplayer.display(this.sIconUrl, "sIconUrl");
        jceDisplayer.display(this.sContent, "sContent");
        jceDisplayer.display(this.iCTime, "iCTime");
        jceDisplayer.display(this.iFavorCount, "iFavorCount");
        jceDisplayer.display(this.iReplyCount, "iReplyCount");
        jceDisplayer.display(this.vComment, "vComment");
        jceDisplayer.display(this.lReplyToComId, "lReplyToComId");
        jceDisplayer.display(this.lReplyToUid, "lReplyToUid");
        jceDisplayer.display(this.sReplyToNickName, "sReplyToNickName");
        jceDisplayer.display(this.iStatus, "iStatus");
        jceDisplayer.display(this.iOpt, "iOpt");
        jceDisplayer.display(this.iFavoredByOnwer, "iFavoredByOnwer");
        jceDisplayer.display(this.iTopStatus, "iTopStatus");
        jceDisplayer.display(this.vCommentAttach, "vCommentAttach");
        jceDisplayer.display(this.vTags, "vTags");
        jceDisplayer.display(this.vCornerMark, "vCornerMark");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CommentInfo commentInfo = (CommentInfo) obj;
        // Compares all 21 fields, the four lists included. hashCode mixes the same 21 fields, so
        // equal comments hash alike; any new field must be added to both methods.
        return JceUtil.equals(this.lComId, commentInfo.lComId) && JceUtil.equals(this.lParentId, commentInfo.lParentId) && JceUtil.equals(this.lMomId, commentInfo.lMomId) && JceUtil.equals(this.lUid, commentInfo.lUid) && JceUtil.equals(this.sNickName, commentInfo.sNickName) && JceUtil.equals(this.sIconUrl, commentInfo.sIconUrl) && JceUtil.equals(this.sContent, commentInfo.sContent) && JceUtil.equals(this.iCTime, commentInfo.iCTime) && JceUtil.equals(this.iFavorCount, commentInfo.iFavorCount) && JceUtil.equals(this.iReplyCount, commentInfo.iReplyCount) && JceUtil.equals(this.vComment, commentInfo.vComment) && JceUtil.equals(this.lReplyToComId, commentInfo.lReplyToComId) && JceUtil.equals(this.lReplyToUid, commentInfo.lReplyToUid) && JceUtil.equals(this.sReplyToNickName, commentInfo.sReplyToNickName) && JceUtil.equals(this.iStatus, commentInfo.iStatus) && JceUtil.equals(this.iOpt, commentInfo.iOpt) && JceUtil.equals(this.iFavoredByOnwer, commentInfo.iFavoredByOnwer) && JceUtil.equals(this.iTopStatus, commentInfo.iTopStatus) && JceUtil.equals(this.vCommentAttach, commentInfo.vCommentAttach) && JceUtil.equals(this.vTags, commentInfo.vTags) && JceUtil.equals(this.vCornerMark, commentInfo.vCornerMark);
    }

    public String fullClassName() {
        return "com.duowan.HUYA.CommentInfo";
    }

    @Override
    public int hashCode() {
        // Each field is reduced to an int by JceUtil.hashCode, and Arrays.hashCode combines the 21
        // results by position, so their order in this array matters.
        return Arrays.hashCode(new Object[]{Integer.valueOf(JceUtil.hashCode(this.lComId)), Integer.valueOf(JceUtil.hashCode(this.lParentId)), Integer.valueOf(JceUtil.hashCode(this.lMomId)), Integer.valueOf(JceUtil.hashCode(this.lUid)), Integer.valueOf(JceUtil.hashCode(this.sNickName)), Integer.valueOf(JceUtil.hashCode(this.sIconUrl)), Integer.valueOf(JceUtil.hashCode(this.sContent)), Integer.valueOf(JceUtil.hashCode(this.iCTime)), Integer.valueOf(JceUtil.hashCode(this.iFavorCount)), Integer.valueOf(JceUtil.hashCode(this.iReplyCount)), Integer.valueOf(JceUtil.hashCode(this.vComment)), Integer.valueOf(JceUtil.hashCode(this.lReplyToComId)), Integer.valueOf(JceUtil.hashCode(this.lReplyToUid)), Integer.valueOf(JceUtil.hashCode(this.sReplyToNickName)), Integer.valueOf(JceUtil.hashCode(this.iStatus)), Integer.valueOf(JceUtil.hashCode(this.iOpt)), Integer.valueOf(JceUtil.hashCode(this.iFavoredByOnwer)), Integer.valueOf(JceUtil.hashCode(this.iTopStatus)), Integer.valueOf(JceUtil.hashCode(this.vCommentAttach)), Integer.valueOf(JceUtil.hashCode(this.vTags)), Integer.valueOf(JceUtil.hashCode(this.vCornerMark))});
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies field references only, so the clone shares all four lists with
            // the original, and a reply added to one appears in the other.
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public CommentInfo() {
    }

    /**
     * Stores the given strings and lists by reference. Nulls are accepted and only cause writeTo
     * to leave those tags out.
     */
    public CommentInfo(long lComId, long lParentId, long lMomId, long lUid, String sNickName, String sIconUrl, String sContent, int iCTime, int iFavorCount, int iReplyCount, ArrayList<CommentInfo> vComment, long lReplyToComId, long lReplyToUid, String sReplyToNickName, int iStatus, int iOpt, int iFavoredByOnwer, int iTopStatus, ArrayList<CommentAttach> vCommentAttach, ArrayList<String> vTags, ArrayList<CommentCornerMark> vCornerMark) {
        this.lComId = lComId;
        this.lParentId = lParentId;
        this.lMomId = lMomId;
        this.lUid = lUid;
        this.sNickName = sNickName;
        this.sIconUrl = sIconUrl;
        this.sContent = sContent;
        this.iCTime = iCTime;
        this.iFavorCount = iFavorCount;
        this.iReplyCount = iReplyCount;
        this.vComment = vComment;
        this.lReplyToComId = lReplyToComId;
        this.lReplyToUid = lReplyToUid;
        this.sReplyToNickName = sReplyToNickName;
        this.iStatus = iStatus;
        this.iOpt = iOpt;
        this.iFavoredByOnwer = iFavoredByOnwer;
        this.iTopStatus = iTopStatus;
        this.vCommentAttach = vCommentAttach;
        this.vTags = vTags;
        this.vCornerMark = vCornerMark;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Numeric fields are written on every call; only the strings and lists are guarded against
        // null.
        jceOutputStream.write(this.lComId, 0);
        jceOutputStream.write(this.lParentId, 1);
        jceOutputStream.write(this.lMomId, 2);
        jceOutputStream.write(this.lUid, 3);
        String nickName = this.sNickName;
        if (nickName != null) {
            jceOutputStream.write(nickName, 4);
        }
        String iconUrl = this.sIconUrl;
        if (iconUrl != null) {
            jceOutputStream.write(iconUrl, 5);
        }
        String content = this.sContent;
        if (content != null) {
            jceOutputStream.write(content, 6);
        }
        jceOutputStream.write(this.iCTime, 7);
        jceOutputStream.write(this.iFavorCount, 8);
        jceOutputStream.write(this.iReplyCount, 9);
        ArrayList<CommentInfo> comments = this.vComment;
        if (comments != null) {
            // Each element is itself a CommentInfo, so a reply tree is encoded to its full depth,
            // with each reply carrying its own tag 10 list.
            jceOutputStream.write(comments, 10);
        }
        jceOutputStream.write(this.lReplyToComId, 11);
        jceOutputStream.write(this.lReplyToUid, 12);
        String replyToNickName = this.sReplyToNickName;
        if (replyToNickName != null) {
            jceOutputStream.write(replyToNickName, 13);
        }
        jceOutputStream.write(this.iStatus, 14);
        jceOutputStream.write(this.iOpt, 15);
        jceOutputStream.write(this.iFavoredByOnwer, 16);
        // Tags 17 to 19 are used by neither writeTo nor readFrom, and both place iTopStatus at tag
        // 20.
        jceOutputStream.write(this.iTopStatus, 20);
        ArrayList<CommentAttach> commentAttaches = this.vCommentAttach;
        if (commentAttaches != null) {
            jceOutputStream.write(commentAttaches, 21);
        }
        ArrayList<String> tags = this.vTags;
        if (tags != null) {
            jceOutputStream.write(tags, 22);
        }
        ArrayList<CommentCornerMark> cornerMarks = this.vCornerMark;
        if (cornerMarks != null) {
            jceOutputStream.write(cornerMarks, 23);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Every read passes false for required, so any tag may be missing. Numeric reads fall back
        // to the current value: a fresh instance decoded from a stream without tag 8 keeps
        // iFavorCount at 0.
        this.lComId = jceInputStream.read(this.lComId, 0, false);
        this.lParentId = jceInputStream.read(this.lParentId, 1, false);
        this.lMomId = jceInputStream.read(this.lMomId, 2, false);
        this.lUid = jceInputStream.read(this.lUid, 3, false);
        // String reads take no fallback, so a missing tag replaces the "" default with whatever
        // readString returns for an absent tag.
        this.sNickName = jceInputStream.readString(4, false);
        this.sIconUrl = jceInputStream.readString(5, false);
        this.sContent = jceInputStream.readString(6, false);
        this.iCTime = jceInputStream.read(this.iCTime, 7, false);
        this.iFavorCount = jceInputStream.read(this.iFavorCount, 8, false);
        this.iReplyCount = jceInputStream.read(this.iReplyCount, 9, false);
        // The prototype is built once and then reused. It holds a bare CommentInfo, whose
        // constructor builds no prototype of its own, so creating it cannot recurse.
        if (cache_vComment == null) {
            cache_vComment = new ArrayList<>();
            cache_vComment.add(new CommentInfo());
        }
        // The result replaces vComment outright. It is not merged with any list the instance
        // already held.
        this.vComment = (ArrayList) jceInputStream.read(cache_vComment, 10, false);
        this.lReplyToComId = jceInputStream.read(this.lReplyToComId, 11, false);
        this.lReplyToUid = jceInputStream.read(this.lReplyToUid, 12, false);
        this.sReplyToNickName = jceInputStream.readString(13, false);
        this.iStatus = jceInputStream.read(this.iStatus, 14, false);
        this.iOpt = jceInputStream.read(this.iOpt, 15, false);
        this.iFavoredByOnwer = jceInputStream.read(this.iFavoredByOnwer, 16, false);
        this.iTopStatus = jceInputStream.read(this.iTopStatus, 20, false);
        if (cache_vCommentAttach == null) {
            cache_vCommentAttach = new ArrayList<>();
            cache_vCommentAttach.add(new CommentAttach());
        }
        this.vCommentAttach = (ArrayList) jceInputStream.read(cache_vCommentAttach, 21, false);
        if (cache_vTags == null) {
            cache_vTags = new ArrayList<>();
            // A single string element is enough to mark this list's element type as String.
            cache_vTags.add("");
        }
        this.vTags = (ArrayList) jceInputStream.read(cache_vTags, 22, false);
        if (cache_vCornerMark == null) {
            cache_vCornerMark = new ArrayList<>();
            cache_vCornerMark.add(new CommentCornerMark());
        }
        this.vCornerMark = (ArrayList) jceInputStream.read(cache_vCornerMark, 23, false);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Serializes the whole comment, nested replies and lists included, into the one byte array
        // that CREATOR reads back.
        JceOutputStream jceOutputStream = new JceOutputStream();
        writeTo(jceOutputStream);
        parcel.writeByteArray(jceOutputStream.toByteArray());
    }
}
