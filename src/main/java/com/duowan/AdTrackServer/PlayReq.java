/*
 * Carries a play record, a nested TrackReq plus four ints p, a, d and bf, encoded in the JCE
 * tagged format with the track on tag 0 and the ints on tags 1 to 4. The Parcelable side stores
 * that encoding as one byte array and decodes it back into a new instance, and equals, hashCode
 * and display cover all five fields.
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

public class PlayReq extends JceStruct implements Cloneable, Parcelable {

    public TrackReq track = null;
    public int p = 0;
    public int a = 0;
    public int d = 0;
    public int bf = 0;

    public PlayReq()

    {
        // Defaults stay: null track and every int 0.
        this.setTrack(this.track);
        this.setP(this.p);
        this.setA(this.a);
        this.setD(this.d);
        this.setBf(this.bf);
    }

    public PlayReq(TrackReq track, int p, int a, int d, int bf) {
        this.setTrack(track);
        this.setP(p);
        this.setA(a);
        this.setD(d);
        this.setBf(bf);
    }

    public TrackReq getTrack() {
        return track;
    }

    public void setTrack(TrackReq track) {
        this.track = track;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public int getBf() {
        return bf;
    }

    public void setBf(int bf) {
        this.bf = bf;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Class identity check before the cast, so a subclass never compares equal.
        if (o == null || getClass() != o.getClass()) return false;

        PlayReq other = (PlayReq) o;
        return (JceUtil.equals(this.track, other.track))
                && (JceUtil.equals(this.p, other.p))
                && (JceUtil.equals(this.a, other.a))
                && (JceUtil.equals(this.d, other.d))
                && (JceUtil.equals(this.bf, other.bf));

    }

    @Override
    public int hashCode() {
        // Same five fields as equals, so equal objects share a hash.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(track), JceUtil.hashCode(p), JceUtil.hashCode(a),
                JceUtil.hashCode(d), JceUtil.hashCode(bf)});
    }

    public Object clone() {
        Object o = null;
        try {
            // The returned copy comes from super.clone(); a CloneNotSupportedException yields null
            // instead.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null track produces no tag 0 at all; the four ints are written every time.
        if (null != this.track) {
            os.write(track, 0);
        }
        os.write(p, 1);
        os.write(a, 2);
        os.write(d, 3);
        os.write(bf, 4);

    }

    @Override
    public void readFrom(JceInputStream is) {
        // A static TrackReq built once and reused as the type template for decoding tag 0 in every
        // PlayReq.
        if (cache_track == null) {
            cache_track = new TrackReq();
        }
        this.setTrack((TrackReq) is.read(cache_track, 0, false));

        // Tags 1 to 4 are read in the order writeTo wrote them, each into its matching field.
        this.setP(is.read(this.p, 1, false));

        this.setA(is.read(this.a, 2, false));

        this.setD(is.read(this.d, 3, false));

        this.setBf(is.read(this.bf, 4, false));

    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        _ds.display(this.track, "track");
        _ds.display(this.p, "p");
        _ds.display(this.a, "a");
        _ds.display(this.d, "d");
        _ds.display(this.bf, "bf");

    }

    static TrackReq cache_track;

    public String className() {
        return "AdTrackServer.PlayReq";
    }

    public String fullClassName() {
        return "com.duowan.AdTrackServer.PlayReq";
    }

    public int describeContents() {
        // No file descriptors are held, hence 0.
        return 0;
    }

    public void writeToParcel(Parcel _out, int _flag) {
        JceOutputStream _jos = new JceOutputStream();
        this.writeTo(_jos);
        // The parcel carries only this byte array; _flag is unused.
        _out.writeByteArray(_jos.toByteArray());
    }

    public static final Parcelable.Creator<PlayReq> CREATOR = new Parcelable.Creator<PlayReq>() {
        public PlayReq createFromParcel(Parcel _in) {
            byte[] _v = _in.createByteArray();
            JceInputStream _jis = new JceInputStream();
            // The byte array from writeToParcel is wrapped for decoding.
            _jis.warp(_v);
            PlayReq _req = new PlayReq();
            // readFrom fills the new instance's fields from the stream.
            _req.readFrom(_jis);
            return _req;
        }

        public PlayReq[] newArray(int size) {
            return new PlayReq[size];
        }
    };
}
