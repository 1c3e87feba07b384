/*
 * Holds one recommendation module (title, subtitle, back and icon strings, a list of UserRecItem
 * entries and a position) and encodes it with JCE field tags 0 to 5. writeTo and readFrom are the
 * codec pair. The Parcelable path reuses them by carrying the JCE bytes as one byte array, so a
 * parcel round trip is a JCE round trip. Decoding the list depends on the shared static
 * cache_vRecItem.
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

public class SubscribeRecModule extends JceStruct implements Cloneable, Parcelable {
    /**
     * Element-type template for decoding tag 4. readFrom builds it lazily, holding one empty
     * UserRecItem, and all instances share it.
     */
    static ArrayList<UserRecItem> cache_vRecItem;
    public static final Parcelable.Creator<SubscribeRecModule> CREATOR = new Parcelable.Creator<SubscribeRecModule>() {
        public SubscribeRecModule createFromParcel(Parcel parcel) {
            // Reads back the byte array written by writeToParcel and decodes it through readFrom,
            // so the two sides must agree on the tag layout.
            byte[] bytes = parcel.createByteArray();
            JceInputStream jceinputstream = new JceInputStream();
            jceinputstream.warp(bytes);
            SubscribeRecModule subscribeRecModule = new SubscribeRecModule();
            subscribeRecModule.readFrom(jceinputstream);
            return subscribeRecModule;
        }

        public SubscribeRecModule[] newArray(int i) {
            return new SubscribeRecModule[i];
        }
    };
    public String sTitle = "";
    public String sSubTitle = "";
    public String sBack = "";
    public String sIcon = "";
    public ArrayList<UserRecItem> vRecItem = null;
    public int iPos = 0;

    public SubscribeRecModule() {
    }

    public SubscribeRecModule(String sTitle, String sSubTitle, String sBack, String sIcon, ArrayList<UserRecItem> vRecItem, int iPos) {
        this.sTitle = sTitle;
        this.sSubTitle = sSubTitle;
        this.sBack = sBack;
        this.sIcon = sIcon;
        this.vRecItem = vRecItem;
        this.iPos = iPos;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SubscribeRecModule other = (SubscribeRecModule) obj;
        // All six fields must match under JceUtil.equals. hashCode combines the same six fields,
        // so equal modules hash alike.
        return ((((JceUtil.equals(sTitle, other.sTitle)) && (JceUtil.equals(sSubTitle, other.sSubTitle)))
                && (JceUtil.equals(sBack, other.sBack))) && (JceUtil.equals(sIcon, other.sIcon)))
                && (JceUtil.equals(vRecItem, other.vRecItem)) && (JceUtil.equals(iPos, other.iPos));
    }

    public int hashCode() {
        int[] iArray = new int[6];
        iArray[0] = JceUtil.hashCode(sTitle);
        iArray[1] = JceUtil.hashCode(sSubTitle);
        iArray[2] = JceUtil.hashCode(sBack);
        iArray[3] = JceUtil.hashCode(sIcon);
        iArray[4] = JceUtil.hashCode(vRecItem);
        iArray[5] = JceUtil.hashCode(iPos);
        return Arrays.hashCode(iArray);
    }

    public Object clone() {
        Object obj = null;
        try {
            // Object.clone makes a shallow copy, so the clone shares the same vRecItem list.
            // Because the class implements Cloneable, the catch branch is not expected to run; if
            // it did, null would be returned.
            obj = super.clone();
        } catch (final CloneNotSupportedException ex) {
        }
        return obj;
    }

    public void writeTo(JceOutputStream jceoutputstream) {
        // Null reference fields are skipped, so their tags are absent from the output. The
        // primitive iPos is always written at tag 5.
        if (sTitle != null) {
            jceoutputstream.write(sTitle, 0);
        }
        if (sSubTitle != null) {
            jceoutputstream.write(sSubTitle, 1);
        }
        if (sBack != null) {
            jceoutputstream.write(sBack, 2);
        }
        if (sIcon != null) {
            jceoutputstream.write(sIcon, 3);
        }
        if (vRecItem != null) {
            jceoutputstream.write(vRecItem, 4);
        }
        jceoutputstream.write(iPos, 5);
    }

    public void readFrom(JceInputStream jceinputstream) {
        // Every read passes required=false, so an absent tag does not abort decoding.
        sTitle = jceinputstream.readString(0, false);
        sSubTitle = jceinputstream.readString(1, false);
        sBack = jceinputstream.readString(2, false);
        sIcon = jceinputstream.readString(3, false);
        // The list reader needs a sample element to know what to build, so the template gets one
        // UserRecItem before its first use.
        if (cache_vRecItem == null) {
            cache_vRecItem = new ArrayList<UserRecItem>();
            UserRecItem userRecItem = new UserRecItem();
            cache_vRecItem.add(userRecItem);
        }
        vRecItem = jceinputstream.read(cache_vRecItem, 4, false);
        // The current iPos is passed as the fallback value for when tag 5 is absent.
        iPos = jceinputstream.read(iPos, 5, false);
    }

    public void display(StringBuilder sb, int i) {
        JceDisplayer jcedisplayer = new JceDisplayer(sb, i);
        jcedisplayer.display(sTitle, "sTitle");
        jcedisplayer.display(sSubTitle, "sSubTitle");
        jcedisplayer.display(sBack, "sBack");
        jcedisplayer.display(sIcon, "sIcon");
        jcedisplayer.display(vRecItem, "vRecItem");
        jcedisplayer.display(iPos, "iPos");
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SubscribeRecModule";
    }

    public String className() {
        return "HUYA.SubscribeRecModule";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flag) {
        // Encodes into a fresh stream on each call, then stores the whole encoding as one byte
        // array in the parcel.
        JceOutputStream jceoutputstream = new JceOutputStream();
        writeTo(jceoutputstream);
        parcel.writeByteArray(jceoutputstream.toByteArray());
    }
}
