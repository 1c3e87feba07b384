/*
 * Holds a request made of a user identity, an lPid and an iGid, and converts it to and from JCE
 * bytes. writeTo emits the fields under tags 0, 1 and 2, and readFrom reads them back under the
 * same tags, so the two must change together. Android parceling reuses that encoding:
 * writeToParcel stores the encoded bytes as one byte array, and CREATOR decodes them into a fresh
 * instance. The static cache_tId is shared by every instance and serves only as a type template
 * during decoding.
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

public class GetExpressionEmoticonPackageReq extends JceStruct implements Cloneable, Parcelable {
    /**
     * Prototype passed to is.read so the stream decodes tag 0 as a UserId; it is built on the
     * first readFrom call and then reused.
     */
    static UserId cache_tId;
    public static final Parcelable.Creator<GetExpressionEmoticonPackageReq> CREATOR = new Parcelable.Creator<GetExpressionEmoticonPackageReq>() {
        @Override
        public GetExpressionEmoticonPackageReq createFromParcel(Parcel source) {
            // Reads back the single byte array written by writeToParcel, so the parcel layout must
            // stay one array per object.
            byte[] data = source.createByteArray();
            JceInputStream is = new JceInputStream();
            is.warp(data);
            GetExpressionEmoticonPackageReq req = new GetExpressionEmoticonPackageReq();
            req.readFrom(is);
            return req;
        }
        @Override
        public GetExpressionEmoticonPackageReq[] newArray(int size) {
            return new GetExpressionEmoticonPackageReq[size];
        }
    };

    public int iGid;

    public long lPid;

    public UserId tId;

    public GetExpressionEmoticonPackageReq() {
        // tId starts null, so a default-built request leaves tag 0 out of its encoding until a
        // user is set.
        this.tId = null;
        this.lPid = 0L;
        this.iGid = 0;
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
        GetExpressionEmoticonPackageReq stuObjc = (GetExpressionEmoticonPackageReq) obj;
        if (JceUtil.equals(this.tId, stuObjc.tId) && JceUtil.equals(this.lPid, stuObjc.lPid) && JceUtil.equals(this.iGid, stuObjc.iGid)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, in the same order. Arrays.hashCode
        // folds them as ((31 + h0) * 31 + h1) * 31 + h2, so field hashes 1, 2 and 3 give 30817.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lPid), JceUtil.hashCode(this.iGid)});
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // A refused clone yields null rather than an exception, so callers must check the
            // result.
            return null;
        }
    }

    public GetExpressionEmoticonPackageReq(UserId tId, long lPid, int iGid) {
        this.tId = tId;
        this.lPid = lPid;
        this.iGid = iGid;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        UserId userId = this.tId;
        // A null tId is skipped, which leaves tag 0 absent; lPid and iGid are primitives and are
        // always written.
        if (userId != null) {
            os.write((JceStruct) userId, 0);
        }
        os.write(this.lPid, 1);
        os.write(this.iGid, 2);
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The false argument is the required flag, so these tags are read as optional; the tag
        // numbers must match those used in writeTo.
        this.tId = (UserId) is.read((JceStruct) cache_tId, 0, false);
        this.lPid = is.read(this.lPid, 1, false);
        this.iGid = is.read(this.iGid, 2, false);
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display((JceStruct) this.tId, "tId");
        _os.display(this.lPid, "lPid");
        _os.display(this.iGid, "iGid");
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
        return "HUYA.GetExpressionEmoticonPackageReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetExpressionEmoticonPackageReq";
    }
}
