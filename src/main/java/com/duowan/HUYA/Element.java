/*
 * Holds one element record of fifteen fields (ids, timings, media URLs and text) and moves it
 * between JCE binary form and an Android Parcel. writeTo puts each field under a fixed tag from 1
 * to 15, and readFrom reads those same tags back, so the two must always change together.
 * writeToParcel encodes with writeTo and stores the result as one byte array. CREATOR unwraps that
 * array and decodes it with readFrom into a new instance. equals, hashCode and display all walk
 * the same fifteen fields in tag order.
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

public class Element extends JceStruct implements Cloneable, Parcelable {

    static int cache_type;

    /**
     * Written under tag 1, the lowest tag used here; when it is set to null it is skipped on write
     * and does not appear in the stream at all.
     */
    public String id = "";

    /**
     * 元素类型
     */
    public int type = 0;

    /**
     * 元素关闭时间
     */
    public int closeSec = 0;

    /**
     * 元素显示多少秒后自动关闭
     */
    public int showSec = 0;

    /**
     * 元素图片url
     */
    public String imageUrl = "";

    /**
     * 元素视频url
     */
    public String videoUrl = "";

    /**
     * 视频时长
     */
    public int videoDuration = 0;

    /**
     * icon图标地址
     */
    public String iconUrl = "";

    /**
     * Tag 9; like every String field here it starts as an empty string and is only left out of the
     * stream when set to null.
     */
    public String brand = "";

    /**
     * 文字
     */
    public String description = "";

    /**
     * 动作文字
     */
    public String actionTxt = "";

    /**
     * 元素id
     */
    public long elementId = 0;

    public int elementType = 0;

    /**
     * Tag 14; as a long it is always written, even when it is 0.
     */
    public long vid = 0;

    /**
     * 第一帧图片
     */
    public String firstFrameUrl = "";

    public Element() {
    }

    /**
     * Stores every argument exactly as given, nulls included; null strings are then skipped by
     * writeTo rather than written.
     */
    public Element(String id, int type, int closeSec, int showSec,
            String imageUrl, String videoUrl, int videoDuration,
            String iconUrl, String brand, String description,
            String actionTxt, long elementId, int elementType, long vid,
            String firstFrameUrl) {
        this.id = id;
        this.type = type;
        this.closeSec = closeSec;
        this.showSec = showSec;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
        this.videoDuration = videoDuration;
        this.iconUrl = iconUrl;
        this.brand = brand;
        this.description = description;
        this.actionTxt = actionTxt;
        this.elementId = elementId;
        this.elementType = elementType;
        this.vid = vid;
        this.firstFrameUrl = firstFrameUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Compares exact runtime classes, so an instance of a subclass is never equal to a plain
        // Element, even with identical fields.
        if (o == null || getClass() != o.getClass())
            return false;

        Element other = (Element) o;
        // Each field is compared with JceUtil.equals in declaration order, and the first mismatch
        // ends the check with false.
        return (JceUtil.equals(id, other.id) && JceUtil.equals(type, other.type)
                && JceUtil.equals(closeSec, other.closeSec) && JceUtil.equals(showSec, other.showSec)
                && JceUtil.equals(imageUrl, other.imageUrl) && JceUtil.equals(videoUrl, other.videoUrl)
                && JceUtil.equals(videoDuration, other.videoDuration) && JceUtil.equals(iconUrl, other.iconUrl)
                && JceUtil.equals(brand, other.brand) && JceUtil.equals(description, other.description)
                && JceUtil.equals(actionTxt, other.actionTxt) && JceUtil.equals(elementId, other.elementId)
                && JceUtil.equals(elementType, other.elementType) && JceUtil.equals(vid, other.vid)
                && JceUtil.equals(firstFrameUrl, other.firstFrameUrl));
    }

    @Override
    public int hashCode() {
        // Hashes the same fifteen fields that equals compares, so objects that are equal always
        // get the same hash; Arrays.hashCode starts from 1 and folds each value as 31 * running +
        // next.
        return Arrays.hashCode(new int[] {
                JceUtil.hashCode(id), JceUtil.hashCode(type), JceUtil.hashCode(closeSec),
                JceUtil.hashCode(showSec), JceUtil.hashCode(imageUrl), JceUtil.hashCode(videoUrl),
                JceUtil.hashCode(videoDuration), JceUtil.hashCode(iconUrl), JceUtil.hashCode(brand),
                JceUtil.hashCode(description), JceUtil.hashCode(actionTxt), JceUtil.hashCode(elementId),
                JceUtil.hashCode(elementType), JceUtil.hashCode(vid), JceUtil.hashCode(firstFrameUrl)
        });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // If super.clone throws, the exception is swallowed and clone returns null, so callers
            // must check the result.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String className() {
        return "HUYA.Element";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.Element";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // Strings are written only when non-null, while int and long fields are always written,
        // even when zero; every tag number here must match the one used for the same field in
        // readFrom.
        if (null != this.id) {
            _os.write(this.id, 1);
        }
        _os.write(this.type, 2);
        _os.write(this.closeSec, 3);
        _os.write(this.showSec, 4);
        if (null != this.imageUrl) {
            _os.write(this.imageUrl, 5);
        }
        if (null != this.videoUrl) {
            _os.write(this.videoUrl, 6);
        }
        _os.write(this.videoDuration, 7);
        if (null != this.iconUrl) {
            _os.write(this.iconUrl, 8);
        }
        if (null != this.brand) {
            _os.write(this.brand, 9);
        }
        if (null != this.description) {
            _os.write(this.description, 10);
        }
        if (null != this.actionTxt) {
            _os.write(this.actionTxt, 11);
        }
        _os.write(this.elementId, 12);
        _os.write(this.elementType, 13);
        _os.write(this.vid, 14);
        if (null != this.firstFrameUrl) {
            _os.write(this.firstFrameUrl, 15);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Every tag is read as optional; each numeric read passes the field's current value to use
        // when its tag is missing, and each string takes whatever readString returns.
        this.id = _is.readString(1, false);
        this.type = _is.read(this.type, 2, false);
        this.closeSec = _is.read(this.closeSec, 3, false);
        this.showSec = _is.read(this.showSec, 4, false);
        this.imageUrl = _is.readString(5, false);
        this.videoUrl = _is.readString(6, false);
        this.videoDuration = _is.read(this.videoDuration, 7, false);
        this.iconUrl = _is.readString(8, false);
        this.brand = _is.readString(9, false);
        this.description = _is.readString(10, false);
        this.actionTxt = _is.readString(11, false);
        this.elementId = _is.read(this.elementId, 12, false);
        this.elementType = _is.read(this.elementType, 13, false);
        this.vid = _is.read(this.vid, 14, false);
        this.firstFrameUrl = _is.readString(15, false);
    }

    @Override
    public void display(StringBuilder _out, int _l) {
        // Appends each field with its name through JceDisplayer at indent level _l, in the same
        // order as the tags.
        JceDisplayer _ds = new JceDisplayer(_out, _l);
        _ds.display(this.id, "id");
        _ds.display(this.type, "type");
        _ds.display(this.closeSec, "closeSec");
        _ds.display(this.showSec, "showSec");
        _ds.display(this.imageUrl, "imageUrl");
        _ds.display(this.videoUrl, "videoUrl");
        _ds.display(this.videoDuration, "videoDuration");
        _ds.display(this.iconUrl, "iconUrl");
        _ds.display(this.brand, "brand");
        _ds.display(this.description, "description");
        _ds.display(this.actionTxt, "actionTxt");
        _ds.display(this.elementId, "elementId");
        _ds.display(this.elementType, "elementType");
        _ds.display(this.vid, "vid");
        _ds.display(this.firstFrameUrl, "firstFrameUrl");
    }

    public static final Parcelable.Creator<Element> CREATOR = new Parcelable.Creator<Element>() {
        @Override
        public Element createFromParcel(Parcel parcel) {
            // Takes back the byte array stored by writeToParcel, wraps it as a JCE input stream
            // and decodes it into a fresh Element.
            byte[] bytes = parcel.createByteArray();
            JceInputStream stream = new JceInputStream();
            stream.warp(bytes);
            Element stObj = new Element();
            stObj.readFrom(stream);
            return stObj;
        }

        @Override
        public Element[] newArray(int size) {
            return new Element[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Encodes the whole struct through writeTo and stores it as a single byte array; the flags
        // argument is not used.
        JceOutputStream stream = new JceOutputStream();
        writeTo(stream);
        byte[] bytes = stream.toByteArray();
        parcel.writeByteArray(bytes);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only a byte array and no special objects such as
        // file descriptors.
        return 0;
    }
}
