package com.dallevex.nftv.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.nftv.subscribe.api.SubscribeEvent;
import com.dallevex.nftv.subscribe.api.SubscribedAnchorEntity;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.nftv.util.module.AsyncCallBack;
import com.dallevex.nftv.util.lang.db.cache.CacheDao;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.Subscribe;

/** Subscriptions: to the account on the server when logged in, on the device when not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubscribeModuleTest {

    private final AtomicReference<SubscribeEvent.UserSubscribeListEvent> mList = new AtomicReference<>();
    private ISubscribeModule mSubscribe;
    private ILoginModule mLogin;

    @Subscribe
    public void on(SubscribeEvent.UserSubscribeListEvent event) {
        mList.set(event);
    }

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        ArkUtils.register(this);
        mLogin = AccountTestEnv.startLogin();
        // Local subscriptions are kept in the cache table, whose helper outlives a test.
        CacheDao.getInstance().deleteAll();
        ServiceCenter.stopService(ISubscribeModule.class);
        mSubscribe = ServiceCenter.getService(ISubscribeModule.class);
    }

    @After
    public void tearDown() {
        ArkUtils.unregister(this);
        AccountTestEnv.stop();
    }

    private boolean subscribe(long uid, boolean on) throws InterruptedException {
        AtomicReference<Boolean> done = new AtomicReference<>();
        if (on) {
            mSubscribe.subscribeTo(uid, new AsyncCallBack<IUserInfoModule.SubscribeEvent>() {
                @Override
                public void onResponse(IUserInfoModule.SubscribeEvent response, Object extra) {
                    done.set(response.isSuccess);
                }

                @Override
                public void onError(int errorCode, String message, boolean fromCache) {
                    done.set(false);
                }
            });
        } else {
            mSubscribe.unSubscribeTo(uid, new AsyncCallBack<IUserInfoModule.UnSubscribeEvent>() {
                @Override
                public void onResponse(IUserInfoModule.UnSubscribeEvent response, Object extra) {
                    done.set(response.isSuccess);
                }

                @Override
                public void onError(int errorCode, String message, boolean fromCache) {
                    done.set(false);
                }
            });
        }
        AccountTestEnv.waitFor(() -> done.get() != null);
        return done.get();
    }

    /** The subscription tab's data: uids of the living anchors, then of the others. */
    private List<List<Long>> tab() throws InterruptedException {
        mList.set(null);
        mSubscribe.getUserSubscribeToList();
        AccountTestEnv.waitFor(() -> mList.get() != null);
        assertTrue(mList.get().isSuccess);
        List<Long> living = new ArrayList<>();
        for (TVListItem item : mList.get().entity.livingList) {
            living.add(item.lUid);
        }
        List<Long> offline = new ArrayList<>();
        for (SubscribedAnchorEntity entity : mList.get().entity.unLiveList) {
            offline.add(entity.uid);
        }
        return List.of(living, offline);
    }

    private boolean stateOf(long uid) throws InterruptedException {
        AtomicReference<ISubscribeModule.SubscribeInfoEvent> state = new AtomicReference<>();
        mSubscribe.getSubscribeState(uid, true, new AsyncCallBack<ISubscribeModule.SubscribeInfoEvent>() {
            @Override
            public void onResponse(ISubscribeModule.SubscribeInfoEvent response, Object extra) {
                state.set(response);
            }

            @Override
            public void onError(int errorCode, String message, boolean fromCache) {
            }
        });
        AccountTestEnv.waitFor(() -> state.get() != null);
        return state.get().mSubscribed;
    }

    @Test
    public void subscribingAddsTheAnchorToTheTabAndUnsubscribingRemovesIt() throws Exception {
        AccountTestEnv.loginByPhone(mLogin);
        assertEquals(List.of(List.of(), List.of()), tab());

        assertTrue(subscribe(2002, true));
        assertTrue(subscribe(1001, true));
        assertEquals(List.of(List.of(1001L), List.of(2002L)), tab());
        assertEquals("晚风", mList.get().entity.unLiveList.get(0).nickname);
        assertTrue(stateOf(2002));

        assertTrue(subscribe(2002, false));
        assertEquals(List.of(List.of(1001L), List.of()), tab());
        assertFalse(stateOf(2002));
    }

    @Test
    public void loggedOutSubscriptionsStayOnTheDevice() throws Exception {
        AccountTestEnv.waitFor(() -> mLogin.getAnonymousUid() > 0);

        assertTrue(subscribe(1002, true));
        assertTrue(subscribe(2003, true));
        List<List<Long>> tab = tab();
        assertTrue(mList.get().entity.isLocal);
        assertEquals(List.of(List.of(1002L), List.of(2003L)), tab);

        assertTrue(subscribe(2003, false));
        assertEquals(List.of(List.of(1002L), List.of()), tab());
    }

    @Test
    public void loggedOutUnsubscribingTheLastAnchorEmptiesTheKeptList() throws Exception {
        AccountTestEnv.waitFor(() -> mLogin.getAnonymousUid() > 0);
        assertTrue(subscribe(2003, true));
        tab();
        assertTrue(subscribe(2003, false));
        assertEquals(List.of(List.of(), List.of()), tab());
        // the list a room sorts by is the one just loaded, not the one before
        AccountTestEnv.waitFor(() -> mSubscribe.getSubscribeList().unLiveList.isEmpty());
    }
}
