package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A live broadcast that has begun: presenter, game, room, and the stream lines and bitrates to play.
 */
public class BeginLiveNotice extends JceStruct implements Cloneable {

    public long lPresenterUid = 0;
    public int iGameId = 0;
    public String sGameName = "";
    public long lLiveId = 0;
    public long lChannelId = 0;
    public long lSubChannelId = 0;
    public long lYYId = 0;
    public String sNick = "";
    public String sAvatarUrl = "";
    public String sLiveDesc = "";
    public String sVideoCaptureUrl = "";
    public long lAttendeeCount = 0;
    public int iRoomId = 0;
    public int iScreenType = 0;
    public int iSourceType = 0;
    public long lLiveCompatibleFlag = 0;
    public int iCdnPolicyLevel = 0;
    public int iHashPolicy = 0;
    public int iMobileDefaultBitRate = 0;
    public int iPCDefaultBitRate = 0;
    public ArrayList<StreamInfo> vStreamInfo = null;
    public ArrayList<MultiStreamInfo> vMultiStreamInfo = null;

    public BeginLiveNotice() {
    }

    public long getLPresenterUid() {
        return lPresenterUid;
    }

    public void setLPresenterUid(long lPresenterUid) {
        this.lPresenterUid = lPresenterUid;
    }

    public int getIGameId() {
        return iGameId;
    }

    public void setIGameId(int iGameId) {
        this.iGameId = iGameId;
    }

    public String getSGameName() {
        return sGameName;
    }

    public void setSGameName(String sGameName) {
        this.sGameName = sGameName;
    }

    public long getLLiveId() {
        return lLiveId;
    }

    public void setLLiveId(long lLiveId) {
        this.lLiveId = lLiveId;
    }

    public long getLChannelId() {
        return lChannelId;
    }

    public void setLChannelId(long lChannelId) {
        this.lChannelId = lChannelId;
    }

    public long getLSubChannelId() {
        return lSubChannelId;
    }

    public void setLSubChannelId(long lSubChannelId) {
        this.lSubChannelId = lSubChannelId;
    }

    public long getLYYId() {
        return lYYId;
    }

    public void setLYYId(long lYYId) {
        this.lYYId = lYYId;
    }

    public String getSNick() {
        return sNick;
    }

    public void setSNick(String sNick) {
        this.sNick = sNick;
    }

    public String getSAvatarUrl() {
        return sAvatarUrl;
    }

    public void setSAvatarUrl(String sAvatarUrl) {
        this.sAvatarUrl = sAvatarUrl;
    }

    public String getSLiveDesc() {
        return sLiveDesc;
    }

    public void setSLiveDesc(String sLiveDesc) {
        this.sLiveDesc = sLiveDesc;
    }

    public String getSVideoCaptureUrl() {
        return sVideoCaptureUrl;
    }

    public void setSVideoCaptureUrl(String sVideoCaptureUrl) {
        this.sVideoCaptureUrl = sVideoCaptureUrl;
    }

    public long getLAttendeeCount() {
        return lAttendeeCount;
    }

    public void setLAttendeeCount(long lAttendeeCount) {
        this.lAttendeeCount = lAttendeeCount;
    }

    public int getIRoomId() {
        return iRoomId;
    }

    public void setIRoomId(int iRoomId) {
        this.iRoomId = iRoomId;
    }

    public int getIScreenType() {
        return iScreenType;
    }

    public void setIScreenType(int iScreenType) {
        this.iScreenType = iScreenType;
    }

    public int getISourceType() {
        return iSourceType;
    }

    public void setISourceType(int iSourceType) {
        this.iSourceType = iSourceType;
    }

    public long getLLiveCompatibleFlag() {
        return lLiveCompatibleFlag;
    }

    public void setLLiveCompatibleFlag(long lLiveCompatibleFlag) {
        this.lLiveCompatibleFlag = lLiveCompatibleFlag;
    }

    public int getICdnPolicyLevel() {
        return iCdnPolicyLevel;
    }

    public void setICdnPolicyLevel(int iCdnPolicyLevel) {
        this.iCdnPolicyLevel = iCdnPolicyLevel;
    }

    public int getIHashPolicy() {
        return iHashPolicy;
    }

    public void setIHashPolicy(int iHashPolicy) {
        this.iHashPolicy = iHashPolicy;
    }

    public int getIMobileDefaultBitRate() {
        return iMobileDefaultBitRate;
    }

    public void setIMobileDefaultBitRate(int iMobileDefaultBitRate) {
        this.iMobileDefaultBitRate = iMobileDefaultBitRate;
    }

    public int getIPCDefaultBitRate() {
        return iPCDefaultBitRate;
    }

    public void setIPCDefaultBitRate(int iPCDefaultBitRate) {
        this.iPCDefaultBitRate = iPCDefaultBitRate;
    }

    public ArrayList<StreamInfo> getVStreamInfo() {
        return vStreamInfo;
    }

    public void setVStreamInfo(ArrayList<StreamInfo> vStreamInfo) {
        this.vStreamInfo = vStreamInfo;
    }

    public ArrayList<MultiStreamInfo> getVMultiStreamInfo() {
        return vMultiStreamInfo;
    }

    public void setVMultiStreamInfo(ArrayList<MultiStreamInfo> vMultiStreamInfo) {
        this.vMultiStreamInfo = vMultiStreamInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BeginLiveNotice that = (BeginLiveNotice) o;
        return JceUtil.equals(this.lPresenterUid, that.lPresenterUid)
                && JceUtil.equals(this.iGameId, that.iGameId)
                && JceUtil.equals(this.sGameName, that.sGameName)
                && JceUtil.equals(this.lLiveId, that.lLiveId)
                && JceUtil.equals(this.lChannelId, that.lChannelId)
                && JceUtil.equals(this.lSubChannelId, that.lSubChannelId)
                && JceUtil.equals(this.lYYId, that.lYYId)
                && JceUtil.equals(this.sNick, that.sNick)
                && JceUtil.equals(this.sAvatarUrl, that.sAvatarUrl)
                && JceUtil.equals(this.sLiveDesc, that.sLiveDesc)
                && JceUtil.equals(this.sVideoCaptureUrl, that.sVideoCaptureUrl)
                && JceUtil.equals(this.lAttendeeCount, that.lAttendeeCount)
                && JceUtil.equals(this.iRoomId, that.iRoomId)
                && JceUtil.equals(this.iScreenType, that.iScreenType)
                && JceUtil.equals(this.iSourceType, that.iSourceType)
                && JceUtil.equals(this.lLiveCompatibleFlag, that.lLiveCompatibleFlag)
                && JceUtil.equals(this.iCdnPolicyLevel, that.iCdnPolicyLevel)
                && JceUtil.equals(this.iHashPolicy, that.iHashPolicy)
                && JceUtil.equals(this.iMobileDefaultBitRate, that.iMobileDefaultBitRate)
                && JceUtil.equals(this.iPCDefaultBitRate, that.iPCDefaultBitRate)
                && JceUtil.equals(this.vStreamInfo, that.vStreamInfo)
                && JceUtil.equals(this.vMultiStreamInfo, that.vMultiStreamInfo);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.lPresenterUid),
                JceUtil.hashCode(this.iGameId),
                JceUtil.hashCode(this.sGameName),
                JceUtil.hashCode(this.lLiveId),
                JceUtil.hashCode(this.lChannelId),
                JceUtil.hashCode(this.lSubChannelId),
                JceUtil.hashCode(this.lYYId),
                JceUtil.hashCode(this.sNick),
                JceUtil.hashCode(this.sAvatarUrl),
                JceUtil.hashCode(this.sLiveDesc),
                JceUtil.hashCode(this.sVideoCaptureUrl),
                JceUtil.hashCode(this.lAttendeeCount),
                JceUtil.hashCode(this.iRoomId),
                JceUtil.hashCode(this.iScreenType),
                JceUtil.hashCode(this.iSourceType),
                JceUtil.hashCode(this.lLiveCompatibleFlag),
                JceUtil.hashCode(this.iCdnPolicyLevel),
                JceUtil.hashCode(this.iHashPolicy),
                JceUtil.hashCode(this.iMobileDefaultBitRate),
                JceUtil.hashCode(this.iPCDefaultBitRate),
                JceUtil.hashCode(this.vStreamInfo),
                JceUtil.hashCode(this.vMultiStreamInfo)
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
        _os.write(this.lPresenterUid, 0);
        _os.write(this.iGameId, 1);
        if (this.sGameName != null) {
            _os.write(this.sGameName, 2);
        }
        _os.write(this.lLiveId, 3);
        _os.write(this.lChannelId, 4);
        _os.write(this.lSubChannelId, 5);
        _os.write(this.lYYId, 6);
        if (this.sNick != null) {
            _os.write(this.sNick, 7);
        }
        if (this.sAvatarUrl != null) {
            _os.write(this.sAvatarUrl, 8);
        }
        if (this.sLiveDesc != null) {
            _os.write(this.sLiveDesc, 9);
        }
        if (this.sVideoCaptureUrl != null) {
            _os.write(this.sVideoCaptureUrl, 10);
        }
        _os.write(this.lAttendeeCount, 11);
        _os.write(this.iRoomId, 12);
        _os.write(this.iScreenType, 13);
        _os.write(this.iSourceType, 14);
        _os.write(this.lLiveCompatibleFlag, 15);
        _os.write(this.iCdnPolicyLevel, 16);
        _os.write(this.iHashPolicy, 17);
        _os.write(this.iMobileDefaultBitRate, 18);
        _os.write(this.iPCDefaultBitRate, 19);
        if (this.vStreamInfo != null) {
            _os.write(this.vStreamInfo, 20);
        }
        if (this.vMultiStreamInfo != null) {
            _os.write(this.vMultiStreamInfo, 21);
        }
    }

    static ArrayList<StreamInfo> cache_vStreamInfo;
    static ArrayList<MultiStreamInfo> cache_vMultiStreamInfo;

    @Override
    public void readFrom(JceInputStream _is) {
        this.lPresenterUid = _is.read(this.lPresenterUid, 0, false);
        this.iGameId = _is.read(this.iGameId, 1, false);
        this.sGameName = _is.readString(2, false);
        this.lLiveId = _is.read(this.lLiveId, 3, false);
        this.lChannelId = _is.read(this.lChannelId, 4, false);
        this.lSubChannelId = _is.read(this.lSubChannelId, 5, false);
        this.lYYId = _is.read(this.lYYId, 6, false);
        this.sNick = _is.readString(7, false);
        this.sAvatarUrl = _is.readString(8, false);
        this.sLiveDesc = _is.readString(9, false);
        this.sVideoCaptureUrl = _is.readString(10, false);
        this.lAttendeeCount = _is.read(this.lAttendeeCount, 11, false);
        this.iRoomId = _is.read(this.iRoomId, 12, false);
        this.iScreenType = _is.read(this.iScreenType, 13, false);
        this.iSourceType = _is.read(this.iSourceType, 14, false);
        this.lLiveCompatibleFlag = _is.read(this.lLiveCompatibleFlag, 15, false);
        this.iCdnPolicyLevel = _is.read(this.iCdnPolicyLevel, 16, false);
        this.iHashPolicy = _is.read(this.iHashPolicy, 17, false);
        this.iMobileDefaultBitRate = _is.read(this.iMobileDefaultBitRate, 18, false);
        this.iPCDefaultBitRate = _is.read(this.iPCDefaultBitRate, 19, false);
        if (cache_vStreamInfo == null) {
            cache_vStreamInfo = new ArrayList<StreamInfo>();
            cache_vStreamInfo.add(new StreamInfo());
        }
        this.vStreamInfo = _is.read(cache_vStreamInfo, 20, false);
        if (cache_vMultiStreamInfo == null) {
            cache_vMultiStreamInfo = new ArrayList<MultiStreamInfo>();
            cache_vMultiStreamInfo.add(new MultiStreamInfo());
        }
        this.vMultiStreamInfo = _is.read(cache_vMultiStreamInfo, 21, false);
    }

    public String className() {
        return "HUYA.BeginLiveNotice";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.BeginLiveNotice";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.lPresenterUid, "lPresenterUid");
        _ds.display(this.iGameId, "iGameId");
        _ds.display(this.sGameName, "sGameName");
        _ds.display(this.lLiveId, "lLiveId");
        _ds.display(this.lChannelId, "lChannelId");
        _ds.display(this.lSubChannelId, "lSubChannelId");
        _ds.display(this.lYYId, "lYYId");
        _ds.display(this.sNick, "sNick");
        _ds.display(this.sAvatarUrl, "sAvatarUrl");
        _ds.display(this.sLiveDesc, "sLiveDesc");
        _ds.display(this.sVideoCaptureUrl, "sVideoCaptureUrl");
        _ds.display(this.lAttendeeCount, "lAttendeeCount");
        _ds.display(this.iRoomId, "iRoomId");
        _ds.display(this.iScreenType, "iScreenType");
        _ds.display(this.iSourceType, "iSourceType");
        _ds.display(this.lLiveCompatibleFlag, "lLiveCompatibleFlag");
        _ds.display(this.iCdnPolicyLevel, "iCdnPolicyLevel");
        _ds.display(this.iHashPolicy, "iHashPolicy");
        _ds.display(this.iMobileDefaultBitRate, "iMobileDefaultBitRate");
        _ds.display(this.iPCDefaultBitRate, "iPCDefaultBitRate");
        _ds.display(this.vStreamInfo, "vStreamInfo");
        _ds.display(this.vMultiStreamInfo, "vMultiStreamInfo");
    }
}
