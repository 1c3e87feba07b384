/*
 * Carries a click record, a nested TrackReq plus a landing string, and converts it to and from the
 * JCE tagged binary format, track on tag 0 and landing string on tag 1. The Parcelable methods
 * reuse that same encoding, so a parcel holds exactly the bytes writeTo produces and readFrom
 * later consumes. equals, hashCode and display all cover those two fields.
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

public class ClickReq extends JceStruct implements Cloneable, Parcelable {

    public TrackReq track = null;
    public String landingUrl = "";

    public ClickReq()

    {
        // Leaves the defaults in place: a null track and an empty landing string.
        this.setTrack(this.track);
        this.setLandingUrl(this.landingUrl);
    }

    public ClickReq(TrackReq track, String landingUrl) {
        this.setTrack(track);
        this.setLandingUrl(landingUrl);
    }

    public TrackReq getTrack() {
        return track;
    }

    public void setTrack(TrackReq track) {
        this.track = track;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a ClickReq.
        if (o == null || getClass() != o.getClass()) return false;

        ClickReq other = (ClickReq) o;
        return (JceUtil.equals(this.track, other.track))
                && (JceUtil.equals(this.landingUrl, other.landingUrl));

    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(track), JceUtil.hashCode(landingUrl)});
    }

    public Object clone() {
        Object o = null;
        try {
            // Gives the superclass copy, or null when that call throws CloneNotSupportedException.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // A null field is left out of the stream; tag numbers here must match the ones readFrom
        // expects.
        if (null != this.track) {
            os.write(track, 0);
        }
        if (null != this.landingUrl) {
            os.write(landingUrl, 1);
        }

    }

    @Override
    public void readFrom(JceInputStream is) {
        // cache_track is a static prototype handed to read so the stream knows which struct to
        // decode for tag 0; it is built on first use and shared by all ClickReq instances.
        if (cache_track == null) {
            cache_track = new TrackReq();
        }
        this.setTrack((TrackReq) is.read(cache_track, 0, false));

        this.setLandingUrl(is.readString(1, false));

    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        _ds.display(this.track, "track");
        _ds.display(this.landingUrl, "landingUrl");

    }

    static TrackReq cache_track;

    public String className() {
        return "AdTrackServer.ClickReq";
    }

    public String fullClassName() {
        return "com.duowan.AdTrackServer.ClickReq";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel _out, int _flag) {
        JceOutputStream _jos = new JceOutputStream();
        this.writeTo(_jos);
        // The whole struct becomes one byte array in the parcel; _flag plays no part.
        _out.writeByteArray(_jos.toByteArray());
    }

    public static final Parcelable.Creator<ClickReq> CREATOR = new Parcelable.Creator<ClickReq>() {
        public ClickReq createFromParcel(Parcel _in) {
            byte[] _v = _in.createByteArray();
            JceInputStream _jis = new JceInputStream();
            _jis.warp(_v);
            // Decodes into a freshly constructed instance, reversing writeToParcel.
            ClickReq _req = new ClickReq();
            _req.readFrom(_jis);
            return _req;
        }

        public ClickReq[] newArray(int size) {
            return new ClickReq[size];
        }
    };
}
