package com.dallevex.nftv.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.recommend.BaseListAdapter;
import com.dallevex.nftv.home.main.recommend.model.AbstractLineItem;
import com.dallevex.nftv.home.main.recommend.model.LivingSubscribeItem;
import com.dallevex.nftv.home.main.recommend.model.NoLivingSubscribeItem;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.TVListItem;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.subscribe.api.ISubscribeModule;
import com.dallevex.nftv.ui.widget.TvRecyclerLayout;
import com.dallevex.nftv.util.lang.db.cache.CacheDao;
import com.dallevex.nftv.util.module.AsyncCallBack;
import com.dallevex.oak.componentkit.service.ServiceCenter;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.backend.BackendServer;

/** The home's subscription tab lists the anchors the user subscribed to, living ones apart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UserSubscribeFragmentTest {

    private ISubscribeModule mSubscribe;

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        CacheDao.getInstance().deleteAll();
        AccountTestEnv.loginByPhone(AccountTestEnv.startLogin());
        ServiceCenter.stopService(ISubscribeModule.class);
        mSubscribe = ServiceCenter.getService(ISubscribeModule.class);
    }

    @After
    public void tearDown() {
        ServiceCenter.getService(ILoginModule.class).logOut();
        AccountTestEnv.stop();
    }

    private void subscribe(long uid, boolean on) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        AsyncCallBack callBack = new AsyncCallBack<Object>() {
            @Override
            public void onResponse(Object response, Object extra) {
                done.set(true);
            }

            @Override
            public void onError(int errorCode, String message, boolean fromCache) {
            }
        };
        if (on) {
            mSubscribe.subscribeTo(uid, callBack);
        } else {
            mSubscribe.unSubscribeTo(uid, callBack);
        }
        AccountTestEnv.waitFor(done::get);
    }

    /** Opens the tab and gives the uids it lists: the living anchors, then the others. */
    private List<List<Long>> openTab() throws InterruptedException {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        UserSubscribeFragment fragment = new UserSubscribeFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        TvRecyclerLayout layout = fragment.getView().findViewById(R.id.subscribe_content_rv);
        BaseListAdapter adapter = (BaseListAdapter) layout.getRecyclerView().getAdapter();
        AccountTestEnv.waitFor(() -> adapter.getItemCount() > 0);
        List<Long> living = new ArrayList<>();
        List<Long> offline = new ArrayList<>();
        for (AbstractLineItem item : adapter.getItems()) {
            if (item instanceof LivingSubscribeItem) {
                for (TVListItem live : ((LivingSubscribeItem) item).getContent()) {
                    living.add(live.lUid);
                }
            } else if (item instanceof NoLivingSubscribeItem) {
                offline.add(((NoLivingSubscribeItem) item).getContent().tItem.lUid);
            }
        }
        controller.pause().stop().destroy();
        return List.of(living, offline);
    }

    @Test
    public void subscribingShowsTheAnchorInTheTabAndUnsubscribingRemovesIt() throws Exception {
        subscribe(2002, true);
        subscribe(1001, true);
        assertEquals(List.of(List.of(1001L), List.of(2002L)), openTab());

        subscribe(2002, false);
        assertEquals(List.of(List.of(1001L), List.of()), openTab());
    }

    @Test
    public void theFocusEnteringTheTabGoesToTheFirstLivingAnchorNotToATitleOrARow() throws Exception {
        subscribe(1001, true);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        View tabs = new View(controller.get());
        tabs.setId(R.id.tab_gv);
        controller.get().addContentView(tabs, new ViewGroup.LayoutParams(1, 1));
        UserSubscribeFragment fragment = new UserSubscribeFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        TvRecyclerLayout layout = fragment.getView().findViewById(R.id.subscribe_content_rv);
        AccountTestEnv.waitFor(() -> layout.getRecyclerView().getChildCount() > 1);
        layout.getRecyclerView().requestFocus(View.FOCUS_DOWN);
        View focused = layout.getRecyclerView().findFocus();
        assertTrue("focused: " + focused, focused != null && focused.getTag() instanceof TVListItem
                && ((TVListItem) focused.getTag()).lUid == 1001L);
        // UP from the first row goes to the home page's tab bar
        assertEquals(tabs, focused.focusSearch(View.FOCUS_UP));
        controller.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void aNotLivingAnchorShowsHerLatestVideoWhichOpens() throws Exception {
        subscribe(2001, true);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        UserSubscribeFragment fragment = new UserSubscribeFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View content = fragment.getView().findViewById(R.id.subscribe_content_rv);
        AccountTestEnv.waitFor(() -> find(content, VideoInfo.class) != null);
        assertEquals("06:55", ((TextView) find(content, VideoInfo.class).findViewById(R.id.video_tv_duration)).getText().toString());
        find(content, VideoInfo.class).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // 月下's latest video
        assertEquals(3014L, ((VideoInfo) video.getParcelableExtra("video_info")).lVid);
        controller.pause().stop().destroy();
    }

    /** The first view under the view whose tag is of the type. */
    private static View find(View view, Class<?> tag) {
        if (tag.isInstance(view.getTag())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aFailedLoadShowsTheErrorAndItsRefreshLoadsTheTabAgain() throws Exception {
        AccountTestEnv.stop();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        UserSubscribeFragment fragment = new UserSubscribeFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        View refresh = fragment.getView().findViewById(R.id.load_refresh_tv);
        AccountTestEnv.waitFor(refresh::isShown);

        // The server is back, with no subscriptions kept.
        BackendServer.start();
        refresh.performClick();
        View empty = fragment.getView().findViewById(R.id.subscribe_empty_tv);
        AccountTestEnv.waitFor(empty::isShown);
        assertFalse(refresh.isShown());
        controller.pause().stop().destroy();
    }
}
