package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.Arrays;

/**
 * Answer of getNFTVLivingInfo: whether the presenter is live, the live notice, stream setting and profile.
 */
public class GetNFTVLivingInfoRsp extends JceStruct implements Cloneable {

    public int bIsLiving = 0;
    public int bIsSelfLiving = 0;
    public BeginLiveNotice tNotice = null;
    public StreamSettingNotice tStreamSettingNotice = null;
    public UserProfile tUserProfile = null;
    public int iRcmdBitRate = 0;
    public int iShowMode = 0;
    public String sMessage = "";

    public GetNFTVLivingInfoRsp() {
    }

    public int getBIsLiving() {
        return bIsLiving;
    }

    public void setBIsLiving(int bIsLiving) {
        this.bIsLiving = bIsLiving;
    }

    public int getBIsSelfLiving() {
        return bIsSelfLiving;
    }

    public void setBIsSelfLiving(int bIsSelfLiving) {
        this.bIsSelfLiving = bIsSelfLiving;
    }

    public BeginLiveNotice getTNotice() {
        return tNotice;
    }

    public void setTNotice(BeginLiveNotice tNotice) {
        this.tNotice = tNotice;
    }

    public StreamSettingNotice getTStreamSettingNotice() {
        return tStreamSettingNotice;
    }

    public void setTStreamSettingNotice(StreamSettingNotice tStreamSettingNotice) {
        this.tStreamSettingNotice = tStreamSettingNotice;
    }

    public UserProfile getTUserProfile() {
        return tUserProfile;
    }

    public void setTUserProfile(UserProfile tUserProfile) {
        this.tUserProfile = tUserProfile;
    }

    public int getIRcmdBitRate() {
        return iRcmdBitRate;
    }

    public void setIRcmdBitRate(int iRcmdBitRate) {
        this.iRcmdBitRate = iRcmdBitRate;
    }

    public int getIShowMode() {
        return iShowMode;
    }

    public void setIShowMode(int iShowMode) {
        this.iShowMode = iShowMode;
    }

    public String getSMessage() {
        return sMessage;
    }

    public void setSMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GetNFTVLivingInfoRsp that = (GetNFTVLivingInfoRsp) o;
        return JceUtil.equals(this.bIsLiving, that.bIsLiving)
                && JceUtil.equals(this.bIsSelfLiving, that.bIsSelfLiving)
                && JceUtil.equals(this.tNotice, that.tNotice)
                && JceUtil.equals(this.tStreamSettingNotice, that.tStreamSettingNotice)
                && JceUtil.equals(this.tUserProfile, that.tUserProfile)
                && JceUtil.equals(this.iRcmdBitRate, that.iRcmdBitRate)
                && JceUtil.equals(this.iShowMode, that.iShowMode)
                && JceUtil.equals(this.sMessage, that.sMessage);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.bIsLiving),
                JceUtil.hashCode(this.bIsSelfLiving),
                JceUtil.hashCode(this.tNotice),
                JceUtil.hashCode(this.tStreamSettingNotice),
                JceUtil.hashCode(this.tUserProfile),
                JceUtil.hashCode(this.iRcmdBitRate),
                JceUtil.hashCode(this.iShowMode),
                JceUtil.hashCode(this.sMessage)
        });
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(this.bIsLiving, 0);
        _os.write(this.bIsSelfLiving, 1);
        if (this.tNotice != null) {
            _os.write(this.tNotice, 2);
        }
        if (this.tStreamSettingNotice != null) {
            _os.write(this.tStreamSettingNotice, 3);
        }
        if (this.tUserProfile != null) {
            _os.write(this.tUserProfile, 4);
        }
        _os.write(this.iRcmdBitRate, 5);
        _os.write(this.iShowMode, 6);
        if (this.sMessage != null) {
            _os.write(this.sMessage, 7);
        }
    }

    static BeginLiveNotice cache_tNotice;
    static StreamSettingNotice cache_tStreamSettingNotice;
    static UserProfile cache_tUserProfile;

    @Override
    public void readFrom(JceInputStream _is) {
        this.bIsLiving = _is.read(this.bIsLiving, 0, false);
        this.bIsSelfLiving = _is.read(this.bIsSelfLiving, 1, false);
        if (cache_tNotice == null) {
            cache_tNotice = new BeginLiveNotice();
        }
        this.tNotice = (BeginLiveNotice) _is.read(cache_tNotice, 2, false);
        if (cache_tStreamSettingNotice == null) {
            cache_tStreamSettingNotice = new StreamSettingNotice();
        }
        this.tStreamSettingNotice = (StreamSettingNotice) _is.read(cache_tStreamSettingNotice, 3, false);
        if (cache_tUserProfile == null) {
            cache_tUserProfile = new UserProfile();
        }
        this.tUserProfile = (UserProfile) _is.read(cache_tUserProfile, 4, false);
        this.iRcmdBitRate = _is.read(this.iRcmdBitRate, 5, false);
        this.iShowMode = _is.read(this.iShowMode, 6, false);
        this.sMessage = _is.readString(7, false);
    }

    public String className() {
        return "HUYA.GetNFTVLivingInfoRsp";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.GetNFTVLivingInfoRsp";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.bIsLiving, "bIsLiving");
        _ds.display(this.bIsSelfLiving, "bIsSelfLiving");
        _ds.display(this.tNotice, "tNotice");
        _ds.display(this.tStreamSettingNotice, "tStreamSettingNotice");
        _ds.display(this.tUserProfile, "tUserProfile");
        _ds.display(this.iRcmdBitRate, "iRcmdBitRate");
        _ds.display(this.iShowMode, "iShowMode");
        _ds.display(this.sMessage, "sMessage");
    }
}
