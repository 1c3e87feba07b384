/*
 * Holds a corner mark for a comment as an integer id plus a content string, and round-trips it
 * through the Jce tagged binary format with tags 0 and 1. Parcelable support is layered on top:
 * writeToParcel serializes through writeTo into one byte array, and CREATOR wraps that array in a
 * JceInputStream and fills a fresh instance through readFrom.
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

public class CommentCornerMark extends JceStruct implements Cloneable, Parcelable {
    public static final Parcelable.Creator<CommentCornerMark> CREATOR = new Parcelable.Creator<CommentCornerMark>() {
        @Override
        public CommentCornerMark createFromParcel(Parcel parcel) {
            // Reads back exactly the one byte array that writeToParcel wrote; the two sides agree
            // only on this single-blob layout.
            byte[] createByteArray = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(createByteArray);
            CommentCornerMark commentCornerMark = new CommentCornerMark();
            commentCornerMark.readFrom(jceInputStream);
            return commentCornerMark;
        }

        @Override
        public CommentCornerMark[] newArray(int i) {
            return new CommentCornerMark[i];
        }
    };
    public int iId = 0;
    public String sContent = "";

    public String className() {
        return "HUYA.CommentCornerMark";
    }

    @Override
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.iId, "iId");
        jceDisplayer.display(this.sContent, "sContent");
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
        CommentCornerMark commentCornerMark = (CommentCornerMark) obj;
        // Uses the same two fields as hashCode, so marks that compare equal also share a hash.
        return JceUtil.equals(this.iId, commentCornerMark.iId) && JceUtil.equals(this.sContent, commentCornerMark.sContent);
    }

    public String fullClassName() {
        return "com.duowan.HUYA.CommentCornerMark";
    }

    @Override
    public int hashCode() {
        // Each field is reduced to an int by JceUtil.hashCode, and Arrays.hashCode then combines
        // the two results by position.
        return Arrays.hashCode(new Object[]{Integer.valueOf(JceUtil.hashCode(this.iId)), Integer.valueOf(JceUtil.hashCode(this.sContent))});
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public CommentCornerMark() {
    }

    public CommentCornerMark(int iId, String sContent) {
        this.iId = iId;
        this.sContent = sContent;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // A null sContent is left out. For example, a mark built as (5, null) is encoded as tag 0
        // alone.
        jceOutputStream.write(this.iId, 0);
        String content = this.sContent;
        if (content != null) {
            jceOutputStream.write(content, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Passing iId as the default keeps its current value when tag 0 is missing. readString
        // takes no such fallback, so a missing tag 1 replaces the "" default.
        this.iId = jceInputStream.read(this.iId, 0, false);
        this.sContent = jceInputStream.readString(1, false);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        JceOutputStream jceOutputStream = new JceOutputStream();
        writeTo(jceOutputStream);
        // The Jce bytes go into the parcel as one array, which createFromParcel reads back with
        // createByteArray.
        parcel.writeByteArray(jceOutputStream.toByteArray());
    }
}
