/*
 * A response that holds an opaque context byte array and a list of recommended items, serialized
 * in the Jce tag format. writeTo and readFrom use tag 0 for the context and tag 2 for the items.
 * Parcel support reuses the same encoding: it writes the Jce bytes as one byte array and rebuilds
 * a new instance from them. Both paths therefore stay consistent as long as writeTo and readFrom
 * agree on tags and types.
 */
package com.dallevex.nftv.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class NFTVYouthRecListRsp extends JceStruct implements Cloneable, Parcelable
{
    /**
     * Field initializers run before this body, so both setters receive null and the fields stay
     * null.
     */
    public NFTVYouthRecListRsp()
    {
        setVContext ( vContext );
        setVRecItems ( vRecItems );
    }

    public NFTVYouthRecListRsp( byte[] vContext, ArrayList<NFTVYouthRecItem> vRecItems )
    {
        setVContext ( vContext );
        setVRecItems ( vRecItems );
    }

    public byte[] getVContext()
    {
        return vContext;
    }

    public void setVContext( byte[] vContext )
    {
        this.vContext = vContext;
    }

    public ArrayList<NFTVYouthRecItem> getVRecItems()
    {
        return vRecItems;
    }

    public void setVRecItems( ArrayList<NFTVYouthRecItem> vRecItems )
    {
        this.vRecItems = vRecItems;
    }

    public boolean equals( Object o )
    {
        if ( this == o ) return true;
        if ( o == null || getClass() != o.getClass() ) return false;

        NFTVYouthRecListRsp that = ( NFTVYouthRecListRsp ) o;

        if ( !JceUtil.equals ( vContext, that.vContext ) ) return false;
        if ( !JceUtil.equals ( vRecItems, that.vRecItems ) ) return false;

        return true;
    }

    public int hashCode()
    {
        // Combines the hashes of the same two fields that equals compares, in the same order.
        return Arrays.hashCode ( new int[]{com.duowan.taf.jce.JceUtil.hashCode ( vContext ), com.duowan.taf.jce.JceUtil.hashCode ( vRecItems )} );
    }

    /**
     * Returns the result of super.clone, or null if that throws CloneNotSupportedException.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch ( CloneNotSupportedException e )
        {
        }
        return o;
    }

    public void writeTo( JceOutputStream _os )
    {
        // A null field is skipped rather than written, so a reader finds that tag absent.
        if ( null != vContext )
        {
            _os.write ( vContext, 0 );
        }
        if ( null != vRecItems )
        {
            _os.write ( vRecItems, 2 );
        }
    }

    /**
     * These are shared prototypes that tell the Jce reader which element types to decode. They are
     * built on the first read and reused by every instance.
     */
    static byte[] cache_vContext;

    static ArrayList<NFTVYouthRecItem> cache_vRecItems;

    public void readFrom( JceInputStream _is )
    {
        if ( null == cache_vContext )
        {
            cache_vContext = new byte[1];
            cache_vContext[0] = 0;
        }
        // The false argument marks the tag as optional, so a missing field does not make the read
        // fail.
        setVContext ( _is.read ( cache_vContext, 0, false ) );
        if ( null == cache_vRecItems )
        {
            cache_vRecItems = new ArrayList<NFTVYouthRecItem>();
            cache_vRecItems.add ( new NFTVYouthRecItem() );
        }
        setVRecItems ( _is.read ( cache_vRecItems, 2, false ) );
    }

    public void display( StringBuilder _os, int _level )
    {
        JceDisplayer _ds = new JceDisplayer ( _os, _level );
        _ds.display ( vContext, "vContext" );
        _ds.display ( vRecItems, "vRecItems" );
    }

    public byte[] vContext = null;

    public ArrayList<NFTVYouthRecItem> vRecItems = null;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel parcel, int i )
    {
        JceOutputStream jos = new JceOutputStream();
        writeTo ( jos );
        parcel.writeByteArray ( jos.toByteArray() );
    }

    public static final Creator<NFTVYouthRecListRsp> CREATOR = new Creator<NFTVYouthRecListRsp>()
    {
        @Override
        public NFTVYouthRecListRsp createFromParcel( Parcel parcel )
        {
            byte[] b = parcel.createByteArray();
            JceInputStream jis = new JceInputStream();
            // warp attaches the byte array as the stream's input before readFrom decodes it.
            jis.warp ( b );
            NFTVYouthRecListRsp t = new NFTVYouthRecListRsp();
            t.readFrom ( jis );
            return t;
        }

        @Override
        public NFTVYouthRecListRsp[] newArray( int i )
        {
            return new NFTVYouthRecListRsp[i];
        }
    };

    public String className()
    {
        return "HUYA.NFTVYouthRecListRsp";
    }

    public String fullClassName()
    {
        return "com.dallevex.nftv.protocol.NFTVYouthRecListRsp";
    }
}
