/*
 * Carries the tracking context that ClickReq, ConversionReq and PlayReq nest on their tag 0: two
 * strings e and ua, an int o and a string-to-string map env, on JCE tags 0 to 3. writeTo and
 * readFrom define that layout, the Parcelable methods move the encoded bytes through an Android
 * Parcel, and equals, hashCode and display cover all four fields.
 */
package com.duowan.AdTrackServer;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TrackReq extends JceStruct implements Cloneable, Parcelable {

    public String e = "";
    public String ua = "";
    public int o = 0;
    public Map<String, String> env = null;

    public TrackReq()

    {
        this.setE(this.e);
        this.setUa(this.ua);
        this.setO(this.o);
        // Defaults remain: empty e and ua, o of 0 and a null env map.
        this.setEnv(this.env);
    }

    public TrackReq(String e, String ua, int o, Map<String, String> env) {
        this.setE(e);
        this.setUa(ua);
        this.setO(o);
        this.setEnv(env);
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }

    public Map<String, String> getEnv() {
        return env;
    }

    public void setEnv(Map<String, String> env) {
        this.env = env;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match required, so subclasses never compare equal.
        if (o == null || getClass() != o.getClass()) return false;

        TrackReq other = (TrackReq) o;
        // The parameter o shadows the int field o, so the field is named through this.o and
        // other.o.
        return (JceUtil.equals(this.e, other.e))
                && (JceUtil.equals(this.ua, other.ua))
                && (JceUtil.equals(this.o, other.o))
                && (JceUtil.equals(this.env, other.env));

    }

    @Override
    public int hashCode() {
        // Four per-field hashes, including the map's, combined in field order.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(e), JceUtil.hashCode(ua), JceUtil.hashCode(o),
                JceUtil.hashCode(env)});
    }

    public Object clone() {
        Object o = null;
        try {
            // Returns the superclass copy, or null if super.clone() throws
            // CloneNotSupportedException.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Null references, including a null env map, are left out; o on tag 2 is always written.
        if (null != this.e) {
            os.write(e, 0);
        }
        if (null != this.ua) {
            os.write(ua, 1);
        }
        os.write(o, 2);
        if (null != this.env) {
            os.write(env, 3);
        }

    }

    @Override
    public void readFrom(JceInputStream is) {
        this.setE(is.readString(0, false));

        this.setUa(is.readString(1, false));

        this.setO(is.read(this.o, 2, false));

        // cache_env is static, built once on first use and shared by every TrackReq as the
        // template for tag 3.
        if (null == cache_env) {
            // sample entry gives the stream the key and value types to read
            cache_env = new HashMap<String, String>();
            cache_env.put("", "");
        }
        // The result is cast back to Map<String, String>, the types the template describes.
        this.setEnv((Map<String, String>) is.read(cache_env, 3, false));

    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        _ds.display(this.e, "e");
        _ds.display(this.ua, "ua");
        _ds.display(this.o, "o");
        _ds.display(this.env, "env");

    }

    static Map<String, String> cache_env;

    public String className() {
        return "AdTrackServer.TrackReq";
    }

    public String fullClassName() {
        return "com.duowan.AdTrackServer.TrackReq";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel _out, int _flag) {
        JceOutputStream _jos = new JceOutputStream();
        this.writeTo(_jos);
        // Serialized through writeTo into one byte array; the flag is not used.
        _out.writeByteArray(_jos.toByteArray());
    }

    public static final Parcelable.Creator<TrackReq> CREATOR = new Parcelable.Creator<TrackReq>() {
        public TrackReq createFromParcel(Parcel _in) {
            byte[] _v = _in.createByteArray();
            JceInputStream _jis = new JceInputStream();
            _jis.warp(_v);
            // A new default instance is filled by readFrom from the wrapped bytes.
            TrackReq _req = new TrackReq();
            _req.readFrom(_jis);
            return _req;
        }

        public TrackReq[] newArray(int size) {
            return new TrackReq[size];
        }
    };
}
