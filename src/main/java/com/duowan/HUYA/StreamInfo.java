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
 * One line (CDN) of a live stream, with its FLV, HLS and P2P addresses.
 */
public class StreamInfo extends JceStruct implements Cloneable {

    public String sCdnType = "";
    public int iIsMaster = 0;
    public long lChannelId = 0;
    public long lSubChannelId = 0;
    public long lPresenterUid = 0;
    public String sStreamName = "";
    public String sFlvUrl = "";
    public String sFlvUrlSuffix = "";
    public String sFlvAntiCode = "";
    public String sHlsUrl = "";
    public String sHlsUrlSuffix = "";
    public int iLineIndex = 0;
    public int iIsMultiStream = 0;
    public int iMobilePriorityRate = 0;
    public ArrayList<String> vFlvIPList = null;
    public int iIsP2PSupport = 0;
    public String sP2pUrl = "";
    public String sP2pUrlSuffix = "";
    public String sP2pAntiCode = "";
    public long lFreeFlag = 0;
    public int iIsHEVCSupport = 0;
    public ArrayList<String> vP2pIPList = null;
    public Map<String, String> mpExtArgs = null;

    public StreamInfo() {
    }

    public String getSCdnType() {
        return sCdnType;
    }

    public void setSCdnType(String sCdnType) {
        this.sCdnType = sCdnType;
    }

    public int getIIsMaster() {
        return iIsMaster;
    }

    public void setIIsMaster(int iIsMaster) {
        this.iIsMaster = iIsMaster;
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

    public long getLPresenterUid() {
        return lPresenterUid;
    }

    public void setLPresenterUid(long lPresenterUid) {
        this.lPresenterUid = lPresenterUid;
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

    public String getSHlsUrl() {
        return sHlsUrl;
    }

    public void setSHlsUrl(String sHlsUrl) {
        this.sHlsUrl = sHlsUrl;
    }

    public String getSHlsUrlSuffix() {
        return sHlsUrlSuffix;
    }

    public void setSHlsUrlSuffix(String sHlsUrlSuffix) {
        this.sHlsUrlSuffix = sHlsUrlSuffix;
    }

    public int getILineIndex() {
        return iLineIndex;
    }

    public void setILineIndex(int iLineIndex) {
        this.iLineIndex = iLineIndex;
    }

    public int getIIsMultiStream() {
        return iIsMultiStream;
    }

    public void setIIsMultiStream(int iIsMultiStream) {
        this.iIsMultiStream = iIsMultiStream;
    }

    public int getIMobilePriorityRate() {
        return iMobilePriorityRate;
    }

    public void setIMobilePriorityRate(int iMobilePriorityRate) {
        this.iMobilePriorityRate = iMobilePriorityRate;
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

    public ArrayList<String> getVP2pIPList() {
        return vP2pIPList;
    }

    public void setVP2pIPList(ArrayList<String> vP2pIPList) {
        this.vP2pIPList = vP2pIPList;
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
        StreamInfo that = (StreamInfo) o;
        return JceUtil.equals(this.sCdnType, that.sCdnType)
                && JceUtil.equals(this.iIsMaster, that.iIsMaster)
                && JceUtil.equals(this.lChannelId, that.lChannelId)
                && JceUtil.equals(this.lSubChannelId, that.lSubChannelId)
                && JceUtil.equals(this.lPresenterUid, that.lPresenterUid)
                && JceUtil.equals(this.sStreamName, that.sStreamName)
                && JceUtil.equals(this.sFlvUrl, that.sFlvUrl)
                && JceUtil.equals(this.sFlvUrlSuffix, that.sFlvUrlSuffix)
                && JceUtil.equals(this.sFlvAntiCode, that.sFlvAntiCode)
                && JceUtil.equals(this.sHlsUrl, that.sHlsUrl)
                && JceUtil.equals(this.sHlsUrlSuffix, that.sHlsUrlSuffix)
                && JceUtil.equals(this.iLineIndex, that.iLineIndex)
                && JceUtil.equals(this.iIsMultiStream, that.iIsMultiStream)
                && JceUtil.equals(this.iMobilePriorityRate, that.iMobilePriorityRate)
                && JceUtil.equals(this.vFlvIPList, that.vFlvIPList)
                && JceUtil.equals(this.iIsP2PSupport, that.iIsP2PSupport)
                && JceUtil.equals(this.sP2pUrl, that.sP2pUrl)
                && JceUtil.equals(this.sP2pUrlSuffix, that.sP2pUrlSuffix)
                && JceUtil.equals(this.sP2pAntiCode, that.sP2pAntiCode)
                && JceUtil.equals(this.lFreeFlag, that.lFreeFlag)
                && JceUtil.equals(this.iIsHEVCSupport, that.iIsHEVCSupport)
                && JceUtil.equals(this.vP2pIPList, that.vP2pIPList)
                && JceUtil.equals(this.mpExtArgs, that.mpExtArgs);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new int[]{
                JceUtil.hashCode(this.sCdnType),
                JceUtil.hashCode(this.iIsMaster),
                JceUtil.hashCode(this.lChannelId),
                JceUtil.hashCode(this.lSubChannelId),
                JceUtil.hashCode(this.lPresenterUid),
                JceUtil.hashCode(this.sStreamName),
                JceUtil.hashCode(this.sFlvUrl),
                JceUtil.hashCode(this.sFlvUrlSuffix),
                JceUtil.hashCode(this.sFlvAntiCode),
                JceUtil.hashCode(this.sHlsUrl),
                JceUtil.hashCode(this.sHlsUrlSuffix),
                JceUtil.hashCode(this.iLineIndex),
                JceUtil.hashCode(this.iIsMultiStream),
                JceUtil.hashCode(this.iMobilePriorityRate),
                JceUtil.hashCode(this.vFlvIPList),
                JceUtil.hashCode(this.iIsP2PSupport),
                JceUtil.hashCode(this.sP2pUrl),
                JceUtil.hashCode(this.sP2pUrlSuffix),
                JceUtil.hashCode(this.sP2pAntiCode),
                JceUtil.hashCode(this.lFreeFlag),
                JceUtil.hashCode(this.iIsHEVCSupport),
                JceUtil.hashCode(this.vP2pIPList),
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
        if (this.sCdnType != null) {
            _os.write(this.sCdnType, 0);
        }
        _os.write(this.iIsMaster, 1);
        _os.write(this.lChannelId, 2);
        _os.write(this.lSubChannelId, 3);
        _os.write(this.lPresenterUid, 4);
        if (this.sStreamName != null) {
            _os.write(this.sStreamName, 5);
        }
        if (this.sFlvUrl != null) {
            _os.write(this.sFlvUrl, 6);
        }
        if (this.sFlvUrlSuffix != null) {
            _os.write(this.sFlvUrlSuffix, 7);
        }
        if (this.sFlvAntiCode != null) {
            _os.write(this.sFlvAntiCode, 8);
        }
        if (this.sHlsUrl != null) {
            _os.write(this.sHlsUrl, 9);
        }
        if (this.sHlsUrlSuffix != null) {
            _os.write(this.sHlsUrlSuffix, 10);
        }
        _os.write(this.iLineIndex, 11);
        _os.write(this.iIsMultiStream, 12);
        _os.write(this.iMobilePriorityRate, 13);
        if (this.vFlvIPList != null) {
            _os.write(this.vFlvIPList, 14);
        }
        _os.write(this.iIsP2PSupport, 15);
        if (this.sP2pUrl != null) {
            _os.write(this.sP2pUrl, 16);
        }
        if (this.sP2pUrlSuffix != null) {
            _os.write(this.sP2pUrlSuffix, 17);
        }
        if (this.sP2pAntiCode != null) {
            _os.write(this.sP2pAntiCode, 18);
        }
        _os.write(this.lFreeFlag, 19);
        _os.write(this.iIsHEVCSupport, 20);
        if (this.vP2pIPList != null) {
            _os.write(this.vP2pIPList, 21);
        }
        if (this.mpExtArgs != null) {
            _os.write(this.mpExtArgs, 22);
        }
    }

    static ArrayList<String> cache_vFlvIPList;
    static ArrayList<String> cache_vP2pIPList;
    static Map<String, String> cache_mpExtArgs;

    @Override
    public void readFrom(JceInputStream _is) {
        this.sCdnType = _is.readString(0, false);
        this.iIsMaster = _is.read(this.iIsMaster, 1, false);
        this.lChannelId = _is.read(this.lChannelId, 2, false);
        this.lSubChannelId = _is.read(this.lSubChannelId, 3, false);
        this.lPresenterUid = _is.read(this.lPresenterUid, 4, false);
        this.sStreamName = _is.readString(5, false);
        this.sFlvUrl = _is.readString(6, false);
        this.sFlvUrlSuffix = _is.readString(7, false);
        this.sFlvAntiCode = _is.readString(8, false);
        this.sHlsUrl = _is.readString(9, false);
        this.sHlsUrlSuffix = _is.readString(10, false);
        this.iLineIndex = _is.read(this.iLineIndex, 11, false);
        this.iIsMultiStream = _is.read(this.iIsMultiStream, 12, false);
        this.iMobilePriorityRate = _is.read(this.iMobilePriorityRate, 13, false);
        if (cache_vFlvIPList == null) {
            cache_vFlvIPList = new ArrayList<String>();
            cache_vFlvIPList.add("");
        }
        this.vFlvIPList = _is.read(cache_vFlvIPList, 14, false);
        this.iIsP2PSupport = _is.read(this.iIsP2PSupport, 15, false);
        this.sP2pUrl = _is.readString(16, false);
        this.sP2pUrlSuffix = _is.readString(17, false);
        this.sP2pAntiCode = _is.readString(18, false);
        this.lFreeFlag = _is.read(this.lFreeFlag, 19, false);
        this.iIsHEVCSupport = _is.read(this.iIsHEVCSupport, 20, false);
        if (cache_vP2pIPList == null) {
            cache_vP2pIPList = new ArrayList<String>();
            cache_vP2pIPList.add("");
        }
        this.vP2pIPList = _is.read(cache_vP2pIPList, 21, false);
        if (cache_mpExtArgs == null) {
            cache_mpExtArgs = new HashMap<String, String>();
            cache_mpExtArgs.put("", "");
        }
        this.mpExtArgs = (Map<String, String>) _is.read(cache_mpExtArgs, 22, false);
    }

    public String className() {
        return "HUYA.StreamInfo";
    }

    public String fullClassName() {
        return "com.duowan.HUYA.StreamInfo";
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sCdnType, "sCdnType");
        _ds.display(this.iIsMaster, "iIsMaster");
        _ds.display(this.lChannelId, "lChannelId");
        _ds.display(this.lSubChannelId, "lSubChannelId");
        _ds.display(this.lPresenterUid, "lPresenterUid");
        _ds.display(this.sStreamName, "sStreamName");
        _ds.display(this.sFlvUrl, "sFlvUrl");
        _ds.display(this.sFlvUrlSuffix, "sFlvUrlSuffix");
        _ds.display(this.sFlvAntiCode, "sFlvAntiCode");
        _ds.display(this.sHlsUrl, "sHlsUrl");
        _ds.display(this.sHlsUrlSuffix, "sHlsUrlSuffix");
        _ds.display(this.iLineIndex, "iLineIndex");
        _ds.display(this.iIsMultiStream, "iIsMultiStream");
        _ds.display(this.iMobilePriorityRate, "iMobilePriorityRate");
        _ds.display(this.vFlvIPList, "vFlvIPList");
        _ds.display(this.iIsP2PSupport, "iIsP2PSupport");
        _ds.display(this.sP2pUrl, "sP2pUrl");
        _ds.display(this.sP2pUrlSuffix, "sP2pUrlSuffix");
        _ds.display(this.sP2pAntiCode, "sP2pAntiCode");
        _ds.display(this.lFreeFlag, "lFreeFlag");
        _ds.display(this.iIsHEVCSupport, "iIsHEVCSupport");
        _ds.display(this.vP2pIPList, "vP2pIPList");
        _ds.display(this.mpExtArgs, "mpExtArgs");
    }
}
