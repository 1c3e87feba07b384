package com.dallevex.nftv.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * A game found by a search.
 */
public class SSGameInfo extends JceStruct implements Cloneable, Parcelable {
    public int iGameId = 0;
    public String sGameName = "";
    public String sImgUrl = "";

    public SSGameInfo() {
    }

    public String className() {
        return "HUYA.SSGameInfo";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.SSGameInfo";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SSGameInfo t = (SSGameInfo) o;
        return JceUtil.equals(iGameId, t.iGameId)
                && JceUtil.equals(sGameName, t.sGameName)
                && JceUtil.equals(sImgUrl, t.sImgUrl);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(iGameId),
                JceUtil.hashCode(sGameName),
                JceUtil.hashCode(sImgUrl)
        });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iGameId, 0);
        if (null != sGameName) {
            _os.write(sGameName, 1);
        }
        if (null != sImgUrl) {
            _os.write(sImgUrl, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iGameId = _is.read(iGameId, 0, false);
        sGameName = _is.readString(1, false);
        sImgUrl = _is.readString(2, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iGameId, "iGameId");
        _ds.display(sGameName, "sGameName");
        _ds.display(sImgUrl, "sImgUrl");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel carries the JCE encoding as one byte array, read back by CREATOR.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        parcel.writeByteArray(os.toByteArray());
    }

    public static final Parcelable.Creator<SSGameInfo> CREATOR = new Parcelable.Creator<SSGameInfo>() {
        @Override
        public SSGameInfo createFromParcel(Parcel parcel) {
            JceInputStream is = new JceInputStream();
            is.warp(parcel.createByteArray());
            SSGameInfo t = new SSGameInfo();
            t.readFrom(is);
            return t;
        }

        @Override
        public SSGameInfo[] newArray(int size) {
            return new SSGameInfo[size];
        }
    };
}
