/*
 * Carries three request values (a nested UserId struct, an int and a String) and converts them to
 * and from the Jce tagged encoding and an Android Parcel. writeTo emits tags 0 to 2 and omits the
 * two reference fields when they are null. readFrom decodes the same tags through the setters,
 * using a static UserId shared by all instances as the template for tag 0. The Parcel form is just
 * the Jce bytes, written by writeToParcel and decoded again by CREATOR.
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

public class NFTVAdReq extends JceStruct implements Cloneable, Parcelable {
    /**
     * Created by the first readFrom call and then shared by all instances, as the template that
     * makes the stream decode tag 0 as a UserId.
     */
    static UserId cache_tId;
    public static final Creator<NFTVAdReq> CREATOR = new Creator<NFTVAdReq>() {
        // Decodes the single byte array that writeToParcel stored into a new default request.
        public NFTVAdReq createFromParcel(Parcel parcel) {
            byte[] readByteArray = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(readByteArray);
            NFTVAdReq req = new NFTVAdReq();
            req.readFrom(jceInputStream);
            return req;
        }

        public NFTVAdReq[] newArray(int size) {
            return new NFTVAdReq[size];
        }
    };
    public String sDeviceInfo = "";
    public int iType = 0;
    public UserId tId = null;

    public int describeContents() {
        return 0;
    }

    /**
     * Runs the setters with the field initializers' values, so a default request has a null tId
     * and iType 0.
     */
    public NFTVAdReq() {
        setTId(this.tId);
        setIType(this.iType);
        setSDeviceInfo(this.sDeviceInfo);
    }

    public NFTVAdReq(UserId userId, int iType, String sDeviceInfo) {
        setTId(userId);
        setIType(iType);
        setSDeviceInfo(sDeviceInfo);
    }

    public UserId getTId() {
        return this.tId;
    }

    public void setTId(UserId userId) {
        this.tId = userId;
    }

    public int getIType() {
        return this.iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public String getSDeviceInfo() {
        return this.sDeviceInfo;
    }

    public void setSDeviceInfo(String sDeviceInfo) {
        this.sDeviceInfo = sDeviceInfo;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NFTVAdReq req = (NFTVAdReq) obj;
        // Field order here matches hashCode, so objects that compare equal also hash alike.
        if (!JceUtil.equals(this.tId, req.tId) || !JceUtil.equals(this.iType, req.iType) || !JceUtil.equals(this.sDeviceInfo, req.sDeviceInfo)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tId), JceUtil.hashCode(this.iType), JceUtil.hashCode(this.sDeviceInfo)});
    }

    public Object clone() {
        try {
            return (NFTVAdReq) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Tags 0, 1 and 2 must stay in step with readFrom; the nested UserId is written through its
     * own struct encoding.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        UserId userId = this.tId;
        // A null tId writes nothing, leaving tag 0 absent from the output.
        if (userId != null) {
            jceOutputStream.write((JceStruct) userId, 0);
        }
        jceOutputStream.write(this.iType, 1);
        String deviceInfo = this.sDeviceInfo;
        // A null string is skipped as well, so an encoded request can consist of tag 1 alone.
        if (deviceInfo != null) {
            jceOutputStream.write(deviceInfo, 2);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // Lazy one-time creation; every later read reuses this same template instance.
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        setTId((UserId) jceInputStream.read((JceStruct) cache_tId, 0, false));
        setIType(jceInputStream.read(this.iType, 1, false));
        // Reads tag 2 as a string; the false flag makes the tag optional.
        setSDeviceInfo(jceInputStream.readString(2, false));
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display((JceStruct) this.tId, "tId");
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.sDeviceInfo, "sDeviceInfo");
    }

    /**
     * Encodes through writeTo and hands the bytes to the Parcel as one array, the format CREATOR
     * expects.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        JceOutputStream jceOutputStream = new JceOutputStream();
        writeTo(jceOutputStream);
        byte[] byteArray = jceOutputStream.toByteArray();
        parcel.writeByteArray(byteArray);
    }

    public String className() {
        return "HUYA.NFTVAdReq";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVAdReq";
    }
}
