/*
 * Holds a request made of a user identity and an lPid, and converts it to and from JCE bytes under
 * tags 0 and 1. Unlike the sibling structs, the fields are set through setTId and setLPid in both
 * constructors and in readFrom, and they are also exposed as public fields. writeToParcel stores
 * the JCE bytes as one parcel byte array, and CREATOR decodes them into a new instance. cache_tId
 * is a static decoding template shared by all instances.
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

public class GetNFTVLivingInfoReq extends JceStruct implements Cloneable, Parcelable {
    /**
     * Sample UserId given to is.read so that tag 0 decodes as that type; it is made on the first
     * readFrom and reused afterwards.
     */
    static UserId cache_tId;
    public static final Parcelable.Creator<GetNFTVLivingInfoReq> CREATOR = new Parcelable.Creator<GetNFTVLivingInfoReq>() {
        @Override
        public GetNFTVLivingInfoReq createFromParcel(Parcel source) {
            byte[] data = source.createByteArray();
            JceInputStream is = new JceInputStream();
            is.warp(data);
            GetNFTVLivingInfoReq req = new GetNFTVLivingInfoReq();
            req.readFrom(is);
            return req;
        }
        @Override
        public GetNFTVLivingInfoReq[] newArray(int size) {
            return new GetNFTVLivingInfoReq[size];
        }
    };

    public long lPid;

    public UserId tId;

    public GetNFTVLivingInfoReq() {
        // A default request has no user, so its encoding carries only lPid under tag 1.
        setTId(null);
        setLPid(0L);
    }

    public UserId getTId() {
        return this.tId;
    }

    public void setTId(UserId tId) {
        this.tId = tId;
    }

    public long getLPid() {
        return this.lPid;
    }

    public void setLPid(long lPid) {
        this.lPid = lPid;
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
        GetNFTVLivingInfoReq stuObjc = (GetNFTVLivingInfoReq) obj;
        if (JceUtil.equals(this.tId, stuObjc.tId) && JceUtil.equals(this.lPid, stuObjc.lPid)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. Field hashes 1 and 2 give (31 + 1) * 31 + 2 = 994.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.lPid)});
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public GetNFTVLivingInfoReq(UserId tId, long lPid) {
        setTId(tId);
        setLPid(lPid);
    }

    @Override
    public void writeTo(JceOutputStream os) {
        UserId userId = this.tId;
        // tId is omitted when it is null; the primitive lPid is always written.
        if (userId != null) {
            os.write((JceStruct) userId, 0);
        }
        os.write(this.lPid, 1);
    }

    @Override
    public void readFrom(JceInputStream is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        setTId((UserId) is.read((JceStruct) cache_tId, 0, false));
        // Tag 1 must stay in step with writeTo, and the value read goes through setLPid just as in
        // the constructors.
        setLPid(is.read(this.lPid, 1, false));
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display((JceStruct) this.tId, "tId");
        _os.display(this.lPid, "lPid");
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
        // Short name without the package prefix, unlike fullClassName.
        return "HUYA.GetNFTVLivingInfoReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetNFTVLivingInfoReq";
    }
}
