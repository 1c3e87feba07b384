/*
 * Keeps one process-wide instance of the login identity (uid, guid, token, token type, UA string)
 * and of the push-message registration state. getUserId copies the identity fields into a new
 * UserId on each call. Registration state has two tracks: one for the user's own uid and one for a
 * channel or group. Each track stores its last request and a registered flag, and the
 * channel-or-group track also keeps a listener. A concurrent map holds group registrations keyed
 * by group name.
 */
package com.dallevex.hysignalwrapper;

import com.duowan.HUYA.UserId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * taf 封装层数据存储
 */
public class TafDataCenter {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed object.
     */
    private static volatile TafDataCenter sInstance = null;

    /**
     * Value holder for one registration request. Its fields are public and mutable, so an instance
     * stored here can still change after it is saved.
     */
    public static class RegMsgPushInfo {
        public int mPushType = 0; // 消息类型
        public long mTid = 0L;
        public long mSid = 0L;
        public long mUid = 0L;
        public long mGroupId = 0L;
        public long mGroupType = 0L;

        public RegMsgPushInfo(int pushType, long tid, long sid, long uid, long groupId, long groupType) {
            mPushType = pushType;
            mTid = tid;
            mSid = sid;
            mUid = uid;
            mGroupId = groupId;
            mGroupType = groupType;
        }
    }

    /**
     * Until the setters run, the uid is 0 and the strings are empty, and getUserId passes these
     * defaults along unchanged.
     */
    private long mUid = 0L;
    private String mGuid = "";
    private String mToken = "";
    private String mUdbAppId = "";
    private String mHuYaUA = "";
    private int mTokenType = 0;
    private RegMsgPushInfo mLastUidRegMsgPushInfo; // 针对个人uid的注册
    private boolean mUidPushMsgRegisterred = false; // 是否注册了 针对个人uid的push消息
    private RegMsgPushInfo mLastChannelOrGroupRegMsgPushInfo; // 针对频道或者群的注册
    private boolean mChannelOrGroupPushMsgRegisterred = false; // 是否注册了 针对频道或者群的push消息
    private RegisterPushMsgListener mChannelOrGroupPushMsgRegListener;

    /**
     * ConcurrentHashMap rejects null keys and values, so a null group or register throws. Adding
     * an existing group replaces its earlier register.
     */
    private Map<String, PushRegister> mGroupPushRegisterMap = new ConcurrentHashMap<>(); // 业务方调用过 addXXX, 会在这里更着

    private TafDataCenter() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two racing threads from each creating an instance.
     */
    public static TafDataCenter getInstance() {
        if (sInstance == null) {
            synchronized (TafDataCenter.class) {
                if (sInstance == null) {
                    sInstance = new TafDataCenter();
                }
            }
        }
        return sInstance;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long uid) {
        mUid = uid;
    }

    public String getGuid() {
        return mGuid;
    }

    public void setGuid(String guid) {
        mGuid = guid;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getUdbAppId() {
        return mUdbAppId;
    }

    public void setUdbAppId(String udbAppId) {
        this.mUdbAppId = udbAppId;
    }

    public String getHuYaUA() {
        return mHuYaUA;
    }

    public void setHuYaUA(String huYaUA) {
        this.mHuYaUA = huYaUA;
    }

    public RegMsgPushInfo getLastUidRegMsgPushInfo() {
        return mLastUidRegMsgPushInfo;
    }

    public void setLastUidRegMsgPushInfo(RegMsgPushInfo lastUidRegMsgPushInfo) {
        this.mLastUidRegMsgPushInfo = lastUidRegMsgPushInfo;
    }

    public boolean isUidPushMsgRegisterred() {
        return mUidPushMsgRegisterred;
    }

    public void setUidPushMsgRegisterred(boolean uidPushMsgRegisterred) {
        this.mUidPushMsgRegisterred = uidPushMsgRegisterred;
    }

    public RegMsgPushInfo getLastChannelOrGroupRegMsgPushInfo() {
        return mLastChannelOrGroupRegMsgPushInfo;
    }

    public void setLastChannelOrGroupRegMsgPushInfo(RegMsgPushInfo lastChannelOrGroupRegMsgPushInfo) {
        this.mLastChannelOrGroupRegMsgPushInfo = lastChannelOrGroupRegMsgPushInfo;
    }

    public boolean isChannelOrGroupPushMsgRegisterred() {
        return mChannelOrGroupPushMsgRegisterred;
    }

    public void setChannelOrGroupPushMsgRegisterred(boolean channelOrGroupPushMsgRegisterred) {
        this.mChannelOrGroupPushMsgRegisterred = channelOrGroupPushMsgRegisterred;
    }

    public void setChannelOrGroupPushMsgRegListener(RegisterPushMsgListener registerPushMsgListener) {
       this.mChannelOrGroupPushMsgRegListener = registerPushMsgListener;
    }

    public RegisterPushMsgListener getChannelOrGroupPushMsgRegListener() {
        return mChannelOrGroupPushMsgRegListener;
    }

    /**
     * Becomes true once any group is added and stays true until every group is removed. It is
     * independent of the channel-or-group flag.
     */
    public boolean isGroupPushMsgRegisterred() {
        return !mGroupPushRegisterMap.isEmpty();
    }

    public void addGroupPushRegister(String group, PushRegister pushRegister) {
        mGroupPushRegisterMap.put(group, pushRegister);
    }

    public void removeGroupPushRegister(String group) {
        mGroupPushRegisterMap.remove(group);
    }

    /**
     * Returns the live map itself, so callers' changes alter the stored registrations, and
     * iteration over it is weakly consistent.
     */
    public Map<String, PushRegister> getGroupPushRegisterMap() {
        return mGroupPushRegisterMap;
    }

    /**
     * Sets only the UA string; every other identity field keeps its value.
     */
    public void init(String huYaUA) {
        mHuYaUA = huYaUA;
    }

    /**
     * Reads the fields at call time, so a UserId built earlier does not follow later setter calls.
     * The token type stays 0 unless setTokenType has run.
     */
    public UserId getUserId() {
        UserId userId = new UserId();
        userId.setLUid(mUid);
        userId.setSGuid(mGuid);
        userId.setSToken(mToken);
        userId.setITokenType(mTokenType);
        userId.setSHuYaUA(mHuYaUA);
        return userId;
    }

    /**
     * Within this class, the token type is read only by getUserId.
     */
    public void setTokenType(int tokenType) {
        mTokenType = tokenType;
    }
}
