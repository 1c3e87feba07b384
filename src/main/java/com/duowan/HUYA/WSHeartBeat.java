/*
 * Carries a single int state under tag 0 of the JCE stream: writeTo stores it and readFrom
 * restores it. Equality, cloning and display all cover only that field.
 */
package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class WSHeartBeat extends JceStruct implements Cloneable {

    public String className() {
        return "HUYA.WSHeartBeat";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.WSHeartBeat";
    }

    public WSHeartBeat() {
    }

    public WSHeartBeat(int iState) {
        this.iState = iState;
    }
    public int iState = 0;

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (null == o || getClass() != o.getClass())
            return false;
        WSHeartBeat t = (WSHeartBeat) o;
        return (
                JceUtil.equals(this.iState,t.iState)
       );
    }

    /**
     * Every instance hashes to 0 and each call prints a stack trace, which stays consistent with
     * equals.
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
     * A shallow Object.clone is a full copy here, since the only field is a primitive int.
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

    public void writeTo(JceOutputStream _os) {
        _os.write(this.iState, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Passes the current iState along with tag 0, so when tag 0 is absent iState keeps its
        // prior value, for example the 0 set by the default constructor.
        this.iState = _is.read(this.iState, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.iState, "iState");
    }

}
