/*
 * Wraps a single NFTVAdItem so it can travel as a Jce struct or through an Android Parcel. writeTo
 * emits the item under tag 0 only if it is present, and readFrom decodes tag 0 using a static
 * template item shared across instances. equals, hashCode, display and the Parcel methods all go
 * through this one field.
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

public class NFTVAdRsp extends JceStruct implements Cloneable, Parcelable {
    /**
     * Created by the first readFrom call and reused afterwards; it only signals that tag 0 holds
     * an NFTVAdItem.
     */
    static NFTVAdItem cache_tItem;
    public static final Creator<NFTVAdRsp> CREATOR = new Creator<NFTVAdRsp>() {
        // Rebuilds a response from the Jce bytes that writeToParcel put into the Parcel.
        public NFTVAdRsp createFromParcel(Parcel parcel) {
            byte[] readByteArray = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(readByteArray);
            NFTVAdRsp rsp = new NFTVAdRsp();
            rsp.readFrom(jceInputStream);
            return rsp;
        }

        public NFTVAdRsp[] newArray(int size) {
            return new NFTVAdRsp[size];
        }
    };
    public NFTVAdItem tItem = null;

    public int describeContents() {
        return 0;
    }

    public NFTVAdRsp() {
        setTItem(this.tItem);
    }

    public NFTVAdRsp(NFTVAdItem item) {
        setTItem(item);
    }

    public NFTVAdItem getTItem() {
        return this.tItem;
    }

    public void setTItem(NFTVAdItem item) {
        this.tItem = item;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Equality depends only on tItem, so two responses with equal items are equal.
        if (JceUtil.equals(this.tItem, ((NFTVAdRsp) obj).tItem)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // With one entry, Arrays.hashCode gives 31 * 1 + h, so an item hash of 5 yields 36.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tItem)});
    }

    public Object clone() {
        try {
            return (NFTVAdRsp) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Only tag 0 is ever written; when tItem is null the encoding is empty.
     */
    public void writeTo(JceOutputStream jceOutputStream) {
        NFTVAdItem item = this.tItem;
        if (item != null) {
            jceOutputStream.write((JceStruct) item, 0);
        }
    }

    public void readFrom(JceInputStream jceInputStream) {
        // The template is created only once, and every instance then shares it.
        if (cache_tItem == null) {
            cache_tItem = new NFTVAdItem();
        }
        // The false flag makes tag 0 optional, and the decoded struct is cast back to NFTVAdItem.
        setTItem((NFTVAdItem) jceInputStream.read((JceStruct) cache_tItem, 0, false));
    }

    public void display(StringBuilder sb, int level) {
        // Delegates to the nested item's display, one indentation level deeper through the
        // displayer.
        new JceDisplayer(sb, level).display((JceStruct) this.tItem, "tItem");
    }

    /**
     * The Parcel carries the Jce bytes from writeTo as a single array, matching what CREATOR
     * reads.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        JceOutputStream jceOutputStream = new JceOutputStream();
        writeTo(jceOutputStream);
        byte[] byteArray = jceOutputStream.toByteArray();
        parcel.writeByteArray(byteArray);
    }

    public String className() {
        return "HUYA.NFTVAdRsp";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVAdRsp";
    }
}
