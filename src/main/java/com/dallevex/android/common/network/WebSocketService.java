package com.dallevex.android.common.network;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.common.CommonLib;
import com.dallevex.mtp.hyns.NS;
import com.duowan.jce.wup.UniPacket;
import com.duowan.taf.jce.JceStruct;
import com.elvishew.xlog.XLog;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

/**
 * The live room's push link: one WebSocket to the push server, whose notices (messages, live begin and end, audience
 * counts) are posted on the bus. Each (re)connection is posted as
 * BusEvent.WebSocketConnect, so that the room registers its channel again; register names the channel whose
 * pushes the room wants, unregister leaves it.
 */
public class WebSocketService {

    private static final String URL = "http://ws.example/push";

    private static WebSocketService ourInstance = new WebSocketService();

    private WebSocket mWebSocket;
    private long mChannelId;
    private long mSubChannelId;

    public static WebSocketService getInstance() {
        return ourInstance;
    }

    private WebSocketService() {
    }

    public void init() {
    }

    /** Opens a new link, closing the one before. */
    public synchronized void connect() {
        if (mWebSocket != null) {
            mWebSocket.close(1000, "reconnect");
        }
        Request request = new Request.Builder().url(NS.routeUrl(URL)).build();
        mWebSocket = CommonLib.okHttp().newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                EventBus.getDefault().post(new BusEvent.WebSocketConnect());
            }

            /** A notice of the room (a UniPacket naming its struct, the struct as "tNotice"), posted on the bus. */
            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                try {
                    UniPacket packet = new UniPacket();
                    packet.decode(bytes.toByteArray());
                    JceStruct notice = (JceStruct) Class.forName("com.duowan.HUYA." + packet.getFuncName()).newInstance();
                    EventBus.getDefault().post(packet.get("tNotice", notice));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    XLog.w("push not read: " + e);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                XLog.w("push link failed: " + t);
                synchronized (WebSocketService.this) {
                    if (mWebSocket == webSocket) {
                        mWebSocket = null;
                    }
                }
            }
        });
    }

    public synchronized void register(long channelId, long subChannelId) {
        mChannelId = channelId;
        mSubChannelId = subChannelId;
        if (mWebSocket == null) {
            connect();
        }
        mWebSocket.send("register " + channelId + " " + subChannelId);
    }

    public synchronized void unregister() {
        if (mWebSocket != null && mChannelId != 0) {
            mWebSocket.send("unregister " + mChannelId + " " + mSubChannelId);
        }
        mChannelId = 0;
        mSubChannelId = 0;
    }
}
