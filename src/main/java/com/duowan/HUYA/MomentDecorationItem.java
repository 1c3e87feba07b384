/*
 * Pairs an integer type code with an opaque byte payload and converts it to and from the JCE
 * format and Android parcels. writeTo always emits iType under tag 0 and emits vData under tag 1
 * only when it is not null; readFrom reads both tags back as optional. writeToParcel and CREATOR
 * carry the full JCE encoding as one parcel byte array, so the parcel form follows whatever tags
 * writeTo and readFrom use.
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

public class MomentDecorationItem extends JceStruct implements Cloneable, Parcelable {
    /**
     * Shared prototype telling the stream that tag 1 is a byte array; it is only read, never
     * written to the output.
     */
    static byte[] cache_vData;
    public static final Parcelable.Creator<MomentDecorationItem> CREATOR = new Parcelable.Creator<MomentDecorationItem>() {
        public MomentDecorationItem createFromParcel(Parcel parcel) {
            // Reads the byte array written by writeToParcel and decodes it through readFrom.
            byte[] data = parcel.createByteArray();
            JceInputStream jceInputStream = new JceInputStream();
            jceInputStream.warp(data);
            MomentDecorationItem momentDecorationItem = new MomentDecorationItem();
            momentDecorationItem.readFrom(jceInputStream);
            return momentDecorationItem;
        }

        public MomentDecorationItem[] newArray(int i) {
            return new MomentDecorationItem[i];
        }
    };
    public int iType = 0;
    public byte[] vData = null;

    public MomentDecorationItem() {
    }

    public MomentDecorationItem(int iType, byte[] vData) {
        this.iType = iType;
        this.vData = vData;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MomentDecorationItem momentDecorationItem = (MomentDecorationItem) obj;
        // vData goes through JceUtil.equals rather than ==, the same field set that hashCode uses.
        return JceUtil.equals(this.iType, momentDecorationItem.iType) && JceUtil.equals(this.vData, momentDecorationItem.vData);
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public Object clone() {
        try {
            return (MomentDecorationItem) super.clone();
        } catch (CloneNotSupportedException unused) {
            return null;
        }
    }

    @Override  // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public int hashCode() {
        // With field hashes a and b the result is 31*(31 + a) + b, so for a = 2 and b = 5 it gives
        // 31*33 + 5 = 1028.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.iType), JceUtil.hashCode(this.vData)});
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jceDisplayer = new JceDisplayer(sb, i);
        jceDisplayer.display(this.iType, "iType");
        jceDisplayer.display(this.vData, "vData");
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public void readFrom(JceInputStream jceInputStream) {
        // Passes the current iType to the stream along with tag 0; the false flag makes the tag
        // optional.
        this.iType = jceInputStream.read(this.iType, 0, false);
        if (cache_vData == null) {
            // Builds a one-element array once; its content is irrelevant, only its type guides the
            // decode of tag 1.
            byte[] defaultData = new byte[1];
            cache_vData = defaultData;
            defaultData[0] = 0;
        }
        this.vData = jceInputStream.read(cache_vData, 1, false);
    }

    @Override  // com.duowan.taf.jce.JceStruct
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.write(this.iType, 0);
        byte[] data = this.vData;
        // A null payload is left out, so tag 1 is absent from the output while tag 0 is always
        // present.
        if (data != null) {
            jceOutputStream.write(data, 1);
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
        return "HUYA.MomentDecorationItem";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomentDecorationItem";
    }
}
