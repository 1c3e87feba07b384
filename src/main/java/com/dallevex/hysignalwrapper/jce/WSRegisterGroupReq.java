/*
 * Holds a list of group id strings that is sent as a Jce struct at tag 0. writeTo writes the list
 * only when it is not null. readFrom reads tag 0 as an optional field, using a shared static
 * prototype list to tell the decoder the element type.
 */
package com.dallevex.hysignalwrapper.jce;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WSRegisterGroupReq extends JceStruct implements Cloneable {
    /**
     * Shared by all instances; readFrom builds it once and keeps it for later decodes.
     */
    static ArrayList<String> cache_vGroupId;
    public ArrayList<String> vGroupId = null;

    public String className() {
        return "HUYA.WSRegisterGroupReq";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.WSRegisterGroupReq";
    }

    public WSRegisterGroupReq() {
        setVGroupId(this.vGroupId);
    }

    public WSRegisterGroupReq(ArrayList<String> vGroupId) {
        setVGroupId(vGroupId);
    }

    public ArrayList<String> getVGroupId() {
        return this.vGroupId;
    }

    public void setVGroupId(ArrayList<String> vGroupId) {
        this.vGroupId = vGroupId;
    }

    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        // Equality requires the exact same class, so subclasses never compare equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WSRegisterGroupReq t = (WSRegisterGroupReq) o;
        if (!JceUtil.equals(this.vGroupId, t.vGroupId)) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing, so tag 0 is absent from the output.
        if (this.vGroupId != null) {
            _os.write(this.vGroupId, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        // Prototype list telling the stream the element type to decode
        if (cache_vGroupId == null) {
            cache_vGroupId = new ArrayList<>();
            cache_vGroupId.add("");
        }
        // The false argument marks tag 0 as optional, which matches writeTo omitting a null list.
        setVGroupId((ArrayList) _is.read(cache_vGroupId, 0, false));
    }

    public void display(StringBuilder _os, int _level) {
        // Output is written into the given builder at the given indent level.
        new JceDisplayer(_os, _level).display(this.vGroupId, "vGroupId");
    }
}
