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
 * One game of a match schedule.
 */
public class NFTVMatchRound extends JceStruct implements Cloneable, Parcelable {
    public NFTVMatchTeamBase tLeft = null;
    public NFTVMatchTeamBase tRight = null;
    public String sRoundName = "";
    public String sVsScore = "";
    public int iStatus = 0;
    public long lStartTime = 0;
    public String sAction = "";

    static NFTVMatchTeamBase cache_tLeft;
    static NFTVMatchTeamBase cache_tRight;

    public NFTVMatchRound() {
    }

    public String className() {
        return "HUYA.NFTVMatchRound";
    }

    public String fullClassName() {
        return "com.dallevex.nftv.protocol.NFTVMatchRound";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NFTVMatchRound t = (NFTVMatchRound) o;
        return JceUtil.equals(tLeft, t.tLeft)
                && JceUtil.equals(tRight, t.tRight)
                && JceUtil.equals(sRoundName, t.sRoundName)
                && JceUtil.equals(sVsScore, t.sVsScore)
                && JceUtil.equals(iStatus, t.iStatus)
                && JceUtil.equals(lStartTime, t.lStartTime)
                && JceUtil.equals(sAction, t.sAction);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(tLeft),
                JceUtil.hashCode(tRight),
                JceUtil.hashCode(sRoundName),
                JceUtil.hashCode(sVsScore),
                JceUtil.hashCode(iStatus),
                JceUtil.hashCode(lStartTime),
                JceUtil.hashCode(sAction)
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
        if (null != tLeft) {
            _os.write(tLeft, 0);
        }
        if (null != tRight) {
            _os.write(tRight, 1);
        }
        if (null != sRoundName) {
            _os.write(sRoundName, 2);
        }
        if (null != sVsScore) {
            _os.write(sVsScore, 3);
        }
        _os.write(iStatus, 4);
        _os.write(lStartTime, 5);
        if (null != sAction) {
            _os.write(sAction, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tLeft) {
            cache_tLeft = new NFTVMatchTeamBase();
        }
        tLeft = (NFTVMatchTeamBase) _is.read(cache_tLeft, 0, false);
        if (null == cache_tRight) {
            cache_tRight = new NFTVMatchTeamBase();
        }
        tRight = (NFTVMatchTeamBase) _is.read(cache_tRight, 1, false);
        sRoundName = _is.readString(2, false);
        sVsScore = _is.readString(3, false);
        iStatus = _is.read(iStatus, 4, false);
        lStartTime = _is.read(lStartTime, 5, false);
        sAction = _is.readString(6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tLeft, "tLeft");
        _ds.display(tRight, "tRight");
        _ds.display(sRoundName, "sRoundName");
        _ds.display(sVsScore, "sVsScore");
        _ds.display(iStatus, "iStatus");
        _ds.display(lStartTime, "lStartTime");
        _ds.display(sAction, "sAction");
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

    public static final Parcelable.Creator<NFTVMatchRound> CREATOR = new Parcelable.Creator<NFTVMatchRound>() {
        @Override
        public NFTVMatchRound createFromParcel(Parcel parcel) {
            JceInputStream is = new JceInputStream();
            is.warp(parcel.createByteArray());
            NFTVMatchRound t = new NFTVMatchRound();
            t.readFrom(is);
            return t;
        }

        @Override
        public NFTVMatchRound[] newArray(int size) {
            return new NFTVMatchRound[size];
        }
    };
}
