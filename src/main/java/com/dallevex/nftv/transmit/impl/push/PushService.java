/*
 * Routes raw push payloads, keyed by an integer uri, to the watchers registered for that uri,
 * after decoding them into the JCE struct class registered for it. Construction subscribes the
 * service to the channel message pusher and registers it with ArkUtils. Incoming data then reaches
 * onHySignalDataArrived, which hands it to onCastPush to filter, decode and fan out. regCastProto
 * and unRegCastProto only change mCastDispatcher, which is shared state that onCastPush reads on
 * every push.
 */
package com.dallevex.nftv.transmit.impl.push;

import com.duowan.ark.ArkUtils;
import com.duowan.ark.util.KLog;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceStruct;
import com.dallevex.nftv.transmit.api.IChannelMsgPusher;
import com.dallevex.nftv.transmit.api.IPushService;
import com.dallevex.nftv.transmit.api.IPushWatcher;
import com.dallevex.nftv.transmit.impl.base.ABSDispatcher;
import com.dallevex.nftv.transmit.impl.base.DispatcherContainer;
import com.dallevex.oak.componentkit.service.ServiceCenter;

public class PushService extends ABSDispatcher implements IPushService {

    public static final String TAG = "PushService";
    /**
     * Holds, for each uri, the subscribed watchers plus the struct class that getExtra returns for
     * decoding that uri's payload.
     */
    private DispatcherContainer<IPushWatcher, Integer, Class<? extends JceStruct>>
            mCastDispatcher = new DispatcherContainer<>();

    public PushService() {
        init();
    }


    @Override
    public void regCastProto(IPushWatcher castWatcher, int msgtype, Class<? extends JceStruct> clazz) {
        KLog.info(TAG, "regCastProto watcher %s msgtype = %d, clazz = %s",
                castWatcher == null ? "null" : castWatcher.toString(), msgtype,
                clazz != null ? clazz.toString() : "null");
        mCastDispatcher.subscribe(castWatcher, msgtype, clazz);
    }

    @Override
    public void unRegCastProto(IPushWatcher castWatcher) {
        // Removes the watcher from each uri it was subscribed under, one uri at a time; other
        // watchers on the same uri stay subscribed.
        for (int uri : mCastDispatcher.getDispatcherKeys(castWatcher)) {
            mCastDispatcher.unSubscribe(castWatcher, uri);
        }
    }

    @Override
    public boolean onHySignalDataArrived(int gotoUri, byte[] data) {
        KLog.verbose(TAG, "onHySignalDataArrived");
        onCastPush(gotoUri, data);
        // Returns true whether the payload was dispatched, dropped as unsubscribed, or failed to
        // decode.
        return true;
    }

    @Override
    public void onLinkStateChange(boolean connected) {

    }

    private void onCastPush(int uri, byte[] data) {
        // Checking membership first means payloads for uris nobody registered are never
        // instantiated or decoded.
        if (!mCastDispatcher.getAllKeys().contains(uri)) {
            KLog.verbose(TAG, "onCastPush drop data, because of unSubscribe, uri %d", uri);
            return;
        }
        KLog.verbose(TAG, "onCastPush uri %d", uri);
        JceStruct struct = null;
        Class<? extends JceStruct> clazz = mCastDispatcher.getExtra(uri);
        // With no class registered, watchers receive a null struct. Dispatch is skipped when
        // the struct could not be created or decoded.
        if (clazz != null) {
            try {
                // newInstance needs an accessible no-arg constructor; if there is none, the
                // exception is logged and the payload is dropped like a decode failure.
                struct = clazz.newInstance();
                struct.readFrom(new JceInputStream(data));
            } catch (Exception e) {
                KLog.error(TAG, e);
                struct = null;
            }
            if (struct == null) {
                KLog.warn(TAG, "unknown proto Jce , sub uri = %d", uri);
                return;
            }
        }
        // Every watcher on the uri receives the same decoded struct instance.
        for (IPushWatcher watcher : mCastDispatcher.getDispatchers(uri)) {
            watcher.onCastPush(uri, struct);
        }
    }

    private void init() {
        ServiceCenter.getService(IChannelMsgPusher.class).subscribe(this);
        ArkUtils.register(this);
    }
}
