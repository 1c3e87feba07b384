/*
 * Holds one vote: an id, a title, a list of MomentVoteOption, a map from String keys to Long
 * counts, and the string list vUserChoose, all of them optional. writeTo emits only the non-null
 * fields at tags 0 to 4, and readFrom reads them back in the same order, handing the reader static
 * sample collections for the list and map reads. Parceling wraps that encoding in one byte array,
 * and CREATOR restores it through readFrom.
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
import java.util.HashMap;
import java.util.Map;

/**
 * 投票信息
 */
public class MomentVoteInfo extends JceStruct implements Cloneable ,Parcelable {
    public String sVoteId = "";
    public String sVoteTitle = "";
    /**
     * The three collections start as null, not empty, so a default instance writes only tags 0 and
     * 1.
     */
    public ArrayList<MomentVoteOption> vVoteOption = null;
    public Map<String, Long> mItemCount = null;
    public ArrayList<String> vUserChoose = null;

    public MomentVoteInfo() {
    }
    /**
     * Keeps the given list and map references, so later changes the caller makes to them show up
     * in this object.
     */
    public MomentVoteInfo(String sVoteId, String sVoteTitle, ArrayList<MomentVoteOption> vVoteOption, Map<String, Long> mItemCount, ArrayList<String> vUserChoose) {
        this.sVoteId = sVoteId;
        this.sVoteTitle = sVoteTitle;
        this.vVoteOption = vVoteOption;
        this.mItemCount = mItemCount;
        this.vUserChoose = vUserChoose;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MomentVoteInfo that = (MomentVoteInfo) o;
        return (
                JceUtil.equals(this.sVoteId, that.sVoteId) &&
                JceUtil.equals(this.sVoteTitle, that.sVoteTitle) &&
                JceUtil.equals(this.vVoteOption, that.vVoteOption) &&
                JceUtil.equals(this.mItemCount, that.mItemCount) &&
                JceUtil.equals(this.vUserChoose, that.vUserChoose)
        );
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sVoteId),
                JceUtil.hashCode(this.sVoteTitle),
                JceUtil.hashCode(this.vVoteOption),
                JceUtil.hashCode(this.mItemCount),
                JceUtil.hashCode(this.vUserChoose)
        });
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch(CloneNotSupportedException e) {
        }
        return o;
    }

    /**
     * Every field, including the collections, is guarded by a null check, so any subset of tags 0
     * to 4 may appear. With only sVoteId set, just tag 0 and the default empty title at tag 1 are
     * written.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.sVoteId != null) {
            _os.write(this.sVoteId, 0);
        }
        if (this.sVoteTitle != null) {
            _os.write(this.sVoteTitle, 1);
        }
        if (this.vVoteOption != null) {
            _os.write(this.vVoteOption, 2);
        }
        if (this.mItemCount != null) {
            _os.write(this.mItemCount, 3);
        }
        if (this.vUserChoose != null) {
            _os.write(this.vUserChoose, 4);
        }
    }

    static public final Parcelable.Creator<MomentVoteInfo> CREATOR = new Parcelable.Creator<MomentVoteInfo>(){
        @Override
        public MomentVoteInfo createFromParcel(Parcel _p) {
            byte[] _b = _p.createByteArray();
            JceInputStream _is = new JceInputStream();
            _is.warp(_b);
            MomentVoteInfo _o = new MomentVoteInfo();
            _o.readFrom(_is);
            return _o;
        }

        @Override
        public MomentVoteInfo[] newArray(int _n) {
            return new MomentVoteInfo[_n];
        }
    };
    
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel _p, int flags) {
        JceOutputStream _os = new JceOutputStream();
        this.writeTo(_os);
        _p.writeByteArray(_os.toByteArray());
    }

    /**
     * Static samples shared by every instance, built on the first readFrom and then reused; each
     * holds one default element or entry.
     */
    static ArrayList<MomentVoteOption> cache_vVoteOption;
    static Map<String, Long> cache_mItemCount;
    static ArrayList<String> cache_vUserChoose;
    public void readFrom(JceInputStream _is) {
        this.sVoteId = _is.readString(0, false);
        this.sVoteTitle = _is.readString(1, false);
        // The option sample carries one default MomentVoteOption, so the reader is given a list
        // whose element is that struct type.
        if (null == cache_vVoteOption) {
            cache_vVoteOption = new ArrayList<MomentVoteOption>();
            MomentVoteOption _mbd0 = new MomentVoteOption();
            cache_vVoteOption.add(_mbd0);
        }
        this.vVoteOption = _is.read(cache_vVoteOption, 2, false);
        // The map sample holds a single empty-string key mapped to 0L, giving the reader String
        // keys and Long values.
        if (null == cache_mItemCount) {
            cache_mItemCount = new HashMap<String, Long>();
            String _kbd1 = "";
            long _vbd1 = 0L;
            cache_mItemCount.put(_kbd1, _vbd1);
        }
        // The result is cast to Map<String, Long> without any runtime check of the entries.
        this.mItemCount = (Map<String, Long>) _is.read(cache_mItemCount, 3, false);
        if (null == cache_vUserChoose) {
            cache_vUserChoose = new ArrayList<String>();
            String _sbd2 = "";
            cache_vUserChoose.add(_sbd2);
        }
        // Tag 4 is read last, matching the order in writeTo; every read passes required=false.
        this.vUserChoose = _is.read(cache_vUserChoose, 4, false);
    }

    public String className() {
        return "HUYA.MomentVoteInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.MomentVoteInfo";
    }
    
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sVoteId, "sVoteId");
        _ds.display(this.sVoteTitle, "sVoteTitle");
        _ds.display(this.vVoteOption, "vVoteOption");
        _ds.display(this.mItemCount, "mItemCount");
        _ds.display(this.vUserChoose, "vUserChoose");
    }

}
