/*
 * Holds a response made of a MomentLuckyDrawInfo and a condition string, and converts it to and
 * from JCE bytes under tags 0 and 1. readFrom must use the same tags as writeTo. For Android
 * parceling, writeToParcel stores the JCE bytes as one byte array, and CREATOR decodes them into a
 * fresh instance. cache_tDrawInfo is a static decoding template shared by every instance.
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

public class GetLuckyDrawInfoRsp extends JceStruct implements Cloneable, Parcelable {
    /**
     * Handed to is.read as the sample type for tag 0; it is created lazily on the first readFrom
     * and kept for later reads.
     */
    static MomentLuckyDrawInfo cache_tDrawInfo;
    public static final Parcelable.Creator<GetLuckyDrawInfoRsp> CREATOR = new Parcelable.Creator<GetLuckyDrawInfoRsp>() {
        @Override
        public GetLuckyDrawInfoRsp createFromParcel(Parcel source) {
            byte[] data = source.createByteArray();
            JceInputStream is = new JceInputStream();
            is.warp(data);
            GetLuckyDrawInfoRsp req = new GetLuckyDrawInfoRsp();
            req.readFrom(is);
            return req;
        }
        @Override
        public GetLuckyDrawInfoRsp[] newArray(int size) {
            return new GetLuckyDrawInfoRsp[size];
        }
    };

    public String sCondition;

    public MomentLuckyDrawInfo tDrawInfo;

    public GetLuckyDrawInfoRsp() {
        // With these defaults, encoding writes only tag 1 (the empty sCondition), because a null
        // tDrawInfo is skipped.
        this.tDrawInfo = null;
        this.sCondition = "";
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GetLuckyDrawInfoRsp stuObjc = (GetLuckyDrawInfoRsp) obj;
        if (JceUtil.equals(this.tDrawInfo, stuObjc.tDrawInfo) && JceUtil.equals(this.sCondition, stuObjc.sCondition)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Combines the two fields that equals compares, so equal objects share a hash. With field
        // hashes 1 and 2, the result is (31 + 1) * 31 + 2 = 994.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tDrawInfo), JceUtil.hashCode(this.sCondition)});
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Returns null instead of throwing when cloning is refused.
            return null;
        }
    }

    public GetLuckyDrawInfoRsp(MomentLuckyDrawInfo tDrawInfo, String sCondition) {
        this.tDrawInfo = tDrawInfo;
        this.sCondition = sCondition;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        MomentLuckyDrawInfo momentLuckyDrawInfo = this.tDrawInfo;
        // Both fields are objects, so either one is absent from the bytes when it is null.
        if (momentLuckyDrawInfo != null) {
            os.write((JceStruct) momentLuckyDrawInfo, 0);
        }
        String str = this.sCondition;
        if (str != null) {
            os.write(str, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_tDrawInfo == null) {
            cache_tDrawInfo = new MomentLuckyDrawInfo();
        }
        this.tDrawInfo = (MomentLuckyDrawInfo) is.read((JceStruct) cache_tDrawInfo, 0, false);
        // Tag 1 is read as a string, matching the string written under tag 1 in writeTo.
        this.sCondition = is.readString(1, false);
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display((JceStruct) this.tDrawInfo, "tDrawInfo");
        _os.display(this.sCondition, "sCondition");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        byte[] data = os.toByteArray();
        dest.writeByteArray(data);
    }

    public String className() {
        return "HUYA.GetLuckyDrawInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetLuckyDrawInfoRsp";
    }
}
