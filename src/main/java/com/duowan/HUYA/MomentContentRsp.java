/*
 * Carries a response made of a moment, its vote data, a list of verified identities and lucky-draw
 * info, and converts it to and from the JCE format and Android parcels. readFrom decodes tags 0 to
 * 3 into the four fields, using shared static prototypes so the stream knows each tag's type, and
 * writeTo emits the same tags, skipping any field that is null. writeToParcel and CREATOR reuse
 * that encoding by storing the whole JCE output as one parcel byte array, so a change to tags or
 * field order affects both paths at once.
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

public class MomentContentRsp extends JceStruct implements Cloneable, Parcelable {
    /**
     * These static prototypes are only read by readFrom as type hints and are built lazily on
     * first decode, then shared by all instances.
     */
    static GetLuckyDrawInfoRsp cache_tDrawInfo;
    static MomentInfo cache_tMoment;
    static MomentVoteInfo cache_tVote;
    static ArrayList<VerifiedIdentity> cache_vVerifiedIdentity;
    public static final Parcelable.Creator<MomentContentRsp> CREATOR = new Parcelable.Creator<MomentContentRsp>() {
        public MomentContentRsp createFromParcel(Parcel parcel) {
            // Expects the single byte array produced by writeToParcel; anything else in the parcel
            // at this point would be decoded as JCE data.
            byte[] data = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(data);
            MomentContentRsp momentContentRsp = new MomentContentRsp();
            momentContentRsp.readFrom(jceInputStream);
            return momentContentRsp;
        }

        public MomentContentRsp[] newArray(int i) {
            return new MomentContentRsp[i];
        }
    };
    public GetLuckyDrawInfoRsp tDrawInfo = null;
    public MomentInfo tMoment = null;
    public MomentVoteInfo tVote = null;
    public ArrayList<VerifiedIdentity> vVerifiedIdentity = null;

    public MomentContentRsp() {
    }

    public MomentContentRsp(MomentInfo tMoment, MomentVoteInfo tVote, ArrayList<VerifiedIdentity> vVerifiedIdentity, GetLuckyDrawInfoRsp tDrawInfo) {
        this.tMoment = tMoment;
        this.tVote = tVote;
        this.vVerifiedIdentity = vVerifiedIdentity;
        this.tDrawInfo = tDrawInfo;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MomentContentRsp momentContentRsp = (MomentContentRsp) obj;
        // Field order and set match hashCode, keeping the two methods consistent.
        return JceUtil.equals(this.tMoment, momentContentRsp.tMoment) && JceUtil.equals(this.tVote, momentContentRsp.tVote) && JceUtil.equals(this.vVerifiedIdentity, momentContentRsp.vVerifiedIdentity) && JceUtil.equals(this.tDrawInfo, momentContentRsp.tDrawInfo);
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public Object clone() {
        try {
            return (MomentContentRsp) super.clone();
        } catch (CloneNotSupportedException unused) {
            // Returns null rather than propagating the exception.
            return null;
        }
    }

    @Override  // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public int hashCode() {
        // The casts pick the JceStruct overload of JceUtil.hashCode for the three struct fields,
        // while the list uses its own overload.
        return Arrays.hashCode(new int[]{JceUtil.hashCode((JceStruct) this.tMoment), JceUtil.hashCode((JceStruct) this.tVote), JceUtil.hashCode(this.vVerifiedIdentity), JceUtil.hashCode((JceStruct) this.tDrawInfo)});
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display((JceStruct) this.tMoment, "tMoment");
        jceDisplayer.display((JceStruct) this.tVote, "tVote");
        jceDisplayer.display(this.vVerifiedIdentity, "vVerifiedIdentity");
        jceDisplayer.display((JceStruct) this.tDrawInfo, "tDrawInfo");
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Each prototype is created only when still null, so the allocation happens once per class
        // rather than per decode.
        if (cache_tMoment == null) {
            cache_tMoment = new MomentInfo();
        }
        this.tMoment = (MomentInfo)jceInputStream.read((JceStruct) cache_tMoment, 0, false);
        if (cache_tVote == null) {
            cache_tVote = new MomentVoteInfo();
        }
        this.tVote = (MomentVoteInfo)jceInputStream.read((JceStruct) cache_tVote, 1, false);
        if (cache_vVerifiedIdentity == null) {
            // A list prototype holds one sample element so the stream can tell that tag 2 is a
            // list of VerifiedIdentity; an empty list would carry no element type.
            cache_vVerifiedIdentity = new ArrayList<>();
            cache_vVerifiedIdentity.add(new VerifiedIdentity());
        }
        // The raw ArrayList cast is unchecked; the element type rests on the sample element placed
        // in the prototype.
        this.vVerifiedIdentity = (ArrayList)jceInputStream.read(cache_vVerifiedIdentity, 2, false);
        if (cache_tDrawInfo == null) {
            cache_tDrawInfo = new GetLuckyDrawInfoRsp();
        }
        this.tDrawInfo = (GetLuckyDrawInfoRsp)jceInputStream.read((JceStruct) cache_tDrawInfo, 3, false);
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        MomentInfo momentInfo = this.tMoment;
        // Each null field is omitted from the stream, so a peer reading these bytes sees the tag
        // as absent rather than as an empty value.
        if (momentInfo != null) {
            jceOutputStream.write((JceStruct) momentInfo, 0);
        }
        MomentVoteInfo momentVoteInfo = this.tVote;
        if (momentVoteInfo != null) {
            jceOutputStream.write((JceStruct) momentVoteInfo, 1);
        }
        ArrayList<VerifiedIdentity> identities = this.vVerifiedIdentity;
        if (identities != null) {
            jceOutputStream.write(identities, 2);
        }
        GetLuckyDrawInfoRsp getLuckyDrawInfoRsp = this.tDrawInfo;
        if (getLuckyDrawInfoRsp != null) {
            jceOutputStream.write((JceStruct) getLuckyDrawInfoRsp, 3);
        }
    }

    @Override  // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        JceOutputStream jceOutputStream = new JceOutputStream();
        writeTo(jceOutputStream);
        byte[] byteArray = jceOutputStream.toByteArray();
        parcel.writeByteArray(byteArray);
    }

    public String className() {
        return "HUYA.MomentContentRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomentContentRsp";
    }
}
