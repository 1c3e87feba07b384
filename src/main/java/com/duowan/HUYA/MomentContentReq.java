/*
 * Holds a request made of a user id, a moment id, a video id and a flag, and moves it between
 * objects, the JCE wire format and Android parcels. writeTo emits the four fields under tags 0 to
 * 3, and readFrom decodes the same tags back into the fields. writeToParcel and CREATOR wrap that
 * JCE encoding in a single parcel byte array, so both parcel paths depend on writeTo and readFrom
 * agreeing on tags.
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

public class MomentContentReq extends JceStruct implements Cloneable, Parcelable {
    /**
     * Prototype that readFrom passes to the stream so it knows which struct type tag 0 holds; it
     * is created lazily on the first decode and shared by every instance.
     */
    static UserId cache_tId;
    public static final Parcelable.Creator<MomentContentReq> CREATOR = new Parcelable.Creator<MomentContentReq>() {
        public MomentContentReq createFromParcel(Parcel parcel) {
            // Reads back the one byte array that writeToParcel wrote, so the parcel must hold
            // exactly that payload at this position.
            byte[] data = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(data);
            MomentContentReq momentContentReq = new MomentContentReq();
            momentContentReq.readFrom(jceInputStream);
            return momentContentReq;
        }

        public MomentContentReq[] newArray(int i) {
            return new MomentContentReq[i];
        }
    };
    public int iFreeFlag = 0;
    public long lMomId = 0;
    public long lVideoId = 0;
    public UserId tId = null;

    public MomentContentReq() {
    }

    public MomentContentReq(UserId tId, long lMomId, long lVideoId, int iFreeFlag) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.lVideoId = lVideoId;
        this.iFreeFlag = iFreeFlag;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MomentContentReq momentContentReq = (MomentContentReq) obj;
        // Compares the same four fields that hashCode hashes, which keeps equal objects on equal
        // hash codes.
        return JceUtil.equals(this.tId, momentContentReq.tId) && JceUtil.equals(this.lMomId, momentContentReq.lMomId) && JceUtil.equals(this.lVideoId, momentContentReq.lVideoId) && JceUtil.equals(this.iFreeFlag, momentContentReq.iFreeFlag);
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public Object clone() {
        try {
            return (MomentContentReq) super.clone();
        } catch (CloneNotSupportedException unused) {
            // Yields null instead of throwing, so callers must check the result before casting or
            // using it.
            return null;
        }
    }

    @Override  // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public int hashCode() {
        // Arrays.hashCode folds the four field hashes as 31*h + x starting from h = 1, so changing
        // the array order changes every hash.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lMomId), JceUtil.hashCode(this.lVideoId), JceUtil.hashCode(this.iFreeFlag)});
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display((JceStruct) this.tId, "tId");
        jceDisplayer.display(this.lMomId, "lMomId");
        jceDisplayer.display(this.lVideoId, "lVideoId");
        jceDisplayer.display(this.iFreeFlag, "iFreeFlag");
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The false argument marks each tag optional; the tag numbers here must stay in step with
        // writeTo and with the peer that produced the bytes.
        this.tId = (UserId)jceInputStream.read((JceStruct) cache_tId, 0, false);
        this.lMomId = jceInputStream.read(this.lMomId, 1, false);
        this.lVideoId = jceInputStream.read(this.lVideoId, 2, false);
        this.iFreeFlag = jceInputStream.read(this.iFreeFlag, 3, false);
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // A null tId is left out of the stream, while the three numeric fields are always written,
        // even when zero.
        if (userId != null) {
            jceOutputStream.write((JceStruct) userId, 0);
        }
        jceOutputStream.write(this.lMomId, 1);
        jceOutputStream.write(this.lVideoId, 2);
        jceOutputStream.write(this.iFreeFlag, 3);
    }

    @Override  // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        JceOutputStream jceOutputStream = new JceOutputStream();
        writeTo(jceOutputStream);
        byte[] byteArray = jceOutputStream.toByteArray();
        parcel.writeByteArray(byteArray);
    }

    public String className() {
        return "HUYA.MomentContentReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomentContentReq";
    }
}
