/*
 * Describes one ad as ten string fields and two ints, and encodes it in the JCE tagged binary form
 * with tags 0 to 11 in field order. writeTo and readFrom must agree on every tag. The Parcelable
 * path reuses them: it writes the encoded bytes as one byte array and decodes them into a fresh
 * default instance. SlotAd carries lists of these objects and uses a default Ad as its element
 * template, so the no-argument constructor must keep working.
 */
package com.duowan.AdxServer;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class Ad extends JceStruct implements Cloneable, Parcelable {


	/**
	 * Creates a new instance of Ad.
	 * */
	public Ad() {
		// Field initializers run before this body, so each call here only re-sets a default: the
		// empty string or zero.
		setId(id);
		setSdkConf(sdkConf);
		setImageUrl(imageUrl);
		setIconUrl(iconUrl);
		setTitle(title);
		setDescription(description);
		setTraceid(traceid);
		setTemplateId(templateId);
		setVideoUrl(videoUrl);
		setVideoDuration(videoDuration);
		setBrand(brand);
		setActionTxt(actionTxt);
	}


	/**
	 * Creates a new instance of Ad.
	 *
	 * @param id
	 *            value to set
	 * @param sdkConf
	 *            value to set
	 * @param imageUrl
	 *            value to set
	 * @param iconUrl
	 *            value to set
	 * @param title
	 *            value to set
	 * @param description
	 *            value to set
	 * @param traceid
	 *            value to set
	 * @param templateId
	 *            value to set
	 * @param videoUrl
	 *            value to set
	 * @param videoDuration
	 *            value to set
	 * @param brand
	 *            value to set
	 * @param actionTxt
	 *            value to set
	 */
	public Ad(String id, String sdkConf, String imageUrl, String iconUrl, String title, String description, String traceid, int templateId, String videoUrl, int videoDuration, String brand, String actionTxt) {
		// Arguments are stored exactly as given. A null string is accepted and is later left out
		// when encoding.
		setId(id);
		setSdkConf(sdkConf);
		setImageUrl(imageUrl);
		setIconUrl(iconUrl);
		setTitle(title);
		setDescription(description);
		setTraceid(traceid);
		setTemplateId(templateId);
		setVideoUrl(videoUrl);
		setVideoDuration(videoDuration);
		setBrand(brand);
		setActionTxt(actionTxt);
	}

	public String id = ("");
	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String sdkConf = ("");
	public String getSdkConf() {
		return this.sdkConf;
	}

	public void setSdkConf(String sdkConf) {
		this.sdkConf = sdkConf;
	}

	public String imageUrl = ("");
	public String getImageUrl() {
		return this.imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String iconUrl = ("");
	public String getIconUrl() {
		return this.iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String title = ("");
	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String description = ("");
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String traceid = ("");
	public String getTraceid() {
		return this.traceid;
	}

	public void setTraceid(String traceid) {
		this.traceid = traceid;
	}

	/**
	 * templateId and videoDuration are primitives. Unlike the string fields they can never be
	 * null, so they are always encoded.
	 */
	public int templateId = 0;
	public int getTemplateId() {
		return this.templateId;
	}

	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public String videoUrl = ("");
	public String getVideoUrl() {
		return this.videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int videoDuration = 0;
	public int getVideoDuration() {
		return this.videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public String brand = ("");
	public String getBrand() {
		return this.brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String actionTxt = ("");
	public String getActionTxt() {
		return this.actionTxt;
	}

	public void setActionTxt(String actionTxt) {
		this.actionTxt = actionTxt;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (null == obj) return false;
		// Because the exact classes are compared, an instance of a subclass is never equal to a
		// plain Ad.
		if (getClass() != obj.getClass()) return false;

		Ad other = (Ad) obj;

		// All twelve fields take part, in the same order hashCode uses, so equal ads give equal
		// hashes.
		return (JceUtil.equals(this.id, other.id))
			&& (JceUtil.equals(this.sdkConf, other.sdkConf))
			&& (JceUtil.equals(this.imageUrl, other.imageUrl))
			&& (JceUtil.equals(this.iconUrl, other.iconUrl))
			&& (JceUtil.equals(this.title, other.title))
			&& (JceUtil.equals(this.description, other.description))
			&& (JceUtil.equals(this.traceid, other.traceid))
			&& (JceUtil.equals(this.templateId, other.templateId))
			&& (JceUtil.equals(this.videoUrl, other.videoUrl))
			&& (JceUtil.equals(this.videoDuration, other.videoDuration))
			&& (JceUtil.equals(this.brand, other.brand))
			&& (JceUtil.equals(this.actionTxt, other.actionTxt));
	}

	@Override
	public int hashCode() {
		int hash_code = 0;
		// Arrays.hashCode folds the twelve per-field hashes in field order, so the position of
		// each value affects the result.
		hash_code = Arrays.hashCode(new int[] {
			JceUtil.hashCode(this.id)
			, JceUtil.hashCode(this.sdkConf)
			, JceUtil.hashCode(this.imageUrl)
			, JceUtil.hashCode(this.iconUrl)
			, JceUtil.hashCode(this.title)
			, JceUtil.hashCode(this.description)
			, JceUtil.hashCode(this.traceid)
			, JceUtil.hashCode(this.templateId)
			, JceUtil.hashCode(this.videoUrl)
			, JceUtil.hashCode(this.videoDuration)
			, JceUtil.hashCode(this.brand)
			, JceUtil.hashCode(this.actionTxt)
	});

		return hash_code;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			// The copy is shallow, but every field is a String or an int, so the copy and the
			// original share nothing mutable.
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	@Override
	public void writeTo(JceOutputStream os) {
		// Each string is written only when it is non-null. For example, an Ad whose only null
		// field is title writes tags 0 to 3 and 5 to 11 but no tag 4.
		if (null != this.id) {
			os.write(this.id, 0);
		}
		if (null != this.sdkConf) {
			os.write(this.sdkConf, 1);
		}
		if (null != this.imageUrl) {
			os.write(this.imageUrl, 2);
		}
		if (null != this.iconUrl) {
			os.write(this.iconUrl, 3);
		}
		if (null != this.title) {
			os.write(this.title, 4);
		}
		if (null != this.description) {
			os.write(this.description, 5);
		}
		if (null != this.traceid) {
			os.write(this.traceid, 6);
		}
		// Tag 7 is written every time because an int has no null state, and tag 9 below follows
		// the same rule.
		os.write(this.templateId, 7);
		if (null != this.videoUrl) {
			os.write(this.videoUrl, 8);
		}
		os.write(this.videoDuration, 9);
		if (null != this.brand) {
			os.write(this.brand, 10);
		}
		if (null != this.actionTxt) {
			os.write(this.actionTxt, 11);
		}
	}

	@Override
	public void readFrom(JceInputStream is) {
		// Each field is read with the tag number writeTo used for it. Renumbering a field on only
		// one side would decode it into the wrong member.
		setId(is.readString(0, false));
		setSdkConf(is.readString(1, false));
		setImageUrl(is.readString(2, false));
		setIconUrl(is.readString(3, false));
		setTitle(is.readString(4, false));
		setDescription(is.readString(5, false));
		setTraceid(is.readString(6, false));
		// The current value is passed in as the fallback, so when tag 7 is missing the default 0
		// stays in place.
		setTemplateId(is.read(this.templateId, 7, false));
		setVideoUrl(is.readString(8, false));
		setVideoDuration(is.read(this.videoDuration, 9, false));
		setBrand(is.readString(10, false));
		setActionTxt(is.readString(11, false));
	}

	@Override
	public void display(StringBuilder sb, int level) {
		// Fields are printed in tag order, labelled with their names, at the given nesting level.
		JceDisplayer _os = new JceDisplayer(sb, level);
		_os.display(id, "id");
		_os.display(sdkConf, "sdkConf");
		_os.display(imageUrl, "imageUrl");
		_os.display(iconUrl, "iconUrl");
		_os.display(title, "title");
		_os.display(description, "description");
		_os.display(traceid, "traceid");
		_os.display(templateId, "templateId");
		_os.display(videoUrl, "videoUrl");
		_os.display(videoDuration, "videoDuration");
		_os.display(brand, "brand");
		_os.display(actionTxt, "actionTxt");
	}


	public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // The Parcel receives the whole JCE encoding as a single byte array, and flags is not
        // consulted.
        JceOutputStream _os = new JceOutputStream();

        this.writeTo(_os);
        out.writeByteArray(_os.toByteArray());
    }
    
    public static final Parcelable.Creator<Ad> CREATOR = new Creator<Ad>() {
        public Ad createFromParcel(Parcel in) {
            // Reads back the byte array that writeToParcel wrote and decodes it into a new default
            // Ad through readFrom.
            byte[] buffer = in.createByteArray();
            JceInputStream _is = new JceInputStream();
            _is.warp(buffer);

            Ad v = new Ad();
            v.readFrom(_is);

            return v;
        }

        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };
    
    public String className() {
        return "AdxServer.Ad";
    }

    public String fullClassName() {
        return "com.duowan.AdxServer.Ad";
    }
}
