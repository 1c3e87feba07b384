package com.dallevex.nftv.transmit.impl.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallevex.hysignal.core.HySignalClient;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.launch.action.NetworkAction;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.protocol.EndLiveNotice;
import com.dallevex.nftv.transmit.api.IChannelMsgPusher;
import com.dallevex.nftv.transmit.api.IPushService;
import com.dallevex.nftv.transmit.api.IPushWatcher;
import com.dallevex.nftv.transmit.api.ITransmitService;
import com.dallevex.nftv.transmit.api.JoinChannelListener;
import com.dallevex.nftv.wup.WupHelper;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.backend.HySignalAnswers;
import standin.backend.BackendServer;

/** Pushes of the server reach the watchers registered for their uri, over the long link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceTest {

    private final BlockingQueue<Object> mReceived = new LinkedBlockingQueue<>();
    private final IPushWatcher mWatcher = (uri, obj) -> mReceived.add(obj);

    @BeforeClass
    public static void startServer() throws Exception {
        BackendServer.start();
    }

    private static IPushService startLink() throws Exception {
        ArkValue.gContext = RuntimeEnvironment.getApplication();
        BaseApp.gContext = ArkValue.gContext;
        new ServiceCenterAction().run();
        new NetworkAction().run();
        for (int i = 0; i < 200 && HySignalClient.getLinkStatus() != HySignalClient.LINK_STATE_CONNECTED; i++) {
            Thread.sleep(50);
        }
        assertEquals(HySignalClient.LINK_STATE_CONNECTED, HySignalClient.getLinkStatus());
        return ServiceCenter.getService(ITransmitService.class).pushService();
    }

    private static byte[] endLive(long presenterUid) {
        EndLiveNotice notice = new EndLiveNotice();
        notice.lPresenterUid = presenterUid;
        return notice.toByteArray();
    }

    @Test
    public void pushToThisUserReachesTheWatcherDecoded() throws Exception {
        IPushService push = startLink();
                push.regCastProto(mWatcher, 8001, EndLiveNotice.class);

        String user = "uid:" + WupHelper.getUserId().lUid;
        for (int i = 0; i < 200 && !HySignalAnswers.online(user); i++) {
            Thread.sleep(50);
        }
        HySignalAnswers.push(user, 8001, endLive(77));
        Object got = mReceived.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(got), got instanceof EndLiveNotice);
        assertEquals(77, ((EndLiveNotice) got).lPresenterUid);

        push.unRegCastProto(mWatcher);
        HySignalAnswers.push(user, 8001, endLive(78));
        assertEquals(null, mReceived.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void channelPushesArriveOnlyWhileTheChannelIsJoined() throws Exception {
        IPushService push = startLink();
                push.regCastProto(mWatcher, 8001, EndLiveNotice.class);
        IChannelMsgPusher channels = ServiceCenter.getService(IChannelMsgPusher.class);

        HySignalAnswers.push("live:5", 8001, endLive(5));
        assertEquals(null, mReceived.poll(1, TimeUnit.SECONDS));

        CountDownLatch joined = new CountDownLatch(1);
        channels.joinChannel(6, "", new JoinChannelListener() {
            @Override
            public void onJoinPasswordSucceed() {
            }

            @Override
            public void onJoinPasswordFailed() {
            }

            @Override
            public void onJoinSucceed() {
                joined.countDown();
            }

            @Override
            public void onJoinFailed() {
            }
        });
        assertTrue(joined.await(10, TimeUnit.SECONDS));
        HySignalAnswers.push("live:6", 8001, endLive(6));
        Object got = mReceived.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(got), got instanceof EndLiveNotice);
        assertEquals(6, ((EndLiveNotice) got).lPresenterUid);

        channels.leaveChannel(6);
        Thread.sleep(1000);
        HySignalAnswers.push("live:6", 8001, endLive(60));
        assertEquals(null, mReceived.poll(1, TimeUnit.SECONDS));
        push.unRegCastProto(mWatcher);
    }
}
