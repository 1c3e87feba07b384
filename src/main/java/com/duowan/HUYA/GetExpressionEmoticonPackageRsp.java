/*
 * Holds a response made of a message string, a list of ExpressionEmoticonPackage entries and a
 * list of strings, and converts it to and from JCE bytes. writeTo puts the fields under tags 0, 1
 * and 2, and readFrom reads the same tags back, so both must change together. writeToParcel wraps
 * that encoding in one parcel byte array, and CREATOR decodes it into a new instance. The two
 * static cache lists are shared by all instances and serve only as element-type templates while
 * decoding.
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

public class GetExpressionEmoticonPackageRsp extends JceStruct implements Cloneable, Parcelable {
    /**
     * Each cache list holds one sample element so that is.read can tell the element type of the
     * list it is decoding; both lists are filled on the first readFrom.
     */
    static ArrayList<String> cache_vAvailable;
    static ArrayList<ExpressionEmoticonPackage> cache_vPackage;
    public static final Parcelable.Creator<GetExpressionEmoticonPackageRsp> CREATOR = new Parcelable.Creator<GetExpressionEmoticonPackageRsp>() {
        @Override
        public GetExpressionEmoticonPackageRsp createFromParcel(Parcel source) {
            byte[] data = source.createByteArray();
            JceInputStream is = new JceInputStream();
            is.warp(data);
            GetExpressionEmoticonPackageRsp req = new GetExpressionEmoticonPackageRsp();
            req.readFrom(is);
            return req;
        }
        @Override
        public GetExpressionEmoticonPackageRsp[] newArray(int size) {
            return new GetExpressionEmoticonPackageRsp[size];
        }
    };

    public String sMessage;

    public ArrayList<ExpressionEmoticonPackage> vPackage;

    public ArrayList<String> vAvailable;

    public GetExpressionEmoticonPackageRsp() {
        // sMessage defaults to an empty string, so it is written even for a default-built
        // response, while both lists start null and are left out.
        this.sMessage = "";
        this.vPackage = null;
        this.vAvailable = null;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        GetExpressionEmoticonPackageRsp stuObjc = (GetExpressionEmoticonPackageRsp) obj;
        // The lists are compared through JceUtil.equals, and hashCode below uses the same three
        // fields, which keeps the two methods consistent.
        if (JceUtil.equals(this.sMessage, stuObjc.sMessage) && JceUtil.equals(this.vPackage, stuObjc.vPackage) && JceUtil.equals(this.vAvailable, stuObjc.vAvailable)) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{JceUtil.hashCode(this.sMessage), JceUtil.hashCode(this.vPackage), JceUtil.hashCode(this.vAvailable)});
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public GetExpressionEmoticonPackageRsp(String sMessage, ArrayList<ExpressionEmoticonPackage> vPackage, ArrayList<String> vAvailable) {
        this.sMessage = sMessage;
        this.vPackage = vPackage;
        this.vAvailable = vAvailable;
    }

    @Override
    public void writeTo(JceOutputStream os) {
        String str = this.sMessage;
        // Each field is written only when it is non-null; a null field leaves its tag absent from
        // the bytes.
        if (str != null) {
            os.write(str, 0);
        }
        ArrayList<ExpressionEmoticonPackage> arrayList = this.vPackage;
        if (arrayList != null) {
            os.write(arrayList, 1);
        }
        ArrayList<String> arrayList2 = this.vAvailable;
        if (arrayList2 != null) {
            os.write(arrayList2, 2);
        }
    }

    @Override
    public void readFrom(JceInputStream is) {
        this.sMessage = is.readString(0, false);
        if (cache_vPackage == null) {
            cache_vPackage = new ArrayList<>();
            // This single placeholder element gives is.read a sample of the type that each entry
            // under tag 1 is decoded as.
            cache_vPackage.add(new ExpressionEmoticonPackage());
        }
        this.vPackage = (ArrayList) is.read(cache_vPackage, 1, false);
        if (cache_vAvailable == null) {
            cache_vAvailable = new ArrayList<>();
            // In the same way, the empty-string placeholder marks tag 2 as a list of strings.
            cache_vAvailable.add("");
        }
        this.vAvailable = (ArrayList) is.read(cache_vAvailable, 2, false);
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _os = new JceDisplayer(sb, l);
        _os.display(this.sMessage, "sMessage");
        _os.display(this.vPackage, "vPackage");
        _os.display(this.vAvailable, "vAvailable");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JceOutputStream os = new JceOutputStream();
        writeTo(os);
        byte[] data = os.toByteArray();
        // The parcel receives only the encoded bytes, so any field that writeTo skips is lost
        // across a parcel round trip.
        dest.writeByteArray(data);
    }

    public String className() {
        return "HUYA.GetExpressionEmoticonPackageRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetExpressionEmoticonPackageRsp";
    }
}
