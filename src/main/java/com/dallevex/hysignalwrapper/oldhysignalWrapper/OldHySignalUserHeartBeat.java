/*
 * Sends a periodic user heartbeat over the HySignal long link. init starts a Handler loop that
 * runs the heartbeat task at once and then once a minute, and the task sends only while the link
 * reports connected. requestHeartBeat builds a JCE-encoded OnUserHeartBeat body that carries the
 * user id from TafDataCenter and the round-trip time of the previous heartbeat. It does nothing
 * until init has run.
 */
package com.dallevex.hysignalwrapper.oldhysignalWrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.duowan.jce.wup.UniPacket;
import com.dallevex.hysignal.core.HySignalClient;
import com.dallevex.hysignal.core.Request;
import com.dallevex.hysignalwrapper.TafDataCenter;
import com.dallevex.hysignalwrapper.jce.UserHeartBeatReq;
import com.duowan.HUYA.UserId;

import java.util.HashMap;
import java.util.Map;

public final class OldHySignalUserHeartBeat {
    private static final String TAG = "OldHySignalUserHeartBeat";
    /**
     * Delay in milliseconds between loop ticks, so 60000 means one heartbeat attempt per minute.
     */
    private static final int DURATION = 60000;
    private static boolean sInited = false;
    private static Runnable sHearBeatTask = new Runnable(){
        @Override
        public void run() {
            if(shouldSendUserHeartBeat())
                requestHeartBeat();
        }
    };

    /**
     * Holds the round-trip time of the latest heartbeat that got a response. The next heartbeat
     * body reports this value.
     */
    private static long mLastHeartElapseTime = 0;

    private OldHySignalUserHeartBeat(){};

    /**
     * Must be called on a thread that has a Looper, because the no-argument Handler binds to the
     * calling thread's looper. The sInited flag makes repeat calls no-ops, so only one loop ever
     * runs.
     */
    public static void init(Context context){
        if(!sInited){
            Handler handler = new Handler(){
                public void handleMessage(Message msg){
                    if(sHearBeatTask != null)
                        sHearBeatTask.run();
                    // Each tick reschedules itself whether or not a heartbeat was sent, so the
                    // loop keeps running while the link is down and starts sending again once it
                    // reconnects.
                    sendEmptyMessageDelayed(0, DURATION);
                }
            };
            handler.sendEmptyMessage(0);
            sInited = true;
        }
    }

    private static boolean shouldSendUserHeartBeat(){
        return HySignalClient.getLinkStatus() == HySignalClient.LINK_STATE_CONNECTED;
    }

    private static byte[] getBody(){
        UserHeartBeatReq tHeartReq = new UserHeartBeatReq();

        UserId tUid = TafDataCenter.getInstance().getUserId();
        tHeartReq.setTId(tUid);
        // The round-trip time is narrowed to int, and the first heartbeat reports 0 because
        // nothing has been timed yet.
        tHeartReq.setILastHeartElapseTime((int)mLastHeartElapseTime);

        Map<String, Object> sendMap = new HashMap<String, Object>();
        sendMap.put("tReq", tHeartReq);

        UniPacket uniPacket = new UniPacket();
        uniPacket.useVersion3();
        uniPacket.setServantName("onlineui");
        uniPacket.setFuncName("OnUserHeartBeat");
        for(String key : sendMap.keySet()){
            Object obj = sendMap.get(key);
            uniPacket.put(key, obj);
        }
        return uniPacket.encode();
    }

    public static void requestHeartBeat(){
        if(sInited) {
            Request tRequest = new Request.Builder()
                    .cmdId(0x3)
                    .cgi("/onlineui/OnUserHeartBeat")
                    .retryCount(0)
                    .channel(2)
                    .body(getBody())
                    .build();

            // uptimeMillis does not follow wall-clock changes, so setting the clock cannot skew
            // the measured round trip.
            final long tSendTime = SystemClock.uptimeMillis();
            HySignalClient.newCall(tRequest).enqueue(new com.dallevex.hysignal.core.Callback(){
                @Override
                public void onResponse(byte[] body, int extErrType, int extErrCode){
                    mLastHeartElapseTime = SystemClock.uptimeMillis() - tSendTime;
                }
            });
        }
    }
}
