/*
 * Holds a reply made of an integer code and a text message, and converts it to and from the JCE
 * tagged binary format through writeTo and readFrom. The Android Parcel form reuses that encoding.
 * writeToParcel stores the JCE bytes as one byte array, and CREATOR rebuilds an instance by
 * decoding them, so both paths depend on the same tag numbers.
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

public class TrackRsp extends JceStruct implements Cloneable, Parcelable {


	/**
	 * Creates a new instance of TrackRsp.
	 * */
	public TrackRsp() {
		// Field initializers have already run before this body, so these calls only reassign the
		// defaults 0 and the empty string.
		setCode(code);
		setMessage(message);
	}


	/**
	 * Creates a new instance of TrackRsp.
	 *
	 * @param code
	 *            value to set
	 * @param message
	 *            value to set
	 */
	public TrackRsp(int code, String message) {
		setCode(code);
		setMessage(message);
	}

	public int code = 0;
	public int getCode() {
		return this.code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String message = ("");
	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (null == obj) return false;
		if (getClass() != obj.getClass()) return false;

		TrackRsp other = (TrackRsp) obj;

		// Equality and hashCode cover the same two fields, so equal objects get equal hashes.
		return (JceUtil.equals(this.code, other.code))
			&& (JceUtil.equals(this.message, other.message));
	}

	@Override
	public int hashCode() {
		int hash_code = 0;
		hash_code = Arrays.hashCode(new int[] {
			JceUtil.hashCode(this.code)
			, JceUtil.hashCode(this.message)
	});

		return hash_code;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// Object.clone makes a shallow copy. The message String is shared with the original,
			// which does no harm because strings are immutable.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		// code is always written at tag 0. message at tag 1 is left out when null, so a null
		// message leaves only tag 0 in the bytes.
		os.write(this.code, 0);
		if (null != this.message) {
			os.write(this.message, 1);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		// The current code is passed in as the fallback, so a stream without tag 0 keeps the
		// existing value.
		setCode(is.read(this.code, 0, false));
		setMessage(is.readString(1, false));
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(code, "code");
		_os.display(message, "message");
	}


	public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        JceOutputStream _os = new JceOutputStream();

        this.writeTo(_os);
        out.writeByteArray(_os.toByteArray());
    }
    
    public static final Parcelable.Creator<TrackRsp> CREATOR = new Creator<TrackRsp>() {
        public TrackRsp createFromParcel(Parcel in) {
            byte[] buffer = in.createByteArray();
            JceInputStream _is = new JceInputStream();
            _is.warp(buffer);

            TrackRsp v = new TrackRsp();
            v.readFrom(_is);

            return v;
        }

        public TrackRsp[] newArray(int size) {
            return new TrackRsp[size];
        }
    };
    
    public String className() {
        return "AdTrackServer.TrackRsp";
    }

    public String fullClassName() {
        return "com.duowan.AdTrackServer.TrackRsp";
    }
}
