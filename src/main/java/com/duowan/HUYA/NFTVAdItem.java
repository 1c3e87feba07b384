/*
 * Holds five values and converts them between the object, the Jce tagged binary encoding and an
 * Android Parcel. writeTo writes the fields under tags 0 to 4, and readFrom reads the same tags in
 * the same order through the setters. The Parcel path stores exactly the bytes that writeTo
 * produces, so the Parcel form and the Jce form always agree. One static template array is shared
 * by every instance and is used only to guide the decoding of tag 3.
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

public class NFTVAdItem extends JceStruct implements Cloneable, Parcelable {
    /**
     * Created by the first readFrom call and reused by every later call on any instance; its
     * content never becomes field data, it only tells the stream to decode a byte array.
     */
    static byte[] cache_tSlotAd;
    public static final Creator<NFTVAdItem> CREATOR = new Creator<NFTVAdItem>() {
        // Reverses writeToParcel: the Parcel holds one byte array of Jce bytes, which is wrapped
        // in a fresh stream and decoded into a new default item.
        public NFTVAdItem createFromParcel(Parcel parcel) {
            byte[] readByteArray = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(readByteArray);
            NFTVAdItem item = new NFTVAdItem();
            item.readFrom(jceInputStream);
            return item;
        }

        public NFTVAdItem[] newArray(int size) {
            return new NFTVAdItem[size];
        }
    };
    public int iCanSkip = 0;
    public int iLeastTick = 0;
    public int iTick = 0;
    public int iType = 0;
    public byte[] tSlotAd = null;

    public int describeContents() {
        return 0;
    }

    /**
     * Each setter receives the field's own initial value, so a default item holds four zeros and a
     * null array.
     */
    public NFTVAdItem() {
        setIType(this.iType);
        setITick(this.iTick);
        setICanSkip(this.iCanSkip);
        setTSlotAd(this.tSlotAd);
        setILeastTick(this.iLeastTick);
    }

    public NFTVAdItem(int iType, int iTick, int iCanSkip, byte[] tSlotAd, int iLeastTick) {
        setIType(iType);
        setITick(iTick);
        setICanSkip(iCanSkip);
        setTSlotAd(tSlotAd);
        setILeastTick(iLeastTick);
    }

    public int getIType() {
        return this.iType;
    }

    public void setIType(int iType) {
        this.iType = iType;
    }

    public int getITick() {
        return this.iTick;
    }

    public void setITick(int iTick) {
        this.iTick = iTick;
    }

    public int getICanSkip() {
        return this.iCanSkip;
    }

    public void setICanSkip(int iCanSkip) {
        this.iCanSkip = iCanSkip;
    }

    public byte[] getTSlotAd() {
        return this.tSlotAd;
    }

    public void setTSlotAd(byte[] tSlotAd) {
        this.tSlotAd = tSlotAd;
    }

    public int getILeastTick() {
        return this.iLeastTick;
    }

    public void setILeastTick(int iLeastTick) {
        this.iLeastTick = iLeastTick;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact class comparison means an instance of a subclass is never equal to an instance
        // of this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NFTVAdItem item = (NFTVAdItem) obj;
        // Compares the same five fields that hashCode combines, so equal items also get equal hash
        // codes.
        if (!JceUtil.equals(this.iType, item.iType) || !JceUtil.equals(this.iTick, item.iTick) || !JceUtil.equals(this.iCanSkip, item.iCanSkip) || !JceUtil.equals(this.tSlotAd, item.tSlotAd) || !JceUtil.equals(this.iLeastTick, item.iLeastTick)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Arrays.hashCode starts at 1 and folds in each entry as 31*h + x, so the order of the
        // five entries affects the result.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.iTick), JceUtil.hashCode(this.iCanSkip), JceUtil.hashCode(this.tSlotAd), JceUtil.hashCode(this.iLeastTick)});
    }

    public Object clone() {
        try {
            return (NFTVAdItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Returns null instead of throwing when the superclass refuses to clone.
            return null;
        }
    }

    /**
     * Each tag number must match the one used in readFrom; renumbering a field breaks the decoding
     * of bytes written under the old number.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iType, 0);
        jceOutputStream.write(this.iTick, 1);
        jceOutputStream.write(this.iCanSkip, 2);
        byte[] slotAd = this.tSlotAd;
        // A null array is skipped, so the output then has no tag 3 at all.
        if (slotAd != null) {
            jceOutputStream.write(slotAd, 3);
        }
        jceOutputStream.write(this.iLeastTick, 4);
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The false flag marks each tag as optional, and the current field value is passed to the
        // stream as the default.
        setIType(jceInputStream.read(this.iType, 0, false));
        setITick(jceInputStream.read(this.iTick, 1, false));
        setICanSkip(jceInputStream.read(this.iCanSkip, 2, false));
        // template telling the stream which type to read for tag 3
        if (cache_tSlotAd == null) {
            cache_tSlotAd = new byte[1];
            cache_tSlotAd[0] = (byte) 0;
        }
        setTSlotAd(jceInputStream.read(cache_tSlotAd, 3, false));
        setILeastTick(jceInputStream.read(this.iLeastTick, 4, false));
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, level);
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.iTick, "iTick");
        jceDisplayer.display(this.iCanSkip, "iCanSkip");
        jceDisplayer.display(this.tSlotAd, "tSlotAd");
        jceDisplayer.display(this.iLeastTick, "iLeastTick");
    }

    /**
     * Encodes with writeTo and stores the result as a single byte array, which is the only thing
     * CREATOR reads back.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        JceOutputStream jceOutputStream = new JceOutputStream();
        writeTo(jceOutputStream);
        byte[] byteArray = jceOutputStream.toByteArray();
        parcel.writeByteArray(byteArray);
    }

    public String className() {
        return "HUYA.NFTVAdItem";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVAdItem";
    }
}
