/*
 * Builds the request events this package passes on, each as a TafInvokeEvent envelope holding an
 * event type, a sequence number and a marshalled payload. Each factory method fills a small
 * HPMarshaller subclass, whose constructor draws a sequence number from one shared atomic counter.
 * It then hands the payload to createEventObj, which serializes it and copies the same number and
 * type into the envelope. Each serialized payload begins with its own evtType and seqNum, so both
 * values appear twice. Release, socket close and socket create v2 skip serialization and send an
 * envelope with seqNum 0 and the default one-byte data.
 */
package com.dallevex.tafmgr;

import android.util.Log;

import com.dallevex.base.HPMarshaller;
import com.dallevex.base.MshBuffer;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only static members and nested types, so all callers share the one sequence counter below.
 */
public class TafInvoke {

    /**
     * Message codes grouped in blocks by hundreds: 0–5, 100–102, 200–203, 300–302, 500–511, 600
     * and 2000–2002.
     */
    public static class TafMsgEventType {
        public static final int INVALID_REQ = 0;
        public static final int REQ_WEBSOCKET_UNCREATE = 1;
        public static final int REQ_WEBSOCKET_INIT = 2;
        public static final int REQ_WEBSOCKET_CREATE = 3;
        public static final int REQ_WEBSOCKET_HANDSHAKE = 4;
        public static final int REQ_WEBSOCKET_TRANSPORT = 5;
        public static final int REQ_TAF_WUP_MSG_RSP = 100;
        public static final int REQ_TAF_WUP_MSG_PUSH = 101;
        public static final int REQ_TAF_WUP_TOKEN = 102;
        public static final int REQ_TAF_VERIFY = 200;
        public static final int REQ_TAF_USEREVENT = 201;
        public static final int REQ_TAF_WSUSERINFO = 202;
        public static final int REQ_TAF_WSHEARTBEAT = 203;
        public static final int REQ_AP_LINK_READY = 300;
        public static final int REQ_AP_LINK_REGISTER_SUCCESS = 301;
        public static final int REQ_AP_LINK_REGISTER_FAIL = 302;
        public static final int REQ_AP_LINK_BROKEN = 500;
        public static final int REQ_VIDEO_GATEWAY_PROXY = 501;
        public static final int REQ_GET_INFO_FROM_VG = 502;
        public static final int REQ_LIVELAUNCH_TIMEOUT = 503;
        public static final int REQ_LIVELAUNCH_USE_DNS = 504;
        public static final int REQ_LIVELAUNCH_ALL_BROKEN = 505;
        public static final int REQ_GET_VP_COST_TIME = 506;
        public static final int REQ_GET_AP_COST_TIME = 507;
        public static final int REQ_WS_REQUEST_FROM_APP = 508;
        public static final int REQ_WS_HEART_BEAT = 509;
        public static final int REQ_GET_PINFO_FROM_VG = 510;
        public static final int REQ_GET_AINFO_FROM_VG = 511;
        public static final int REQ_GET_VP_TIME_OUT = 600;

        /**
         * REQ_HTTP_LIVELAUNCH_MSG and REQ_HTTP_START_MSG both hold 2000, so a receiver comparing
         * values cannot tell them apart, and a Java switch cannot list both as separate cases.
         */
        public static final int REQ_HTTP_LIVELAUNCH_MSG = 2000;
        public static final int REQ_HTTP_START_MSG = 2000;
        public static final int REQ_HTTP_VIDEO_GATEWAY_PROXY_MSG = 2001;
        public static final int REQ_HTTP_GET_INFO_FROM_VG_MSG = 2002;
    }

    /**
     * Codes written into the envelope's evtType and into the first field of each payload; every
     * factory method below passes one of these to createEventObj.
     */
    public static class TafInvokeEventType {
        public static final int TIET_INVALID = 0;

        public static final int TIET_CREATE = 1;

        public static final int TIET_RELEASE = 2;

        public static final int TIET_LOG_INFO = 3;

        public static final int TIET_LOG_FLAG = 4;

        public static final int TIET_VERSION = 10;

        public static final int TIET_AP_INFO = 11;

        public static final int TIET_SHOW_DEBUG = 12;

        public static final int TIET_ACTIVE_STATUS = 13;
        public static final int TIET_LAUNCH_TIMEOUT = 14;
        public static final int TIET_IMSI_INFO = 15;

        public static final int TIET_LANUCHLIVE = 50;
        public static final int TIET_WS_CREATE = 100;

        public static final int TIET_WS_CLOSE = 101;

        public static final int TIET_WS_CREATE_V2 = 110;

        public static final int TIET_WS_REGISTER_V2 = 111;

        public static final int TIET_TOKEN_INFO = 201;

        public static final int TIET_VIDEOPROXY_INFO = 202;

        public static final int TIET_NETWORK_INFO = 203;

        public static final int TIET_TRANFORM_REQUEST = 204;

        /**
         * 209 is declared between 204 and 205, so the constants are not in numeric order; look
         * codes up by value, not by position.
         */
        public static final int TIET_TRANFORM_REQUEST_V2 = 209;

        public static final int TIET_USER_INFO = 205;

        public static final int TIET_CHANNEL_INFO = 206;

        public static final int TIET_STREAM_INFO = 207;

        public static final int TIET_TRANFORM_REPORT = 208;

        public static final int TIET_TRANFORM_METRIC_DATA = 210;

        /**
         * AUDIENCE (551) is declared after PRESENTER (552); the values, not the declaration order,
         * are what get marshalled.
         */
        public static final int TIET_VIDEOPROXY_PRESENTER = 552;
        public static final int TIET_VIDEOPROXY_AUDIENCE = 551;
        public static final int TIET_VIDEOPROXY_LOGIN_INFO = 553;
        public static final int TIET_VIDEOPROXY_LOGIN_INFO_V2 = 554;

        /**
         * These two codes are the ones testVideoReport and testSwitchStatus stamp on their events.
         */
        public static final int TIET_TESTING_REQUEST = 1000;
        public static final int TIET_TESTING_STATUS = 1001;
    }

    /**
     * Values 2 to 6 equal android.util.Log's VERBOSE through ERROR priorities, and 7 equals
     * Log.ASSERT, so they can be compared directly with Android log levels.
     */
    public static class TafLogLevel {
        public static final int LOG_VERBOSE = 2;
        public static final int LOG_DEBUG = 3;
        public static final int LOG_INFO = 4;
        public static final int LOG_WARN = 5;
        public static final int LOG_ERROR = 6;
        public static final int LOG_FATAL = 7;
        /**
         * LOG_NONE sits one above the highest Android priority, so a threshold of 8 is above every
         * level listed here.
         */
        public static final int LOG_NONE = 8;
    }

    //媒体 统计上报
    public static class HyTafMediaStaticsModule {
        public static final int MEDIA2VIDEO         = 0;        /** 底层video调用上层video接口*/
        public static final int MEDIA2AUDIO         = 1;        /** 底层audio调用上层audio接口*/
        public static final int MEDIA2STATICS       = 2;        /** 底层statics调用上层statics接口*/
        public static final int MEDIA2SERVICE       = 3;        /** 底层service调用上层service接口*/
        public static final int MEDIA2STATICSS2S    = 4;        /** 底层statics调用上层sats2s接口*/
        public static final int MEDIA2METRIC        = 100;        /** 视频数据的指标上报*/
    }

    /**
     * The codes skip 6, 7 and 11, and 8 is declared after 9, so none of them can be treated as an
     * index or a contiguous range.
     */
    public static class TafVpClientType {
        static public final int PC_YY       = 0;
        static public final int WEB_YY      = 1;
        static public final int ANDROID_YY  = 2;
        static public final int IOS_YY      = 3;
        static public final int MOB_YY      = 4;
        static public final int WP_YY       = 5;
        static public final int WEBRTC_YY   = 9;
        static public final int WEBSOCKET_YY_H5 = 8;
        static public final int WEBSOCKET_YY_FLASH = 10;
        static public final int ADNROID_VERT = 12;
        static public final int IOS_YY_VERT = 13;
    }

    /**
     * Envelope returned by every factory method; data holds the marshalled payload, or the
     * one-byte default when no payload is built.
     */
    public static class TafInvokeEvent extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_INVALID;
        public int seqNum = 0;
        /**
         * Non-null default, so envelopes from releaseInfo, wsClose and wsCreateV2 carry a
         * one-element array rather than null.
         */
        public byte[] data = new byte[1];
    }

    /**
     * Shared by every payload constructor; starts at 0 and wraps to negative values after
     * Integer.MAX_VALUE, as AtomicInteger arithmetic does.
     */
    private static AtomicInteger mReqSeqNum = new AtomicInteger();

    /**
     * getAndIncrement returns the value before the increment, so the first three calls yield 0, 1
     * and 2, and concurrent callers never receive the same number until wraparound.
     */
    public static int getSeqNum() {
        return mReqSeqNum.getAndIncrement();
    }

    /**
     * Payload for TIET_CREATE; field initializers set evtType before the constructor body runs, so
     * marshall always sees the create code.
     */
    public static class TIECreate extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_CREATE;
        public int seqNum = 0;
        public int appid = 0;
        public long sdk_ver = 0;
        private byte[] imei = null;
        private byte[] app_ver = null;
        private byte[] ua = null;
        private byte[] log_path = null;

        public byte[] marshall() {
            // Fields carry no tags, so this push order alone is the layout: evtType, seqNum,
            // appid, the 64-bit sdk_ver, then the four byte arrays.
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(appid);
            pushInt64(sdk_ver);
            pushBytes32(imei);
            pushBytes32(app_ver);
            pushBytes32(ua);
            pushBytes32(log_path);
            return super.marshall();
        }

        public TIECreate(int _appid, long _sdk_ver, byte[] _imei, byte[] _app_ver, byte[] _ua, byte[] _log_path) {
            // The number is drawn at construction, so createInfo can copy mie.seqNum into the
            // envelope and the two stay equal.
            seqNum = getSeqNum();
            appid = _appid;
            imei = _imei;
            app_ver = _app_ver;
            sdk_ver = _sdk_ver;
            ua = _ua;
            log_path = _log_path;
        }
    }

    /**
     * Payload for TIET_VERSION holding one byte array after the common evtType and seqNum header.
     */
    public static class TIEVersionInfo extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_VERSION;
        public int seqNum = 0;
        private byte[] version = null;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushBytes32(version);
            return super.marshall();
        }

        public TIEVersionInfo(byte[] _version) {
            seqNum = getSeqNum();
            version = _version;
        }
    }

    /**
     * Payload for TIET_LOG_FLAG; level is passed through unchecked, so any int, not just a
     * TafLogLevel code, is marshalled.
     */
    public static class TIELogFlag extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_LOG_FLAG;
        public int seqNum = 0;
        public int level = 0;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(level);
            return super.marshall();
        }

        public TIELogFlag(int _level) {
            seqNum = getSeqNum();
            level = _level;
        }
    }

    /**
     * Payload for TIET_WS_CREATE: the header, then the 64-bit uid and the token bytes.
     */
    public static class TIEWebSocketCreate extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_WS_CREATE;
        public int seqNum = 0;
        private long uid = 0;
        private byte[] token = null;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt64(uid);
            pushBytes32(token);
            return super.marshall();
        }

        public TIEWebSocketCreate(long _uid, byte[] _token) {
            seqNum = getSeqNum();
            uid = _uid;
            token = _token;
        }
    }

    /**
     * TIEWebSocketRegister takes tokenType as a plain int; if these ordinals are used for it,
     * UDB_TOKEN is 0, UDB_OTP 1 and HUYA_UDB 2, so reordering the constants changes those numbers.
     */
    public enum ETOKEN_TYPE {
        UDB_TOKEN,
        UDB_OTP,
        HUYA_UDB
    }

    public enum STREAM_LINE_TYPE {
        STREAM_LINE_OLD_YY,
        STREAM_LINE_WS,
        STREAM_LINE_NEW_YY,
        STREAM_LINE_AL,
        STREAM_LINE_HUYA
    }

    /**
     * Payload for TIET_WS_REGISTER_V2; unlike TIEWebSocketCreate it writes tokenType as an int
     * ahead of uid and token.
     */
    public static class TIEWebSocketRegister extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_WS_REGISTER_V2;
        public int seqNum = 0;
        public int tokenType = 0;
        private long uid = 0;
        private byte[] token = null;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(tokenType);
            pushInt64(uid);
            pushBytes32(token);
            return super.marshall();
        }

        public TIEWebSocketRegister(long _uid, int _tokenType, byte[] _token) {
            seqNum = getSeqNum();
            uid = _uid;
            tokenType = _tokenType;
            token = _token;
        }
    }


    /**
     * Payload for TIET_NETWORK_INFO carrying two byte arrays, wifiType first and then token.
     */
    public static class TIENetworkType extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_NETWORK_INFO;
        public int seqNum = 0;
        private byte[] wifiType = null;
        private byte[] token = null;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushBytes32(wifiType);
            pushBytes32(token);
            return super.marshall();
        }

        public TIENetworkType(byte[] _wifiType, byte[] _token) {
            seqNum = getSeqNum();
            wifiType = _wifiType;
            token = _token;
        }
    }

    /**
     * Payload for TIET_TRANFORM_REQUEST; msgType is written as an int before the opaque data
     * bytes, which are not inspected here.
     */
    public static class TIETranFormRequest extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_TRANFORM_REQUEST;
        public int seqNum = 0;
        private int msgType = 0;
        private byte[] data = null;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(msgType);
            pushBytes32(data);
            return super.marshall();
        }

        public TIETranFormRequest(int _msgType, byte[] _data) {
            seqNum = getSeqNum();
            msgType = _msgType;
            data = _data;
        }
    }

    /**
     * Shared by metricData, staticsReport and testVideoReport; evtType is public so those
     * factories can overwrite the default TIET_TRANFORM_REPORT before marshalling.
     */
    public static class TIEReportRequest extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_TRANFORM_REPORT;
        public int seqNum = 0;
        private int uri = 0;
        private byte[] data = null;

        public byte[] marshall() {
            // evtType is read here, at marshall time, so a value assigned after construction but
            // before createEventObj is what goes on the wire.
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(uri);
            pushBytes32(data);
            return super.marshall();
        }
        public TIEReportRequest(int _uri, byte[] _data) {
            seqNum = getSeqNum();
            uri = _uri;
            data = _data;
        }
    }

    /**
     * Payload for TIET_USER_INFO: the header, the 64-bit uid, then passport and token bytes.
     */
    public static class TIEUserInfo extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_USER_INFO;
        public int seqNum = 0;
        private long uid = 0;
        private byte[] passport = null;
        private byte[] token = null;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt64(uid);
            pushBytes32(passport);
            pushBytes32(token);
            return super.marshall();
        }

        /**
         * Package-private, so code outside this package builds this payload only through userInfo;
         * the same holds for TIEChannelInfo and TIEStreamInfo.
         */
        TIEUserInfo(long _uid, byte[] _passport, byte[] _token) {
            seqNum = getSeqNum();
            uid = _uid;
            passport = _passport;
            token = _token;
        }
    }

    /**
     * Payload for TIET_CHANNEL_INFO; all three ids are written as 64-bit values in the order tid,
     * sid, pid.
     */
    public static class TIEChannelInfo extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_CHANNEL_INFO;
        public int seqNum = 0;
        private long tid = 0;
        private long sid = 0;
        private long pid = 0;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt64(tid);
            pushInt64(sid);
            pushInt64(pid);
            return super.marshall();
        }

        TIEChannelInfo(long _tid, long _sid, long _pid) {
            seqNum = getSeqNum();
            tid = _tid;
            sid = _sid;
            pid = _pid;
        }
    }

    /**
     * Payload for TIET_STREAM_INFO; five ints follow the header in declaration order, with no
     * range checks on any of them.
     */
    public static class TIEStreamInfo extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_STREAM_INFO;
        public int seqNum = 0;
        private int hasVideo = 0;
        private int lineType = 0;
        private int fps = 0;
        private int attendee = 0;
        private int bandwidth = 0;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(hasVideo);
            pushInt(lineType);
            pushInt(fps);
            pushInt(attendee);
            pushInt(bandwidth);
            return super.marshall();
        }

        TIEStreamInfo(int _hasVideo, int _lineType, int _fps, int _attendee, int _bandwidth) {
            seqNum = getSeqNum();
            hasVideo = _hasVideo;
            lineType = _lineType;
            fps = _fps;
            attendee = _attendee;
            bandwidth = _bandwidth;
        }
    }

    /**
     * Payload for TIET_VIDEOPROXY_INFO in two modes. vpMode tells the receiver which group of
     * fields the chosen constructor filled; the unfilled group keeps Java's default of 0.
     */
    public static class TIEVideoProxyInfo extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_VIDEOPROXY_INFO;
        public int seqNum = 0;
        private int clientType;
        private int vpMode;
        private long sid;
        private int h264Only;
        private int maxCodeRateH264;
        private int maxCodeRateH265;
        private int vStreamType;
        private int vCodecType;
        private int aStreamType;
        private int aCodecType;
        private int startTs;
        private int reserve;
        /**
         * Neither constructor assigns streamAppid or serverGenSeq, so both marshal as 0 unless set
         * by other code in this class.
         */
        private int streamAppid;
        private int serverGenSeq;

        /**
         * The wire order differs from the declaration order: the seven ints up to startTs come
         * first, then the 64-bit sid, then the remaining ints. Moving a field declaration does not
         * change the layout, but moving a push does.
         */
        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(clientType);
            pushInt(vpMode);
            pushInt(vStreamType);
            pushInt(vCodecType);
            pushInt(aStreamType);
            pushInt(aCodecType);
            pushInt(startTs);
            pushInt64(sid);
            pushInt(h264Only);
            pushInt(maxCodeRateH264);
            pushInt(maxCodeRateH265);
            pushInt(reserve);
            pushInt(streamAppid);
            pushInt(serverGenSeq);
            return super.marshall();
        }

        public TIEVideoProxyInfo(int _clientType, long _sid, int _h264Only, int _maxCodeRateH264, int _maxCodeRateH265) {
            seqNum = getSeqNum();
            // VP_FUZZY_MODE has ordinal 1, so fuzzy events carry vpMode 1 with the stream and
            // codec fields and startTs left at 0.
            vpMode = VP_QUERY_MODE.VP_FUZZY_MODE.ordinal();
            clientType = _clientType;
            sid = _sid;
            h264Only = _h264Only;
            maxCodeRateH264 = _maxCodeRateH264;
            maxCodeRateH265 = _maxCodeRateH265;
            reserve = 0;
        }

        public TIEVideoProxyInfo(int _clientType, long _sid, int _vStreamType, int _vCodecType, int _aStreamType, int _aCodecType, int _startTs) {
            seqNum = getSeqNum();
            // VP_AV_MODE has ordinal 0; here h264Only and both maxCodeRate fields stay 0 instead.
            vpMode = VP_QUERY_MODE.VP_AV_MODE.ordinal();
            clientType = _clientType;
            sid = _sid;
            vStreamType = _vStreamType;
            vCodecType = _vCodecType;
            aStreamType = _aStreamType;
            aCodecType = _aCodecType;
            startTs = _startTs;
            reserve = 0;
        }
    }

    /**
     * Payload for TIET_AP_INFO: apType and apPort as ints, then the address bytes.
     */
    public static class TIEApInfo extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_AP_INFO;
        public int seqNum = 0;
        private int apType = 0;
        private int apPort = 0;
        private byte[] apAddress = null;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(apType);
            pushInt(apPort);
            pushBytes32(apAddress);
            return super.marshall();
        }

        public TIEApInfo(int _apType, int _apPort, byte[] _apAddress) {
            seqNum = getSeqNum();
            apType = _apType;
            apPort = _apPort;
            apAddress = _apAddress;
        }
    }

    public enum AP_INFO_TYPE {
        AP_INFO_WUP,
        AP_INFO_WS
    }

    public enum ACTIVE_STATUS {
        ACTIVE_STATUS_FORE,
        ACTIVE_STATUS_BACK
    }

    public enum DEBUG_MODE {
        DEBUG_MODE_NONE,
        DEBUG_MODE_NORMAL
    }

    /**
     * vpMode is marshalled as ordinal(), so the declaration order of these two constants is part
     * of the wire format.
     */
    public enum VP_QUERY_MODE {
        VP_AV_MODE,
        VP_FUZZY_MODE
    }

    public enum VP_PROXY_TYPE {
        VP_VIDEO_TYPE,
        VP_AUDIO_TYPE
    }

    /**
     * Payload for TIET_LAUNCH_TIMEOUT; the timeout int is passed through unchecked.
     */
    public static class TIELaunchTimeoutInfo extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_LAUNCH_TIMEOUT;
        public int seqNum = 0;
        public int timeout = 0;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(timeout);
            return super.marshall();
        }

        public TIELaunchTimeoutInfo(int _timeout) {
            seqNum = getSeqNum();
            timeout = _timeout;
        }
    }

    /**
     * Payload for TIET_IMSI_INFO; imsi is written with pushInt64 as one 64-bit value.
     */
    public static class TIEImsiInfo extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_IMSI_INFO;
        public int seqNum = 0;
        public long imsi = 0;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt64(imsi);
            return super.marshall();
        }

        public TIEImsiInfo(long _imsi) {
            seqNum = getSeqNum();
            imsi = _imsi;
        }
    }

    public enum SWITCH_COMMAND {
        SWITCH_COMMAND_START,
        SWITCH_COMMAND_STOP,
        SWITCH_COMMAND_CHANGE
    }

    /**
     * Payload for TIET_TESTING_STATUS carrying a single status int after the header.
     */
    public static class TIESwitchStatus extends HPMarshaller {
        public int evtType = TafInvokeEventType.TIET_TESTING_STATUS;
        public int seqNum = 0;
        private int status = 0;

        public byte[] marshall() {
            pushInt(evtType);
            pushInt(seqNum);
            pushInt(status);
            return super.marshall();
        }

        public TIESwitchStatus(int _status) {
            seqNum = getSeqNum();
            status = _status;
        }
    }

    /**
     * huyaUA becomes the payload's ua field; the envelope copies mie.seqNum so both carry the same
     * number.
     */
    public static TafInvokeEvent createInfo(int appid, long sdk_ver, byte[] imei, byte[] app_ver,
            byte[] huyaUA, byte[] log_path) {
        TIECreate mie = new TIECreate(appid, sdk_ver, imei, app_ver, huyaUA, log_path);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_CREATE);
    }

    /**
     * No payload and no getSeqNum call, so the envelope keeps seqNum 0 and the default one-byte
     * data and cannot return null.
     */
    public static TafInvokeEvent releaseInfo() {
        TafInvokeEvent evt = new TafInvokeEvent();
        evt.evtType = TafInvokeEventType.TIET_RELEASE;

        return evt;
    }

    public static TafInvokeEvent versionInfo(byte[] version) {
        TIEVersionInfo mie = new TIEVersionInfo(version);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_VERSION);
    }

    public static TafInvokeEvent apInfo(int apType, int apPort, byte[] apAddress) {
        TIEApInfo mie = new TIEApInfo(apType, apPort, apAddress);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_AP_INFO);
    }

    public static TafInvokeEvent launchTimeout(int timeout) {
        TIELaunchTimeoutInfo mie = new TIELaunchTimeoutInfo(timeout);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_LAUNCH_TIMEOUT);
    }

    public static TafInvokeEvent imsiInfo(long imsi) {
        TIEImsiInfo mie = new TIEImsiInfo(imsi);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_IMSI_INFO);
    }

    public static TafInvokeEvent logLevel(int level) {
        TIELogFlag mie = new TIELogFlag(level);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_LOG_FLAG);
    }

    public static TafInvokeEvent wsCreate(long uid, byte[] token) {
        TIEWebSocketCreate mie = new TIEWebSocketCreate(uid, token);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_WS_CREATE);
    }

    /**
     * Like releaseInfo, builds no payload and leaves seqNum at 0.
     */
    public static TafInvokeEvent wsClose() {
        TafInvokeEvent evt = new TafInvokeEvent();
        evt.evtType = TafInvokeEventType.TIET_WS_CLOSE;
        return evt;
    }

    /**
     * Takes no arguments and builds no payload; registration details travel separately through
     * wsRegisterV2.
     */
    public static TafInvokeEvent wsCreateV2() {
        TafInvokeEvent evt = new TafInvokeEvent();
        evt.evtType = TafInvokeEventType.TIET_WS_CREATE_V2;
        return evt;
    }

    public static TafInvokeEvent wsRegisterV2(long uid, int tokenType, byte[] token) {
        TIEWebSocketRegister mie = new TIEWebSocketRegister(uid, tokenType, token);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_WS_REGISTER_V2);
    }

    public static TafInvokeEvent userInfo(long uid, byte[] passport, byte[] token) {
        TIEUserInfo mie = new TIEUserInfo(uid, passport, token);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_USER_INFO);
    }

    public static TafInvokeEvent channelInfo(long tid, long sid, long pid) {
        TIEChannelInfo mie = new TIEChannelInfo(tid, sid, pid);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_CHANNEL_INFO);
    }

    public static TafInvokeEvent streamInfo(int hasVideo, int lineType, int fps, int attendee,
            int bandwidth) {
        TIEStreamInfo mie = new TIEStreamInfo(hasVideo, lineType, fps, attendee, bandwidth);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_STREAM_INFO);
    }

    /**
     * Both this method and vpPreciseInfo send TIET_VIDEOPROXY_INFO; the receiver can tell them
     * apart only by the vpMode field inside the payload.
     */
    public static TafInvokeEvent vpFuzzyInfo(int clientType, long sid, int h264Only, int maxCodeRateH264, int maxCodeRateH265) {
        TIEVideoProxyInfo mie = new TIEVideoProxyInfo(clientType, sid, h264Only, maxCodeRateH264, maxCodeRateH265);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_VIDEOPROXY_INFO);
    }

    public static TafInvokeEvent vpPreciseInfo(int clientType, long sid, int vStreamType, int vCodecType, int aStreamType, int aCodecType, int startTs) {
        TIEVideoProxyInfo mie = new TIEVideoProxyInfo(clientType, sid, vStreamType, vCodecType, aStreamType, aCodecType, startTs);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_VIDEOPROXY_INFO);
    }

    public static TafInvokeEvent networkChange(byte[] wifiType, byte[] token) {
        TIENetworkType mie = new TIENetworkType(wifiType, token);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_NETWORK_INFO);
    }

    public static TafInvokeEvent sendMsgInfo(int msgType, byte[] data) {
        TIETranFormRequest mie = new TIETranFormRequest(msgType, data);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_TRANFORM_REQUEST);
    }

    /**
     * evtType is overwritten before createEventObj marshals, so payload and envelope both carry
     * TIET_TRANFORM_METRIC_DATA instead of the class default.
     */
    public static TafInvokeEvent metricData(int uri, byte[] data) {
        TIEReportRequest mie = new TIEReportRequest(uri, data);
        mie.evtType = TafInvokeEventType.TIET_TRANFORM_METRIC_DATA;
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_TRANFORM_METRIC_DATA);
    }

    /**
     * Keeps the class default evtType, which already matches the envelope code passed here.
     */
    public static TafInvokeEvent staticsReport(int uri, byte[] data) {
        TIEReportRequest mie = new TIEReportRequest(uri, data);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_TRANFORM_REPORT);
    }

    /**
     * Same overwrite-before-marshal step as metricData, here giving TIET_TESTING_REQUEST to a
     * report-shaped payload.
     */
    public static TafInvokeEvent testVideoReport(int uri, byte[] data) {
        TIEReportRequest mie = new TIEReportRequest(uri, data);
        mie.evtType = TafInvokeEventType.TIET_TESTING_REQUEST;
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_TESTING_REQUEST);
    }

    public static TafInvokeEvent testSwitchStatus(int status) {
        TIESwitchStatus mie = new TIESwitchStatus(status);
        return createEventObj(mie, mie.seqNum, TafInvokeEventType.TIET_TESTING_STATUS);
    }

    /**
     * Copies evtType and seqNum into a fresh envelope, then serializes the packet into its data.
     * The caller must pass the payload's own seqNum and code to keep the two copies equal.
     */
    public static TafInvokeEvent createEventObj(HPMarshaller packet, int seqNum, int evtType) {
        TafInvokeEvent eventObj = new TafInvokeEvent();

        eventObj.evtType = evtType;
        eventObj.seqNum = seqNum;
        try {
            // A 4096-capacity MshBuffer backed by SignalByteBufferPool is used only for this one
            // serialization and released on the success path.
            MshBuffer buf = new MshBuffer(4096, SignalByteBufferPool.get());
            eventObj.data = packet.HPmarshall(buf);
            buf.freeBuffer();
        } catch (Exception e) {
            Log.i("TafInvoke", "[InvokeEvent] exception, evtType:" + eventObj.evtType);
            // On any exception during serialization the method returns null instead of a
            // half-filled envelope, so every factory that calls it can return null.
            eventObj = null;
        }

        return eventObj;
    }
}
