/*
 * Carries a conversion record, a nested TrackReq with two ints named event and f, and converts it
 * to and from the JCE tagged format on tags 0, 1 and 2. writeToParcel and CREATOR carry that same
 * byte encoding through an Android Parcel, and equals, hashCode and display cover the same three
 * fields.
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

public class ConversionReq extends JceStruct implements Cloneable, Parcelable {

    public TrackReq track = null;
    public int event = 0;
    public int f = 0;

    public ConversionReq()

    {
        // Keeps the defaults: null track, event and f both 0.
        this.setTrack(this.track);
        this.setEvent(this.event);
        this.setF(this.f);
    }

    public ConversionReq(TrackReq track, int event, int f) {
        this.setTrack(track);
        this.setEvent(event);
        this.setF(f);
    }

    public TrackReq getTrack() {
        return track;
    }

    public void setTrack(TrackReq track) {
        this.track = track;
    }

    public int getEvent() {
        return event;
    }

    public void setEvent(int event) {
        this.event = event;
    }

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() comparison means only instances of the very same class can be equal.
        if (o == null || getClass() != o.getClass()) return false;

        ConversionReq other = (ConversionReq) o;
        return (JceUtil.equals(this.track, other.track))
                && (JceUtil.equals(this.event, other.event))
                && (JceUtil.equals(this.f, other.f));

    }

    @Override
    public int hashCode() {
        // Per-field hashes of the same three fields equals compares are folded by Arrays.hashCode,
        // keeping the two consistent.
        return Arrays.hashCode(new int[]{JceUtil.hashCode(track), JceUtil.hashCode(event), JceUtil.hashCode(f)});
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        // Only the track is skipped when null; the two ints are always written, so a reader finds
        // tags 1 and 2 in every encoding from this method.
        if (null != this.track) {
            os.write(track, 0);
        }
        os.write(event, 1);
        os.write(f, 2);

    }

    @Override
    public void readFrom(JceInputStream is) {
        // Lazily built static TrackReq that tells read which struct type tag 0 holds; one instance
        // serves every ConversionReq.
        if (cache_track == null) {
            cache_track = new TrackReq();
        }
        this.setTrack((TrackReq) is.read(cache_track, 0, false));

        // Tag order 0, 1, 2 mirrors writeTo; renumbering either side alone breaks decoding of the
        // other's output.
        this.setEvent(is.read(this.event, 1, false));

        this.setF(is.read(this.f, 2, false));

    }

    @Override
    public void display(StringBuilder sb, int level) {
        JceDisplayer _ds = new JceDisplayer(sb, level);

        _ds.display(this.track, "track");
        _ds.display(this.event, "event");
        _ds.display(this.f, "f");

    }

    static TrackReq cache_track;

    public String className() {
        return "AdTrackServer.ConversionReq";
    }

    public String fullClassName() {
        return "com.duowan.AdTrackServer.ConversionReq";
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel _out, int _flag) {
        JceOutputStream _jos = new JceOutputStream();
        this.writeTo(_jos);
        // Stores the JCE bytes as a single byte array; the flag is ignored.
        _out.writeByteArray(_jos.toByteArray());
    }

    public static final Parcelable.Creator<ConversionReq> CREATOR = new Parcelable.Creator<ConversionReq>() {
        public ConversionReq createFromParcel(Parcel _in) {
            byte[] _v = _in.createByteArray();
            JceInputStream _jis = new JceInputStream();
            // Wraps the parcel's byte array for decoding into a new ConversionReq.
            _jis.warp(_v);
            ConversionReq _req = new ConversionReq();
            _req.readFrom(_jis);
            return _req;
        }

        public ConversionReq[] newArray(int size) {
            return new ConversionReq[size];
        }
    };
}
