package com.dallevex.nftv.transmit.impl.hysignal.biz;

import com.duowan.ark.util.KLog;
import com.dallevex.hysignal.core.HySignalClient;
import com.dallevex.hysignal.core.HySignalMessage;
import com.dallevex.hysignal.core.PushListener2;
import com.dallevex.nftv.transmit.api.IChannelMsgPusher;
import com.dallevex.nftv.transmit.api.IDispatcher;
import com.dallevex.nftv.transmit.api.JoinChannelListener;
import com.dallevex.nftv.transmit.impl.base.TransmitConfig;
import com.dallevex.oak.componentkit.service.AbsXService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the pushes of the HySignal link to the subscribed dispatchers. A joined channel is the
 * link group "live:<channelId>"; the pushes to this user and device come without joining.
 */
public class ChannelMsgPusher extends AbsXService implements IChannelMsgPusher {

    private static final String TAG = "ChannelMsgPusher";

    private final List<IDispatcher> mDispatchers = new CopyOnWriteArrayList<>();

    private final PushListener2 mPushListener = new PushListener2() {
        @Override
        public void onLinkStateChange(int stateCode) {
            boolean connected = stateCode == HySignalClient.LINK_STATE_CONNECTED;
            for (IDispatcher dispatcher : mDispatchers) {
                dispatcher.onLinkStateChange(connected);
            }
        }

        @Override
        public void onPush(int cmd, byte[] body) {
        }

        @Override
        public void onPush(HySignalMessage message) {
            KLog.debug(TAG, "push uri=%d group=%s", message.getUri(), message.getGroupId());
            for (IDispatcher dispatcher : mDispatchers) {
                dispatcher.onTransmit(message.getUri(), message.getData(), 0);
            }
        }
    };

    public ChannelMsgPusher() {
        HySignalPushManager.getInstance().addPushListener(mPushListener);
    }

    static String groupOf(long channelId) {
        return "live:" + channelId;
    }

    @Override
    public void joinChannel(long channelId, String password, JoinChannelListener listener) {
        if (TransmitConfig.isDisableSubscribe()) {
            KLog.info(TAG, "joinChannel %d: subscribe disabled", channelId);
            if (listener != null) {
                listener.onJoinFailed();
            }
            return;
        }
        KLog.info(TAG, "joinChannel %d", channelId);
        HySignalClient.registerGroup(groupOf(channelId), (body, errType, errCode) -> {
            KLog.info(TAG, "joinChannel %d: %d/%d", channelId, errType, errCode);
            if (listener == null) {
                return;
            }
            if (errType == 0) {
                listener.onJoinSucceed();
            } else {
                listener.onJoinFailed();
            }
        });
    }

    @Override
    public void leaveChannel(long channelId) {
        KLog.info(TAG, "leaveChannel %d", channelId);
        HySignalClient.unRegisterGroup(groupOf(channelId));
    }

    @Override
    public void subscribe(IDispatcher rsp) {
        if (rsp != null && !mDispatchers.contains(rsp)) {
            mDispatchers.add(rsp);
        }
    }

    @Override
    public void unSubscribe(IDispatcher rsp) {
        mDispatchers.remove(rsp);
    }
}
