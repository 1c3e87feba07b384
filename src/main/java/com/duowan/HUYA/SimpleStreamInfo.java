package com.duowan.HUYA;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * One line of a live stream with its bitrate choices, as handed to the live room.
 */
public class SimpleStreamInfo extends JceStruct implements Cloneable {

    public String sStreamName = "";
    public String sFlvUrl = "";
    public String sFlvUrlSuffix = "";
    public String sFlvAntiCode = "";
    public int iLineIndex = 0;
    public ArrayList<String> vFlvIPList = null;
    public int iIsP2PSupport = 0;
    public String sP2pUrl = "";
    public String sP2pUrlSuffix = "";
    public String sP2pAntiCode = "";
    public long lFreeFlag = 0;
    public int iIsHEVCSupport = 0;
    public int iDefaultBitRate = 0;
    public int iBitRate = 0;
    public int iHashPolicy = 0;
    public ArrayList<MultiStreamInfo> vMultiStreamInfo = null;
    public Map<String, String> mpExtArgs = null;

    public SimpleStreamInfo() {
    }

    public String getSStreamName() {
        return sStreamName;
    }

    public void setSStreamName(String sStreamName) {
        this.sStreamName = sStreamName;
    }

    public String getSFlvUrl() {
        return sFlvUrl;
    }

    public void setSFlvUrl(String sFlvUrl) {
        this.sFlvUrl = sFlvUrl;
    }

    public String getSFlvUrlSuffix() {
        return sFlvUrlSuffix;
    }

    public void setSFlvUrlSuffix(String sFlvUrlSuffix) {
        this.sFlvUrlSuffix = sFlvUrlSuffix;
    }

    public String getSFlvAntiCode() {
        return sFlvAntiCode;
    }

    public void setSFlvAntiCode(String sFlvAntiCode) {
        this.sFlvAntiCode = sFlvAntiCode;
    }

    public int getILineIndex() {
        return iLineIndex;
    }

    public void setILineIndex(int iLineIndex) {
        this.iLineIndex = iLineIndex;
    }

    public ArrayList<String> getVFlvIPList() {
        return vFlvIPList;
    }

    public void setVFlvIPList(ArrayList<String> vFlvIPList) {
        this.vFlvIPList = vFlvIPList;
    }

    public int getIIsP2PSupport() {
        return iIsP2PSupport;
    }

    public void setIIsP2PSupport(int iIsP2PSupport) {
        this.iIsP2PSupport = iIsP2PSupport;
    }

    public String getSP2pUrl() {
        return sP2pUrl;
    }

    public void setSP2pUrl(String sP2pUrl) {
        this.sP2pUrl = sP2pUrl;
    }

    public String getSP2pUrlSuffix() {
        return sP2pUrlSuffix;
    }

    public void setSP2pUrlSuffix(String sP2pUrlSuffix) {
        this.sP2pUrlSuffix = sP2pUrlSuffix;
    }

    public String getSP2pAntiCode() {
        return sP2pAntiCode;
    }

    public void setSP2pAntiCode(String sP2pAntiCode) {
        this.sP2pAntiCode = sP2pAntiCode;
    }

    public long getLFreeFlag() {
        return lFreeFlag;
    }

    public void setLFreeFlag(long lFreeFlag) {
        this.lFreeFlag = lFreeFlag;
    }

    public int getIIsHEVCSupport() {
        return iIsHEVCSupport;
    }

    public void setIIsHEVCSupport(int iIsHEVCSupport) {
        this.iIsHEVCSupport = iIsHEVCSupport;
    }

    public int getIDefaultBitRate() {
        return iDefaultBitRate;
    }

    public void setIDefaultBitRate(int iDefaultBitRate) {
        this.iDefaultBitRate = iDefaultBitRate;
    }

    public int getIBitRate() {
        return iBitRate;
    }

    public void setIBitRate(int iBitRate) {
        this.iBitRate = iBitRate;
    }

    public int getIHashPolicy() {
        return iHashPolicy;
    }

    public void setIHashPolicy(int iHashPolicy) {
        this.iHashPolicy = iHashPolicy;
    }

    public ArrayList<MultiStreamInfo> getVMultiStreamInfo() {
        return vMultiStreamInfo;
    }

    public void setVMultiStreamInfo(ArrayList<MultiStreamInfo> vMultiStreamInfo) {
        this.vMultiStreamInfo = vMultiStreamInfo;
    }

    public Map<String, String> getMpExtArgs() {
        return mpExtArgs;
    }

    public void setMpExtArgs(Map<String, String> mpExtArgs) {
        this.mpExtArgs = mpExtArgs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SimpleStreamInfo that = (SimpleStreamInfo) o;
        return JceUtil.equals(this.sStreamName, that.sStreamName)
                && JceUtil.equals(this.sFlvUrl, that.sFlvUrl)
                && JceUtil.equals(this.sFlvUrlSuffix, that.sFlvUrlSuffix)
                && JceUtil.equals(this.sFlvAntiCode, that.sFlvAntiCode)
                && JceUtil.equals(this.iLineIndex, that.iLineIndex)
                && JceUtil.equals(this.vFlvIPList, that.vFlvIPList)
                && JceUtil.equals(this.iIsP2PSupport, that.iIsP2PSupport)
                && JceUtil.equals(this.sP2pUrl, that.sP2pUrl)
                && JceUtil.equals(this.sP2pUrlSuffix, that.sP2pUrlSuffix)
                && JceUtil.equals(this.sP2pAntiCode, that.sP2pAntiCode)
                && JceUtil.equals(this.lFreeFlag, that.lFreeFlag)
                && JceUtil.equals(this.iIsHEVCSupport, that.iIsHEVCSupport)
                && JceUtil.equals(this.iDefaultBitRate, that.iDefaultBitRate)
                && JceUtil.equals(this.iBitRate, that.iBitRate)
                && JceUtil.equals(this.iHashPolicy, that.iHashPolicy)
                && JceUtil.equals(this.vMultiStreamInfo, that.vMultiStreamInfo)
                && JceUtil.equals(this.mpExtArgs, that.mpExtArgs);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sStreamName),
                JceUtil.hashCode(this.sFlvUrl),
                JceUtil.hashCode(this.sFlvUrlSuffix),
                JceUtil.hashCode(this.sFlvAntiCode),
                JceUtil.hashCode(this.iLineIndex),
                JceUtil.hashCode(this.vFlvIPList),
                JceUtil.hashCode(this.iIsP2PSupport),
                JceUtil.hashCode(this.sP2pUrl),
                JceUtil.hashCode(this.sP2pUrlSuffix),
                JceUtil.hashCode(this.sP2pAntiCode),
                JceUtil.hashCode(this.lFreeFlag),
                JceUtil.hashCode(this.iIsHEVCSupport),
                JceUtil.hashCode(this.iDefaultBitRate),
                JceUtil.hashCode(this.iBitRate),
                JceUtil.hashCode(this.iHashPolicy),
                JceUtil.hashCode(this.vMultiStreamInfo),
                JceUtil.hashCode(this.mpExtArgs)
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
        if (this.sStreamName != null) {
            _os.write(this.sStreamName, 0);
        }
        if (this.sFlvUrl != null) {
            _os.write(this.sFlvUrl, 1);
        }
        if (this.sFlvUrlSuffix != null) {
            _os.write(this.sFlvUrlSuffix, 2);
        }
        if (this.sFlvAntiCode != null) {
            _os.write(this.sFlvAntiCode, 3);
        }
        _os.write(this.iLineIndex, 4);
        if (this.vFlvIPList != null) {
            _os.write(this.vFlvIPList, 5);
        }
        _os.write(this.iIsP2PSupport, 6);
        if (this.sP2pUrl != null) {
            _os.write(this.sP2pUrl, 7);
        }
        if (this.sP2pUrlSuffix != null) {
            _os.write(this.sP2pUrlSuffix, 8);
        }
        if (this.sP2pAntiCode != null) {
            _os.write(this.sP2pAntiCode, 9);
        }
        _os.write(this.lFreeFlag, 10);
        _os.write(this.iIsHEVCSupport, 11);
        _os.write(this.iDefaultBitRate, 12);
        _os.write(this.iBitRate, 13);
        _os.write(this.iHashPolicy, 14);
        if (this.vMultiStreamInfo != null) {
            _os.write(this.vMultiStreamInfo, 15);
        }
        if (this.mpExtArgs != null) {
            _os.write(this.mpExtArgs, 16);
        }
    }

    static ArrayList<String> cache_vFlvIPList;
    static ArrayList<MultiStreamInfo> cache_vMultiStreamInfo;
    static Map<String, String> cache_mpExtArgs;

    @Override
    public void readFrom(JceInputStream _is) {
        this.sStreamName = _is.readString(0, false);
        this.sFlvUrl = _is.readString(1, false);
        this.sFlvUrlSuffix = _is.readString(2, false);
        this.sFlvAntiCode = _is.readString(3, false);
        this.iLineIndex = _is.read(this.iLineIndex, 4, false);
        if (cache_vFlvIPList == null) {
            cache_vFlvIPList = new ArrayList<String>();
            cache_vFlvIPList.add("");
        }
        this.vFlvIPList = _is.read(cache_vFlvIPList, 5, false);
        this.iIsP2PSupport = _is.read(this.iIsP2PSupport, 6, false);
        this.sP2pUrl = _is.readString(7, false);
        this.sP2pUrlSuffix = _is.readString(8, false);
        this.sP2pAntiCode = _is.readString(9, false);
        this.lFreeFlag = _is.read(this.lFreeFlag, 10, false);
        this.iIsHEVCSupport = _is.read(this.iIsHEVCSupport, 11, false);
        this.iDefaultBitRate = _is.read(this.iDefaultBitRate, 12, false);
        this.iBitRate = _is.read(this.iBitRate, 13, false);
        this.iHashPolicy = _is.read(this.iHashPolicy, 14, false);
        if (cache_vMultiStreamInfo == null) {
            cache_vMultiStreamInfo = new ArrayList<MultiStreamInfo>();
            cache_vMultiStreamInfo.add(new MultiStreamInfo());
        }
        this.vMultiStreamInfo = _is.read(cache_vMultiStreamInfo, 15, false);
        if (cache_mpExtArgs == null) {
            cache_mpExtArgs = new HashMap<String, String>();
            cache_mpExtArgs.put("", "");
        }
        this.mpExtArgs = (Map<String, String>) _is.read(cache_mpExtArgs, 16, false);
    }

    public String className() {
        return "HUYA.SimpleStreamInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.SimpleStreamInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sStreamName, "sStreamName");
        _ds.display(this.sFlvUrl, "sFlvUrl");
        _ds.display(this.sFlvUrlSuffix, "sFlvUrlSuffix");
        _ds.display(this.sFlvAntiCode, "sFlvAntiCode");
        _ds.display(this.iLineIndex, "iLineIndex");
        _ds.display(this.vFlvIPList, "vFlvIPList");
        _ds.display(this.iIsP2PSupport, "iIsP2PSupport");
        _ds.display(this.sP2pUrl, "sP2pUrl");
        _ds.display(this.sP2pUrlSuffix, "sP2pUrlSuffix");
        _ds.display(this.sP2pAntiCode, "sP2pAntiCode");
        _ds.display(this.lFreeFlag, "lFreeFlag");
        _ds.display(this.iIsHEVCSupport, "iIsHEVCSupport");
        _ds.display(this.iDefaultBitRate, "iDefaultBitRate");
        _ds.display(this.iBitRate, "iBitRate");
        _ds.display(this.iHashPolicy, "iHashPolicy");
        _ds.display(this.vMultiStreamInfo, "vMultiStreamInfo");
        _ds.display(this.mpExtArgs, "mpExtArgs");
    }
}
