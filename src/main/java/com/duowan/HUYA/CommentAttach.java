/*
 * Holds one attachment of a comment, made of an integer type, a content string and a file digest
 * string, and converts it to and from the Jce tagged binary format. writeTo and readFrom are the
 * two ends of one layout using tags 0 to 2. The Parcelable side reuses them: writeToParcel packs
 * the Jce bytes into a single byte array, and CREATOR unwraps that array and fills a new instance
 * through readFrom.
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

public class CommentAttach extends JceStruct implements Cloneable, Parcelable {
    public static final Parcelable.Creator<CommentAttach> CREATOR = new Parcelable.Creator<CommentAttach>() {
        @Override
        public CommentAttach createFromParcel(Parcel parcel) {
            // The parcel carries the struct as one opaque byte array written by writeToParcel, not
            // as separate per-field entries.
            byte[] createByteArray = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(createByteArray);
            CommentAttach commentAttach = new CommentAttach();
            commentAttach.readFrom(jceInputStream);
            return commentAttach;
        }

        @Override
        public CommentAttach[] newArray(int i) {
            return new CommentAttach[i];
        }
    };
    public int iType = 0;
    public String sContent = "";
    public String sFileMD5 = "";

    public String className() {
        return "HUYA.CommentAttach";
    }

    @Override
    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.sContent, "sContent");
        jceDisplayer.display(this.sFileMD5, "sFileMD5");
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
        CommentAttach commentAttach = (CommentAttach) obj;
        // Compares the same three fields that hashCode mixes, so equal attachments hash alike; a
        // new field must be added to both methods.
        return JceUtil.equals(this.iType, commentAttach.iType) && JceUtil.equals(this.sContent, commentAttach.sContent) && JceUtil.equals(this.sFileMD5, commentAttach.sFileMD5);
    }

    public String fullClassName() {
        return "com.duowan.HUYA.CommentAttach";
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(JceUtil.hashCode(this.iType)), Integer.valueOf(JceUtil.hashCode(this.sContent)), Integer.valueOf(JceUtil.hashCode(this.sFileMD5))});
    }

    @Override
    public Object clone() {
        try {
            // Object.clone makes a shallow copy, and with only an int and strings the copy has no
            // mutable state shared with the original.
            return super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    public CommentAttach() {
    }

    public CommentAttach(int iType, String sContent, String sFileMD5) {
        this.iType = iType;
        this.sContent = sContent;
        this.sFileMD5 = sFileMD5;
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // Tag numbers here must match those in readFrom. A null string is skipped rather than
        // written, so its tag is absent from the stream.
        jceOutputStream.write(this.iType, 0);
        String content = this.sContent;
        if (content != null) {
            jceOutputStream.write(content, 1);
        }
        String fileMD5 = this.sFileMD5;
        if (fileMD5 != null) {
            jceOutputStream.write(fileMD5, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The current field value is passed as the default, so a fresh instance keeps 0 when tag 0
        // is absent. The string reads get no fallback, so a missing tag gives whatever readString
        // returns instead of the "" initialiser.
        this.iType = jceInputStream.read(this.iType, 0, false);
        this.sContent = jceInputStream.readString(1, false);
        this.sFileMD5 = jceInputStream.readString(2, false);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        JceOutputStream jceOutputStream = new JceOutputStream();
        writeTo(jceOutputStream);
        parcel.writeByteArray(jceOutputStream.toByteArray());
    }
}
