package com.dallevex.nftv.anchor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duowan.ark.util.KLogMgr;
import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.live.LiveRoomEntrance;
import com.dallevex.nftv.live.helper.ChannelHelper;
import com.dallevex.nftv.live.media.LivingSession;
import com.dallevex.nftv.livingroom.repositorys.ChannelRepository;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.room.model.SubscribeViewModel;
import com.dallevex.nftv.room.model.ViewModelFactory;
import com.dallevex.nftv.player.live.api.player.ILivePlayerComponent;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.nftv.ui.app.BaseActivity;
import com.dallevex.nftv.util.lang.db.cache.CacheDao;
import com.dallevex.nftv.util.module.AsyncCallBack;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.dallevex.sdk.live.video.harddecode.HYMVideoLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** The live room's anchor block: who is on, and subscribing to them from the room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveRoomSubscribeTest {

    private ActivityController<BaseActivity> mActivity;
    private LiveAnchorInfoProvider mProvider;
    private HYMVideoLayout mVideo;

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        KLogMgr.init(RuntimeEnvironment.getApplication());
        new ServiceCenterAction().run();
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        CacheDao.getInstance().deleteAll();
        ServiceCenter.stopService(ISubscribeModule.class);
        ILoginModule login = AccountTestEnv.startLogin();
        AccountTestEnv.loginByPhone(login);
        mActivity = Robolectric.buildActivity(BaseActivity.class).setup();
        mVideo = new HYMVideoLayout(mActivity.get());
        ServiceCenter.getService(ILivePlayerComponent.class).getLivePlayerModule().createVideoView(0L, mActivity.get(), mVideo);
    }

    @After
    public void tearDown() {
        if (mProvider != null) {
            mProvider.release();
        }
        ChannelRepository.getInstance().onDestroy();
        LivingSession.getInstance().leaveChannelAndView(true);
        mActivity.pause().stop().destroy();
        AccountTestEnv.stop();
    }

    private static boolean subscribedOnTheServer(long uid) throws InterruptedException {
        AtomicReference<ISubscribeModule.SubscribeInfoEvent> state = new AtomicReference<>();
        ServiceCenter.getService(ISubscribeModule.class).getSubscribeState(uid, true,
                new AsyncCallBack<ISubscribeModule.SubscribeInfoEvent>() {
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
    public void theAnchorBlockShowsTheAnchorAndSubscribesToThem() throws Exception {
        BaseActivity activity = mActivity.get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        View block = LayoutInflater.from(activity).inflate(R.layout.live_room_author_info, content, false);
        content.addView(block);
        AnchorInfoItem item = new AnchorInfoItem(block);

        ChannelRepository.getInstance().onCreate();
        mProvider = new LiveAnchorInfoProvider(activity, item);
        mProvider.create();

        Intent intent = new Intent();
        intent.putExtra(ChannelHelper.KEY_PRESENTER_UID, 1001L);
        LiveRoomEntrance.enterInSecond(intent, ChannelHelper.exchangeTicket(intent), null, false, false);
        LivingSession.getInstance().joinChannel(false, false);

        TextView name = block.findViewById(R.id.video_room_author_name);
        TextView roomId = block.findViewById(R.id.tv_author_room_id);
        View subscribe = block.findViewById(R.id.video_room_author_info);
        TextView action = block.findViewById(R.id.video_room_author_subscribe_action);
        AccountTestEnv.waitFor(() -> "小龙".contentEquals(name.getText()));
        assertEquals("10001", roomId.getText().toString());
        assertFalse(subscribedOnTheServer(1001));
        // the block knows the anchor's subscription state before it takes a click
        SubscribeViewModel model = ViewModelProviders.of(activity, new ViewModelFactory()).get(SubscribeViewModel.class);
        AccountTestEnv.waitFor(() -> model.getMSubscribeState().getValue() != null);
        String before = action.getText().toString();

        // one click each two seconds, for the whole program
        Thread.sleep(2100);
        subscribe.performClick();
        AccountTestEnv.waitFor(subscribe::isSelected);
        assertTrue("the server keeps the subscription", subscribedOnTheServer(1001));
        assertFalse("the button says so", before.equals(action.getText().toString()));

        Thread.sleep(2100);
        subscribe.performClick();
        AccountTestEnv.waitFor(() -> !subscribe.isSelected());
        assertFalse(subscribedOnTheServer(1001));
        assertEquals(before, action.getText().toString());
    }
}
