/*
 * Holds an emoticon package: an id, name, type and cover URL, a list of ExpressionEmoticon, a list
 * of UnavailEmoticon, a lock flag and a lock message. writeTo and readFrom carry these under tags
 * 0 through 7, with the two lists as JCE sequences under tags 4 and 5. To decode a list, readFrom
 * passes a sample element of its type, kept in static one-element lists that are built on first
 * read and shared by every instance. Parcel support wraps the JCE bytes in one byte array, and
 * equals, hashCode and display cover all eight fields.
 */
package com.duowan.HUYA;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 表情包
 */
public class ExpressionEmoticonPackage extends JceStruct implements Cloneable,
        Parcelable {

    /**
     * Prototype list holding one empty ExpressionEmoticon; readFrom builds it lazily and passes it
     * to the stream so the element type of tag 4 is known, and the code here does not alter it
     * after that.
     */
    static ArrayList<ExpressionEmoticon> cache_vEmoticon;

    /**
     * Plays the same role for tag 5, with one empty UnavailEmoticon as its element.
     */
    static ArrayList<UnavailEmoticon> cache_vUnavailEmoticon;

    public String sPackageId = "";

    public String sName = "";

    public int iType = 0;

    public String sCoverUrl = "";

    /**
     * Starts as null rather than as an empty list, so writeTo omits tag 4 entirely until a list is
     * set.
     */
    public ArrayList<ExpressionEmoticon> vEmoticon = null;

    public ArrayList<UnavailEmoticon> vUnavailEmoticon = null;

    /**
     * 是否上锁
     */
    public int iIsLocked = 0;

    /**
     * 上锁原因
     */
    public String sLockedMsg = "";

    public ExpressionEmoticonPackage() {
    }

    /**
     * Keeps the given lists by reference, so later changes to them are visible through this
     * object.
     */
    public ExpressionEmoticonPackage(String sPackageId, String sName,
            int iType, String sCoverUrl,
            ArrayList<ExpressionEmoticon> vEmoticon,
            ArrayList<UnavailEmoticon> vUnavailEmoticon, int iIsLocked,
            String sLockedMsg) {
        this.sPackageId = sPackageId;
        this.sName = sName;
        this.iType = iType;
        this.sCoverUrl = sCoverUrl;
        this.vEmoticon = vEmoticon;
        this.vUnavailEmoticon = vUnavailEmoticon;
        this.iIsLocked = iIsLocked;
        this.sLockedMsg = sLockedMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ExpressionEmoticonPackage other = (ExpressionEmoticonPackage) o;
        // The two lists are compared as whole objects through JceUtil.equals, alongside the scalar
        // fields.
        return (JceUtil.equals(sPackageId, other.sPackageId)
                && JceUtil.equals(sName, other.sName)
                && JceUtil.equals(iType, other.iType)
                && JceUtil.equals(sCoverUrl, other.sCoverUrl)
                && JceUtil.equals(vEmoticon, other.vEmoticon)
                && JceUtil.equals(vUnavailEmoticon, other.vUnavailEmoticon)
                && JceUtil.equals(iIsLocked, other.iIsLocked)
                && JceUtil.equals(sLockedMsg, other.sLockedMsg));
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals, the lists included.
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(sPackageId), JceUtil.hashCode(sName),
                JceUtil.hashCode(iType), JceUtil.hashCode(sCoverUrl),
                JceUtil.hashCode(vEmoticon), JceUtil.hashCode(vUnavailEmoticon),
                JceUtil.hashCode(iIsLocked), JceUtil.hashCode(sLockedMsg)
        });
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            // A swallowed CloneNotSupportedException makes the result null.
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String className() {
        return "HUYA.ExpressionEmoticonPackage";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.ExpressionEmoticonPackage";
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != this.sPackageId) {
            _os.write(this.sPackageId, 0);
        }
        if (null != this.sName) {
            _os.write(this.sName, 1);
        }
        _os.write(this.iType, 2);
        if (null != this.sCoverUrl) {
            _os.write(this.sCoverUrl, 3);
        }
        // Null lists are skipped like null strings; an empty list is not null, so it is still
        // written.
        if (null != this.vEmoticon) {
            _os.write(this.vEmoticon, 4);
        }
        if (null != this.vUnavailEmoticon) {
            _os.write(this.vUnavailEmoticon, 5);
        }
        _os.write(this.iIsLocked, 6);
        if (null != this.sLockedMsg) {
            _os.write(this.sLockedMsg, 7);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.sPackageId = _is.readString(0, false);
        this.sName = _is.readString(1, false);
        this.iType = _is.read(this.iType, 2, false);
        this.sCoverUrl = _is.readString(3, false);
        // Builds the prototype list only once, on the first read by any instance; its single
        // element only tells the stream which type to decode for tag 4.
        if (null == cache_vEmoticon) {
            cache_vEmoticon = new ArrayList<ExpressionEmoticon>();
            ExpressionEmoticon tmp = new ExpressionEmoticon();
            cache_vEmoticon.add(tmp);
        }
        // Reads tag 4 as a list of ExpressionEmoticon, using the prototype to know the element
        // type.
        this.vEmoticon = _is.read(
                cache_vEmoticon, 4, false);
        // Builds the same kind of lazy prototype for UnavailEmoticon, used when reading tag 5.
        if (null == cache_vUnavailEmoticon) {
            cache_vUnavailEmoticon = new ArrayList<UnavailEmoticon>();
            UnavailEmoticon tmp = new UnavailEmoticon();
            cache_vUnavailEmoticon.add(tmp);
        }
        this.vUnavailEmoticon = _is.read(
                cache_vUnavailEmoticon, 5, false);
        // Tags 6 and 7 follow the lists, matching the order used in writeTo.
        this.iIsLocked = _is.read(this.iIsLocked, 6, false);
        this.sLockedMsg = _is.readString(7, false);
    }

    @Override
    public void display(StringBuilder _out, int _l) {
        JceDisplayer _ds = new JceDisplayer(_out, _l);
        _ds.display(this.sPackageId, "sPackageId");
        _ds.display(this.sName, "sName");
        _ds.display(this.iType, "iType");
        _ds.display(this.sCoverUrl, "sCoverUrl");
        _ds.display(this.vEmoticon, "vEmoticon");
        _ds.display(this.vUnavailEmoticon, "vUnavailEmoticon");
        _ds.display(this.iIsLocked, "iIsLocked");
        _ds.display(this.sLockedMsg, "sLockedMsg");
    }

    public static final Parcelable.Creator<ExpressionEmoticonPackage> CREATOR = new Parcelable.Creator<ExpressionEmoticonPackage>() {
        @Override
        public ExpressionEmoticonPackage createFromParcel(Parcel parcel) {
            // Decodes the JCE bytes from writeToParcel, including both nested lists, into a new
            // package.
            byte[] bytes = parcel.createByteArray();
            JceInputStream stream = new JceInputStream();
            stream.warp(bytes);
            ExpressionEmoticonPackage stObj = new ExpressionEmoticonPackage();
            stObj.readFrom(stream);
            return stObj;
        }

        @Override
        public ExpressionEmoticonPackage[] newArray(int size) {
            return new ExpressionEmoticonPackage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Encodes through writeTo, so the nested emoticon lists travel inside the same byte array.
        JceOutputStream stream = new JceOutputStream();
        writeTo(stream);
        byte[] bytes = stream.toByteArray();
        parcel.writeByteArray(bytes);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a byte array.
        return 0;
    }
}
