/*
 * Acts as a singleton bridge between the HySignal client and the app. It forwards link-state
 * changes and pushes to an app listener, and keeps the user's token and push registrations in step
 * with the long link. When the link connects, it stores the current token in TafDataCenter and
 * verifies it, then either finishes a pending uid update or replays the last channel/group or uid
 * registration saved in TafDataCenter. A uid change deregisters the uid push and registers again
 * with the new id, retrying failed deregistrations. Each response is handled on one shared
 * background HandlerThread, so listeners are called there and not on the caller's thread. init
 * must run before any link callback because those callbacks read mLoginInfo.
 */
package com.dallevex.hysignalwrapper.oldhysignalWrapper;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.duowan.taf.jce.JceParser;
import com.dallevex.hysignal.core.Callback;
import com.dallevex.hysignal.core.HySignalClient;
import com.dallevex.hysignal.core.HySignalMessage;
import com.dallevex.hysignal.core.PushListener2;
import com.dallevex.hysignal.core.Request;
import com.dallevex.hysignalwrapper.RegistResultInfo;
import com.dallevex.hysignalwrapper.RegisterPushMsgListener;
import com.dallevex.hysignalwrapper.TafDataCenter;
import com.dallevex.hysignalwrapper.TafDataCenter.RegMsgPushInfo;
import com.dallevex.hysignalwrapper.UnRegisterPushMsgListener;
import com.duowan.HUYA.UserId;
import com.dallevex.hysignalwrapper.jce.WSDeRegisterReq;
import com.dallevex.hysignalwrapper.jce.WSDeRegisterRsp;
import com.dallevex.hysignalwrapper.jce.WSRegisterRsp;
import com.dallevex.hysignalwrapper.jce.WSUserInfo;
import com.dallevex.hysignalwrapper.jce.WSVerifyHuyaTokenReq;
import com.dallevex.hysignalwrapper.jce.WSVerifyHuyaTokenRsp;

public class OldHySignalWrapper implements PushListener2 {

    private static final String TAG = "OldHySignalWrapper";
    private static OldHySignalWrapper sInstance;
    /**
     * Started in the static block, so init can always take its looper. Every response callback is
     * posted here, which runs them one at a time on this thread.
     */
    private static final HandlerThread sHysignalProxyRequestThread = new HandlerThread("HysignalProxyRequestThread");
    static {
        sHysignalProxyRequestThread.start();
    }

    /**
     * Holds the token last read from LoginInfo. It becomes null when the login info has no token,
     * and then token verification is skipped.
     */
    private String mTafMgrToken = null;
    private LoginInfo mLoginInfo = null;
    private PushListener2 mPushListener = null;
    private String mUdbAppid = "";
    private Handler mRequestHandler;
    /**
     * Set when a uid update could not be sent, either because the link was down or because
     * deregistration kept failing. The next connect clears it and runs the update.
     */
    private boolean mIsNeedUpdateUidForPushMsg = false; // 是否需要把当前的uid更新到服务器
    private boolean mIsLongLinkReady = false;   // hysignal长链是否ready

    /**
     * Receives the uid registration results that the internal mUidRegisterListener forwards.
     */
    private RegisterPushMsgListener mOuterUidRegisterListener;
    private RegisterPushMsgListener mUidRegisterListener;
    private UnRegisterPushMsgListener mUidDeRegisterListener;

    private static final int MAX_DEREGISTER_RETRY_TIMES = 3;
    /**
     * Counts consecutive deregistration failures. It is reset to 0 on success and when retries run
     * out.
     */
    private int mDeRegisterRetryTimes = 0;

    /**
     * Stays at -1 until the first login callback, so the first uid passed to updateUidIfNeed is
     * treated as a change unless it is -1 itself.
     */
    private long mUid = -1;

    private OldHySignalWrapper() {
    }

    public void setOuterUidRegisterListener(RegisterPushMsgListener listener) {
        mOuterUidRegisterListener = listener;
    }

    public void setPushListener(PushListener2 listener) {
        this.mPushListener = listener;
    }

    /**
     * The null checks mean a second init keeps the same listener instances. Deregistration success
     * leads straight to a fresh registration, which chains the two steps of a uid switch.
     */
    private void addUidRegistListeners() {
        // 反注册单播推送回调
        if (mUidDeRegisterListener == null) {
            mUidDeRegisterListener = new UnRegisterPushMsgListener() {
                @Override
                public void onUnRegisterSucceed(RegistResultInfo registResultInfo) {
                    Log.d(TAG, "onDeRegisterSucceed");
                    mDeRegisterRetryTimes = 0;
                    // Registration runs only after the old uid is deregistered, so the server
                    // never holds the old and new ids at once through this path.
                    registerUidOrAnonymousUid();
                }

                @Override
                public void onUnRegisterFailed(RegistResultInfo registResultInfo) {
                    Log.d(TAG, "onDeRegisterFailed");

                    // The first failure sees 0 and retries. Failures two and three also retry,
                    // which makes three retries in all. The fourth failure sees 3, resets the
                    // count and leaves the update pending until the next connect.
                    if (mDeRegisterRetryTimes < MAX_DEREGISTER_RETRY_TIMES) {
                        updateUidForPushMsg();
                        mDeRegisterRetryTimes++;
                    } else {
                        mDeRegisterRetryTimes = 0;
                        mIsNeedUpdateUidForPushMsg = true;
                    }
                }
            };
        }

        // 注册单播推送监听
        if (mUidRegisterListener == null) {
            mUidRegisterListener = new RegisterPushMsgListener() {
                @Override
                public void onRegisterSucceed(RegistResultInfo registResultInfo) {
                    Log.d(TAG, "onRegisterSucceed");
                    if (mOuterUidRegisterListener != null) {
                        mOuterUidRegisterListener.onRegisterSucceed(registResultInfo);
                    }
                }

                @Override
                public void onRegisterFailed(RegistResultInfo registResultInfo) {
                    if (mOuterUidRegisterListener != null) {
                        mOuterUidRegisterListener.onRegisterFailed(registResultInfo);
                    }
                }
            };
        }
    }

    /**
     * 注册uid或anonymousUid
     */
    private void registerUidOrAnonymousUid() {
        // Uses the logged-in uid when there is one and the anonymous uid otherwise. Both go
        // through regType 1, the uid-only slot in TafDataCenter.
        if (mLoginInfo.isLogin()) {
            registerUid();
        } else {
            RegisterAnonymousUid();
        }
    }

    private void registerUid() {
        final long uid = mLoginInfo.getUid();
        registerPushMsg(1, 0, 0, uid, 0, 0, mUidRegisterListener);
    }

    private void RegisterAnonymousUid() {
        final long anonymousUid = mLoginInfo.getAnonymousUid();
        registerPushMsg(1, 0, 0, anonymousUid,
                0, 0, mUidRegisterListener);
    }

    public void onLoginSuccess() {
        updateUidIfNeed(mLoginInfo.getUid());
    }

    public void onAnonymousLoginSuccess() {
        updateUidIfNeed(mLoginInfo.getAnonymousUid());
    }

    /**
     * A repeat callback with the same id does nothing. A new id first refreshes the stored token
     * and identity, then starts the deregister-and-register sequence.
     */
    private void updateUidIfNeed(long uid) {
        if (mUid != uid) {
            mUid = uid;
            // 由于切换账号后，要刷新uid和token，因此wsRegister一下
            wsRegisterV2(mUid);
            updateUidForPushMsg();
        }
    }

    private void updateUidForPushMsg() {
        // The deregistration is sent only while the long link is up. Otherwise the update is
        // queued through the flag for onLinkStateChange to pick up.
        if (mIsLongLinkReady) {
            mIsNeedUpdateUidForPushMsg = false;
            deRegisterPushMsg(1, mUidDeRegisterListener);
        } else {
            mIsNeedUpdateUidForPushMsg = true;
        }
    }

    /**
     * Lazily creates the single shared instance, and the method lock stops two threads from each
     * creating one.
     */
    public synchronized static OldHySignalWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new OldHySignalWrapper();
        }

        return sInstance;
    }

    /**
     * Prepares the listeners, the data center and the heartbeat loop before it stores loginInfo.
     * The heartbeat's own Handler is bound to the thread that calls this method.
     */
    public void init(Context context, String ua, LoginInfo loginInfo) {
        Log.d(TAG, "OldHySignalWrapper init");
        mRequestHandler = new Handler(sHysignalProxyRequestThread.getLooper());
        addUidRegistListeners();
        TafDataCenter.getInstance().init(ua);
        OldHySignalUserHeartBeat.init(context);
        this.mLoginInfo = loginInfo;
    }

    @Override
    public void onLinkStateChange(int stateCode) {
        // Any state other than connected marks the link as not ready, which makes later uid
        // updates wait for the next connect.
        mIsLongLinkReady = (stateCode == HySignalClient.LINK_STATE_CONNECTED);
        if(mPushListener != null) {
            mPushListener.onLinkStateChange(stateCode);
        }

        if (mIsLongLinkReady) {
            // 长链连通，如果登陆了就进行登录，未登陆就进行匿名登陆。
            if (mLoginInfo.isLogin()) {
                wsRegisterV2(mLoginInfo.getUid());
            } else {
                wsRegisterV2(mLoginInfo.getAnonymousUid());
            }

            // These branches exclude one another. A pending uid update takes priority, and on that
            // connect no stored channel/group or uid registration is replayed.
            if (mIsNeedUpdateUidForPushMsg) { // 更新uid到服务器
                Log.d(TAG, "isNeedUpdateUidForPushMsg");
                updateUidForPushMsg();
                // 判断(频道,群组)是否注册推送
            } else if (TafDataCenter.getInstance().isChannelOrGroupPushMsgRegisterred()) {
                Log.d(TAG, "ChannelOrGroupPushMsg is Registerred");
                RegMsgPushInfo msgPushInfo = TafDataCenter.getInstance().getLastChannelOrGroupRegMsgPushInfo();
                registerPushMsgRequest(
                        msgPushInfo,
                        TafDataCenter.getInstance().getChannelOrGroupPushMsgRegListener());
                // 判断UID是否注册过
            } else if (TafDataCenter.getInstance().isUidPushMsgRegisterred()) {
                Log.d(TAG, "UidPushMsg is Registerred");
                RegMsgPushInfo msgPushInfo = TafDataCenter.getInstance().getLastUidRegMsgPushInfo();
                // A replayed uid registration passes no listener, so its result reaches no one.
                registerPushMsgRequest(msgPushInfo, null);
            }
        }
    }

    @Override
    public void onPush(int cmd, byte[] body) {

    }

    @Override
    public void onPush(HySignalMessage message) {
        if(mPushListener != null) {
            mPushListener.onPush(message);
        }
    }

    /**
     * Builds a WSUserInfo from the push-type bits and sends it as cmd 1. The result is reported on
     * the request thread as success only when the call has no error and the decoded response code
     * is 0.
     */
    private void registerPushMsgRequest(RegMsgPushInfo regMsgPushInfo, final RegisterPushMsgListener listener) {
        if(regMsgPushInfo == null) {
            Log.d(TAG, "regMsgPushInfo is null");
            return;
        }
        // True when the channel or group bit is set. For example, type 3 gives 3 & 6 = 2, which
        // counts as a channel registration, and the uid is also sent.
        final boolean isChannelOrGroup = (regMsgPushInfo.mPushType & 6) != 0;
        WSUserInfo wsUserInfo = new WSUserInfo();
        // 推送类型位: 1=uid, 2=频道, 4=群组
        if ((regMsgPushInfo.mPushType & 2) != 0) {
            wsUserInfo.setLTid(regMsgPushInfo.mTid);
            wsUserInfo.setLSid(regMsgPushInfo.mSid);
        }
        if ((regMsgPushInfo.mPushType & 1) != 0) {
            wsUserInfo.setLUid(regMsgPushInfo.mUid);
        }
        if ((regMsgPushInfo.mPushType & 4) != 0) {
            wsUserInfo.setLGroupId(regMsgPushInfo.mGroupId);
            wsUserInfo.setLGroupType(regMsgPushInfo.mGroupType);
        }
        wsUserInfo.setSGuid(TafDataCenter.getInstance().getGuid());
        // Always sent as non-anonymous, even when the uid is an anonymous id, and identified by
        // the guid, token and app id stored in TafDataCenter.
        wsUserInfo.bAnonymous = false;
        wsUserInfo.setSToken(TafDataCenter.getInstance().getToken());
        wsUserInfo.setSAppId(TafDataCenter.getInstance().getUdbAppId());
        Log.d(TAG, "mWSUserInfo " + wsUserInfo);


        // cmdid=1, cgi=/cmdid/1
        Request request = new Request.Builder()
                .cmdId(0x1)
                .cgi("/cmdid/1")
                .channel(2)
                .retryCount(0)
                .body(wsUserInfo.toByteArray())
                .networkStatusSensitive(true)
                .build();

        HySignalClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(final byte[] body, final int errType, final int errCode) {
                mRequestHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errType != 0) { // failed
                            if (null != listener) {
                                listener.onRegisterFailed(new RegistResultInfo(1));
                            }
                        } else {
                            final WSRegisterRsp wsRegisterRsp = JceParser.parseJce(body, new WSRegisterRsp());
                            Log.i(TAG, "wsRegisterRsp = " + wsRegisterRsp);
                            // A body that fails to decode is treated the same as a non-zero result
                            // code: both map to 1 and are reported as failures.
                            int iResCode = (null != wsRegisterRsp && wsRegisterRsp.getIResCode()==0) ? 0 : 1;
                            if(null != listener) {
                                if(iResCode == 0){//success
                                    listener.onRegisterSucceed(new RegistResultInfo());
                                    // Clearing the stored listener means a later reconnect replay
                                    // of this channel or group registration notifies no one. This
                                    // happens only on success of a channel or group registration
                                    // with a non-null listener.
                                    if (isChannelOrGroup) {
                                        TafDataCenter.getInstance().setChannelOrGroupPushMsgRegListener(null);
                                    }
                                }else{//failed
                                    listener.onRegisterFailed(new RegistResultInfo(1));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores the token, uid, app id and token type in TafDataCenter before any request reads them.
     * Any exception is printed and swallowed, so the caller keeps going.
     */
    private void wsRegisterV2(long uid) {
        try {
            final String token = mLoginInfo.getToken();
            Log.d(TAG, "wsRegister token : " + token);
            if (token != null) {
                mTafMgrToken = token;
            } else {
                mTafMgrToken = null;
            }

            // 保存一些注册的用户信息
            TafDataCenter.getInstance().setToken(mTafMgrToken);
            TafDataCenter.getInstance().setUid(uid);
            TafDataCenter.getInstance().setUdbAppId(mUdbAppid);
            TafDataCenter.getInstance().setTokenType(mLoginInfo.getTokenType());

            if (mTafMgrToken != null) {
                reqestVerifyToken(uid, mLoginInfo.getTokenType(), mTafMgrToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends cmd 12 carrying the uid, guid, token, token type and UA. Errors and failed validation
     * are ignored here, and only a validated token produces an effect.
     */
    private void reqestVerifyToken(long uid, int tokenType, String token) {
        WSVerifyHuyaTokenReq verifyHuyaTokenReq = new WSVerifyHuyaTokenReq();
        UserId tId = new UserId();
        tId.setLUid(uid);
        tId.setSGuid(TafDataCenter.getInstance().getGuid());
        tId.setSToken(token);
        tId.setITokenType(tokenType);
        tId.setSHuYaUA(TafDataCenter.getInstance().getHuYaUA());
        verifyHuyaTokenReq.setTId(tId);

        // cmdid=12, cgi=/cmdid/12
        Request request = new Request.Builder()
                .cmdId(12)
                .cgi("/cmdid/12")
                .channel(2)
                .retryCount(0)
                .body(verifyHuyaTokenReq.toByteArray())
                .networkStatusSensitive(true)
                .build();

        // 请求计时
        final long taskStartTime = System.currentTimeMillis();
        HySignalClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(final byte[] body, final int errType, final int errCode) {
                final int taskSpendTime = (int)(System.currentTimeMillis() - taskStartTime);
                mRequestHandler.post(new Runnable() {
                    public void run() {
                        if(errType == 0){ // success
                            WSVerifyHuyaTokenRsp tRsp = JceParser.parseJce(body, new WSVerifyHuyaTokenRsp());
                            boolean isSuccess = (tRsp!=null && tRsp.getIValidate()==0);
                            if(isSuccess) { // token校验成功后发送心跳
                                // Sends a heartbeat as soon as the token is confirmed instead of
                                // waiting for the next one-minute tick.
                                OldHySignalUserHeartBeat.requestHeartBeat();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Saves the request in TafDataCenter before sending it, so a reconnect can replay it. For
     * example, type 1 goes to the uid slot, while types 2, 4 or 5 go to the channel/group slot
     * together with the listener.
     */
    public void registerPushMsg(int regType, long tid, long sid, long uid,
                                long groupId, long groupType,
                                final RegisterPushMsgListener tafRegisterPushMsgListener) {
        RegMsgPushInfo regMsgPushInfo = new RegMsgPushInfo(regType, tid, sid, uid, groupId, groupType);
        if ( ((regType & 2) == 0) && ((regType & 4) == 0) ) {
            TafDataCenter.getInstance().setLastUidRegMsgPushInfo(regMsgPushInfo);
            TafDataCenter.getInstance().setUidPushMsgRegisterred(true);
        } else {
            TafDataCenter.getInstance().setChannelOrGroupPushMsgRegListener(tafRegisterPushMsgListener);
            TafDataCenter.getInstance().setLastChannelOrGroupRegMsgPushInfo(regMsgPushInfo);
            TafDataCenter.getInstance().setChannelOrGroupPushMsgRegisterred(true);
        }
        registerPushMsgRequest(regMsgPushInfo, tafRegisterPushMsgListener);
    }

    /**
     * Clears the stored uid registration before the request is sent. A reconnect therefore does
     * not replay the old uid, even if this deregistration later fails.
     */
    public void deRegisterPushMsg(int pushType, final UnRegisterPushMsgListener listener) {
        TafDataCenter.getInstance().setUidPushMsgRegisterred(false);
        TafDataCenter.getInstance().setLastUidRegMsgPushInfo(null);
        WSDeRegisterReq deRegisterReq = new WSDeRegisterReq();
        deRegisterReq.setIDeRegisterType(pushType);

        // cmdid=8, cgi=/cmdid/8
        Request request = new Request.Builder()
                .cmdId(8)
                .cgi("/cmdid/8")
                .channel(2)
                .retryCount(0)
                .body(deRegisterReq.toByteArray())
                .networkStatusSensitive(true)
                .build();

        // 请求计时
        final long taskStartTime = System.currentTimeMillis();
        HySignalClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(final byte[] body, final int errType, final int errCode) {
                final int taskSpendTime = (int)(System.currentTimeMillis() - taskStartTime);
                mRequestHandler.post(new Runnable() {
                    public void run() {
                        if(errType != 0){ // failed
                            if(listener != null) {
                                listener.onUnRegisterFailed(new RegistResultInfo(1));
                            }
                        } else {
                            WSDeRegisterRsp tRsp = JceParser.parseJce(body, new WSDeRegisterRsp());
                            // A body that cannot be decoded becomes code 1 and is reported as a
                            // failure, just like a non-zero result code.
                            int rspCode = (tRsp!=null) ? tRsp.getIResCode() : 1;
                            if (listener != null) {
                                if(rspCode == 0){//success
                                    listener.onUnRegisterSucceed(new RegistResultInfo());
                                }else{//failed
                                    listener.onUnRegisterFailed(new RegistResultInfo(1));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Maps error type 0 to 0, error type 9 with code -4 to 3, and any other error to 1.
     */
    private int parseSuccessCode(int iExtErrType, int iExtErrCode){
        int errorCode;
        if(iExtErrType == 0){
            errorCode = 0;
        } else{
            if(iExtErrType == 9 && iExtErrCode == -4){
                errorCode = 3;
            } else{
                errorCode = 1;
            }
        }

        return errorCode;
    }

    /**
     * Provided by the app at init. isLogin decides whether getUid or getAnonymousUid is used, and
     * a null token skips verification.
     */
    public interface LoginInfo{
        boolean isLogin();
        long getUid();
        long getAnonymousUid();
        String getToken();
        int getTokenType();
    }
}
