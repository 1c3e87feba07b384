/*
 * Groups a list of Ad objects with three integers, id, showType and seq, and encodes them as JCE
 * tags 0 to 3. writeTo and readFrom use the same tag numbers. readFrom decodes the list by passing
 * a static one-element template list, so the stream builds Ad elements. The Parcelable methods
 * carry the same JCE bytes inside a Parcel byte array.
 */
package com.duowan.AdxServer;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class SlotAd extends JceStruct implements Cloneable, Parcelable {


	/**
	 * Creates a new instance of SlotAd.
	 * */
	public SlotAd() {
		setId(id);
		setShowType(showType);
		// Unlike the three ints, which start at zero, ads starts out null.
		setAds(ads);
		setSeq(seq);
	}


	/**
	 * Creates a new instance of SlotAd.
	 *
	 * @param id
	 *            value to set
	 * @param showType
	 *            value to set
	 * @param ads
	 *            value to set
	 * @param seq
	 *            value to set
	 */
	public SlotAd(int id, int showType, ArrayList<Ad> ads, int seq) {
		setId(id);
		setShowType(showType);
		setAds(ads);
		setSeq(seq);
	}

	public int id = 0;
	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int showType = 0;
	public int getShowType() {
		return this.showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	/**
	 * The list is stored by reference: setAds and getAds neither copy it nor check it, and a null
	 * list is skipped when encoding.
	 */
	public ArrayList<Ad> ads = null;
	public ArrayList<Ad> getAds() {
		return this.ads;
	}

	public void setAds(ArrayList<Ad> ads) {
		this.ads = ads;
	}

	public int seq = 0;
	public int getSeq() {
		return this.seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (null == obj) return false;
		if (getClass() != obj.getClass()) return false;

		SlotAd other = (SlotAd) obj;

		return (JceUtil.equals(this.id, other.id))
			&& (JceUtil.equals(this.showType, other.showType))
			&& (JceUtil.equals(this.ads, other.ads))
			&& (JceUtil.equals(this.seq, other.seq));
	}

	@Override
	public int hashCode() {
		int hash_code = 0;
		hash_code = Arrays.hashCode(new int[] {
			JceUtil.hashCode(this.id)
			, JceUtil.hashCode(this.showType)
			, JceUtil.hashCode(this.ads)
			, JceUtil.hashCode(this.seq)
	});

		return hash_code;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// The shallow copy shares the same ads list object, so adding to or removing from the
			// copy's list also changes the original's list.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		// Only ads can be left out, when it is null. The three int fields are always written.
		os.write(this.id, 0);
		os.write(this.showType, 1);
		if (null != this.ads) {
			os.write(this.ads, 2);
		}
		os.write(this.seq, 3);
	}
	/**
	 * Being static, one template list serves every SlotAd decode. It is created lazily on the
	 * first readFrom call.
	 */
	static ArrayList<Ad> cache_ads;
	static int cache_showType;

	@Override
	public void readFrom(JceInputStream is) {
		// Each int is read with its current value as the fallback, so a fresh SlotAd keeps 0 for
		// any of id, showType or seq that is missing.
		setId(is.read(this.id, 0, false));
		setShowType(is.read(this.showType, 1, false));
		// template list telling the stream which element type to decode
		if(null == cache_ads) {
			cache_ads = new ArrayList<Ad>();
			 // The element is a default Ad, which depends on Ad keeping a public no-argument
			 // constructor.
			 cache_ads.add(new Ad()); 	
		}
		setAds(is.read(cache_ads, 2, false));
		setSeq(is.read(this.seq, 3, false));
	}

	@Override
	public void display(StringBuilder sb, int level) {
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(id, "id");
		_os.display(showType, "showType");
		_os.display(ads, "ads");
		_os.display(seq, "seq");
	}


	public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        JceOutputStream _os = new JceOutputStream();

        this.writeTo(_os);
        out.writeByteArray(_os.toByteArray());
    }
    
    public static final Parcelable.Creator<SlotAd> CREATOR = new Creator<SlotAd>() {
        public SlotAd createFromParcel(Parcel in) {
            // Decodes the byte array from writeToParcel into a new SlotAd, whose readFrom also
            // decodes each nested Ad from the same buffer.
            byte[] buffer = in.createByteArray();
            JceInputStream _is = new JceInputStream();
            _is.warp(buffer);

            SlotAd v = new SlotAd();
            v.readFrom(_is);

            return v;
        }

        public SlotAd[] newArray(int size) {
            return new SlotAd[size];
        }
    };
    
    public String className() {
        return "AdxServer.SlotAd";
    }

    public String fullClassName() {
        return "com.duowan.AdxServer.SlotAd";
    }
}
