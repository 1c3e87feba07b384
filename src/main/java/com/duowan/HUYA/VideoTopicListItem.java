/*
 * Wraps one VideoTopic together with view-style, image, icon and action strings, a VideoTopicNum
 * limit and a game id, and converts it to and from JCE tagged form under tags 0 to 6. The topic is
 * written as a nested struct at tag 0, so its own writeTo encoding sits inside this record.
 * readFrom decodes the topic against a shared static template, and it decodes the limit at tag 5
 * the same way. The Parcelable support carries the whole JCE byte array through the parcel.
 */
package com.duowan.HUYA;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

public class VideoTopicListItem extends JceStruct implements Cloneable, Parcelable {
    public static final Creator<VideoTopicListItem> CREATOR = new Creator<VideoTopicListItem>() {
        // Decodes the byte array stored by writeToParcel back through readFrom.
        public VideoTopicListItem createFromParcel(Parcel _in) {
            byte[] v = _in.createByteArray();
            JceInputStream is = new JceInputStream();
            is.warp(v);
            VideoTopicListItem r = new VideoTopicListItem();
            r.readFrom(is);
            return r;
        }

        public VideoTopicListItem[] newArray(int size) {
            return new VideoTopicListItem[size];
        }
    };
    /**
     * Static templates for the two nested structs, created on the first readFrom and shared by
     * every instance.
     */
    static VideoTopicNum cache_tLimit = null;
    static VideoTopic cache_tTopic = null;
    public String sAction = "";
    public String sBackImage = "";
    public String sIcon = "";
    public String sViewStyle = "";
    public int iGameId = 0;
    /**
     * Nested structs start as null and are left out of writeTo until they are set.
     */
    public VideoTopic tTopic = null;
    public VideoTopicNum tLimit = null;

    public VideoTopicListItem() {
    }

    public VideoTopicListItem(VideoTopic tTopic, String sViewStyle, String sBackImage, String sIcon, String sAction, VideoTopicNum tLimit, int iGameId) {
        this.tTopic = tTopic;
        this.sViewStyle = sViewStyle;
        this.sBackImage = sBackImage;
        this.sIcon = sIcon;
        this.sAction = sAction;
        this.tLimit = tLimit;
        this.iGameId = iGameId;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VideoTopicListItem t = (VideoTopicListItem) o;
        // All seven fields must match, compared in tag order; the two nested structs are passed
        // whole to JceUtil.equals.
        if (JceUtil.equals(this.tTopic, t.tTopic) && JceUtil.equals(this.sViewStyle, t.sViewStyle) && JceUtil.equals(this.sBackImage, t.sBackImage) && JceUtil.equals(this.sIcon, t.sIcon) && JceUtil.equals(this.sAction, t.sAction) && JceUtil.equals(this.tLimit, t.tLimit) && JceUtil.equals(this.iGameId, t.iGameId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.tTopic), JceUtil.hashCode(this.sViewStyle), JceUtil.hashCode(this.sBackImage), JceUtil.hashCode(this.sIcon), JceUtil.hashCode(this.sAction), JceUtil.hashCode(this.tLimit), JceUtil.hashCode(this.iGameId)});
    }

    public Object clone() {
        try {
            // Shallow copy: the clone shares tTopic and tLimit with the original, and null is
            // returned only if CloneNotSupportedException is thrown.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public void writeTo(JceOutputStream _os) {
        // tTopic at tag 0 is written only when it is set, so a default instance's encoding starts
        // at tag 1; iGameId at tag 6 is always written, even when it is 0.
        if (this.tTopic != null) {
            _os.write(this.tTopic, 0);
        }
        if (this.sViewStyle != null) {
            _os.write(this.sViewStyle, 1);
        }
        if (this.sBackImage != null) {
            _os.write(this.sBackImage, 2);
        }
        if (this.sIcon != null) {
            _os.write(this.sIcon, 3);
        }
        if (this.sAction != null) {
            _os.write(this.sAction, 4);
        }
        if (this.tLimit != null) {
            _os.write(this.tLimit, 5);
        }
        _os.write(this.iGameId, 6);
    }

    public void readFrom(JceInputStream _is) {
        // The first read creates the template, and later reads reuse it.
        if (cache_tTopic == null) {
            cache_tTopic = new VideoTopic();
        }
        // The cached template supplies the struct type for tag 0, and the result is cast to
        // VideoTopic.
        this.tTopic = (VideoTopic) _is.read(cache_tTopic, 0, false);
        this.sViewStyle = _is.readString(1, false);
        this.sBackImage = _is.readString(2, false);
        this.sIcon = _is.readString(3, false);
        this.sAction = _is.readString(4, false);
        if (cache_tLimit == null) {
            cache_tLimit = new VideoTopicNum();
        }
        this.tLimit = (VideoTopicNum) _is.read(cache_tLimit, 5, false);
        this.iGameId = _is.read(this.iGameId, 6, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        // Each nested struct is handed to JceDisplayer as a whole, at the same indent level.
        _ds.display(this.tTopic, "tTopic");
        _ds.display(this.sViewStyle, "sViewStyle");
        _ds.display(this.sBackImage, "sBackImage");
        _ds.display(this.sIcon, "sIcon");
        _ds.display(this.sAction, "sAction");
        _ds.display(this.tLimit, "tLimit");
        _ds.display(this.iGameId, "iGameId");
    }

    public void writeToParcel(Parcel parcel, int flags) {
        JceOutputStream _out = new JceOutputStream();
        writeTo(_out);
        // The parcel carries only the JCE bytes, and CREATOR rebuilds the item from them.
        parcel.writeByteArray(_out.toByteArray());
    }

    public int describeContents() {
        return 0;
    }

    public String className() {
        return "HUYA.VideoTopicListItem";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.VideoTopicListItem";
    }
}
