/*
 * Holds one user record of twelve fields (a long id, nine ints and two lists) and converts it to
 * and from the JCE tagged stream. writeTo stores each field under a fixed tag, 0 for lUid through
 * 11 for vTaskStatus, and readFrom reads the same tags back, so the two must change together.
 * equals, clone and display walk the same twelve fields.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class UserInfo extends JceStruct implements Cloneable {

    /**
     * Returns the name qualified by the JCE module rather than the Java package; fullClassName
     * returns the Java one.
     */
    public String className() {
        return "HUYA.UserInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.UserInfo";
    }

    public UserInfo() {
    }

    /**
     * Stores both lists by reference, so later changes to the caller's lists show up in this
     * object.
     */
    public UserInfo(long lUid, ArrayList<Integer> vHuyaB, int iResignCard, int iExp, int iLevel, int iCurLevelExp, int iNextLevelExp, int iHuyaB, int iSignTaskStat, int iWatchLiveStat, int iLevelTaskStat, ArrayList<DailyTaskStatus> vTaskStatus) {
        this.lUid = lUid;
        this.vHuyaB = vHuyaB;
        this.iResignCard = iResignCard;
        this.iExp = iExp;
        this.iLevel = iLevel;
        this.iCurLevelExp = iCurLevelExp;
        this.iNextLevelExp = iNextLevelExp;
        this.iHuyaB = iHuyaB;
        this.iSignTaskStat = iSignTaskStat;
        this.iWatchLiveStat = iWatchLiveStat;
        this.iLevelTaskStat = iLevelTaskStat;
        this.vTaskStatus = vTaskStatus;
    }
    public long lUid = 0;
    public ArrayList<Integer> vHuyaB = null;
    public int iResignCard = 0;
    public int iExp = 0;
    public int iLevel = 0;
    public int iCurLevelExp = 0;
    public int iNextLevelExp = 0;
    public int iHuyaB = 0;
    public int iSignTaskStat = 0;
    public int iWatchLiveStat = 0;
    public int iLevelTaskStat = 0;
    public ArrayList<DailyTaskStatus> vTaskStatus = null;

    /**
     * Compares all twelve fields through JceUtil.equals. Two objects with null lists match each
     * other, but a null list does not match an empty one.
     */
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        UserInfo t = (UserInfo) o;
        return (
                JceUtil.equals(this.lUid,t.lUid)
                &&JceUtil.equals(this.vHuyaB,t.vHuyaB)
                &&JceUtil.equals(this.iResignCard,t.iResignCard)
                &&JceUtil.equals(this.iExp,t.iExp)
                &&JceUtil.equals(this.iLevel,t.iLevel)
                &&JceUtil.equals(this.iCurLevelExp,t.iCurLevelExp)
                &&JceUtil.equals(this.iNextLevelExp,t.iNextLevelExp)
                &&JceUtil.equals(this.iHuyaB,t.iHuyaB)
                &&JceUtil.equals(this.iSignTaskStat,t.iSignTaskStat)
                &&JceUtil.equals(this.iWatchLiveStat,t.iWatchLiveStat)
                &&JceUtil.equals(this.iLevelTaskStat,t.iLevelTaskStat)
                &&JceUtil.equals(this.vTaskStatus,t.vTaskStatus)
       );
    }

    /**
     * Every instance hashes to 0 and prints a stack trace on each call. This still agrees with
     * equals, because equal objects share the same hash.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares vHuyaB and vTaskStatus with the
     * original.
     */
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    /**
     * Writes the fields in tag order 0 to 11; a reader matches them by tag, not by position.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.lUid, 0);
        // A null list writes nothing under tag 1, so a later read keeps whatever readFrom returns
        // for an absent tag.
        if (null != this.vHuyaB) {
            _os.write(this.vHuyaB, 1);
        }
        _os.write(this.iResignCard, 2);
        _os.write(this.iExp, 3);
        _os.write(this.iLevel, 4);
        _os.write(this.iCurLevelExp, 5);
        _os.write(this.iNextLevelExp, 6);
        _os.write(this.iHuyaB, 7);
        _os.write(this.iSignTaskStat, 8);
        _os.write(this.iWatchLiveStat, 9);
        _os.write(this.iLevelTaskStat, 10);
        if (null != this.vTaskStatus) {
            _os.write(this.vTaskStatus, 11);
        }
    }

    /**
     * These lists are shared by all instances and built on the first readFrom; each holds one
     * element of the list's element type, and is passed to the stream as the value for its tag.
     */
    static ArrayList<Integer> cache_vHuyaB;
    static ArrayList<DailyTaskStatus> cache_vTaskStatus;
    /**
     * Each primitive read passes the field's current value along with its tag, so a field absent
     * from the stream keeps that value; for example, if tag 3 is missing, iExp stays at whatever
     * it held before the call.
     */
    public void readFrom(JceInputStream _is) {
        this.lUid = _is.read(this.lUid, 0, false);
        if (null == cache_vHuyaB) {
            cache_vHuyaB = new ArrayList<Integer>();
            cache_vHuyaB.add(0);
        }
        // The stream is given the cached one-element list rather than this.vHuyaB, and the result
        // replaces the field.
        this.vHuyaB = _is.read(cache_vHuyaB, 1, false);
        this.iResignCard = _is.read(this.iResignCard, 2, false);
        this.iExp = _is.read(this.iExp, 3, false);
        this.iLevel = _is.read(this.iLevel, 4, false);
        this.iCurLevelExp = _is.read(this.iCurLevelExp, 5, false);
        this.iNextLevelExp = _is.read(this.iNextLevelExp, 6, false);
        this.iHuyaB = _is.read(this.iHuyaB, 7, false);
        this.iSignTaskStat = _is.read(this.iSignTaskStat, 8, false);
        this.iWatchLiveStat = _is.read(this.iWatchLiveStat, 9, false);
        this.iLevelTaskStat = _is.read(this.iLevelTaskStat, 10, false);
        if (null == cache_vTaskStatus) {
            cache_vTaskStatus = new ArrayList<DailyTaskStatus>();
            cache_vTaskStatus.add(new DailyTaskStatus());
        }
        this.vTaskStatus = _is.read(cache_vTaskStatus, 11, false);
    }

    /**
     * Appends each field, labelled by name, to the builder through a JceDisplayer at the given
     * indent level, in the same order as the tags.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lUid, "lUid");
        _ds.display(this.vHuyaB, "vHuyaB");
        _ds.display(this.iResignCard, "iResignCard");
        _ds.display(this.iExp, "iExp");
        _ds.display(this.iLevel, "iLevel");
        _ds.display(this.iCurLevelExp, "iCurLevelExp");
        _ds.display(this.iNextLevelExp, "iNextLevelExp");
        _ds.display(this.iHuyaB, "iHuyaB");
        _ds.display(this.iSignTaskStat, "iSignTaskStat");
        _ds.display(this.iWatchLiveStat, "iWatchLiveStat");
        _ds.display(this.iLevelTaskStat, "iLevelTaskStat");
        _ds.display(this.vTaskStatus, "vTaskStatus");
    }

}
