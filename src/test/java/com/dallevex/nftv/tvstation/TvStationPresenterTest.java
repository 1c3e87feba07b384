package com.dallevex.nftv.tvstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.login.api.ILoginModule;
import com.dallevex.nftv.protocol.GetNFTVMainTabThemeRsp;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListThemeV2;
import com.dallevex.nftv.userinfo.IUserInfoModule;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** The TV station tab's channels and their items, as its presenter gets them from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvStationPresenterTest {

    /** What the presenter shows. */
    private static final class View implements ITvStationContract.ITvStationView {
        List<NFTVListThemeV2> channels;
        NFTVListThemeV2 selected;
        final List<List<NFTVListItem>> appended = new ArrayList<>();
        int errors;

        @Override public void appendSubListViewData(List<NFTVListItem> data) { appended.add(data); }
        @Override public void setListViewData(List<NFTVListThemeV2> data, NFTVListThemeV2 item, int index) {
            channels = data;
            selected = item;
        }
        @Override public void setSubscribeStatus(boolean isSubscribe) { }
        @Override public void showSubscribeResult(IUserInfoModule.SubscribeEvent event) { }
        @Override public void showUnSubscribeResult(IUserInfoModule.UnSubscribeEvent event) { }
        @Override public void onRequestError() { errors++; }
        @Override public void showContentLoading() { }
        @Override public boolean playNext() { return false; }
        @Override public NFTVListItem hasNextPlayItem() { return null; }
    }

    private BackendServer mServer;
    private final View mView = new View();
    private TvStationPresenter mPresenter;

    @Before
    public void setUp() throws Exception {
        BaseApp.gContext = RuntimeEnvironment.getApplication();
        ArkValue.gContext = BaseApp.gContext;
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        mServer = BackendServer.start();
        mPresenter = new TvStationPresenter(mView);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<String> titles(List<NFTVListItem> items) {
        List<String> titles = new ArrayList<>();
        for (NFTVListItem item : items) {
            titles.add(item.sTitle);
        }
        return titles;
    }

    @Test
    public void theStationsAndTheFirstStationsItemsAreListed() throws Exception {
        mPresenter.request();
        await(() -> mView.channels != null);

        List<String> names = new ArrayList<>();
        for (NFTVListThemeV2 channel : mView.channels) {
            names.add(channel.sTitle);
        }
        List<String> expected = new ArrayList<>();
        for (NFTVListThemeV2 channel : mServer.getData().list("home_lists.json", "stations", NFTVListThemeV2.class)) {
            expected.add(channel.sTitle);
        }
        assertEquals(expected, names);
        assertEquals(mView.channels.get(0).sId, mView.selected.sId);
        List<NFTVListItem> items = mPresenter.getSubList(mView.selected.sId);
        assertEquals(titles(mView.selected.vItem), titles(items));
        assertTrue(items.get(0).sAction.contains("hyaction=live"));
    }

    @Test
    public void theNextItemsOfAStationAreAddedOncePerPage() throws Exception {
        mPresenter.request();
        await(() -> mView.channels != null);
        List<NFTVListItem> items = mPresenter.getSubList(mView.selected.sId);
        int firstPage = items.size();

        mPresenter.requestSubListMore();
        await(() -> mView.appended.size() == 1);
        assertTrue(items.size() > firstPage);
        assertEquals(items.subList(firstPage, items.size()), mView.appended.get(0));

        // the server said there is no more: nothing else is asked for
        int calls = mServer.getCalls().size();
        mPresenter.requestSubListMore();
        Thread.sleep(200);
        assertEquals(calls, mServer.getCalls().size());
    }

    @Test
    public void subscribeOnAVideoItemActsOnItsPresenter() throws Exception {
        AccountTestEnv.start();
        ILoginModule login = AccountTestEnv.startLogin();
        AccountTestEnv.loginByPhone(login);
        List<long[]> subscriptions = BackendServer.start().getState().userList(login.getUid(), "subscribe");
        subscriptions.clear();
        mPresenter = new TvStationPresenter(mView);
        mPresenter.request();
        await(() -> mView.channels != null);

        // the player shows a live item (阿星's room), then a video of 精彩回放 (老K's 决赛圈处理), as the tab does
        mPresenter.checkSubscribeStatus(mView.channels.get(0).vItem.get(1).lUid);
        mPresenter.checkSubscribeStatus(mView.channels.get(2).vItem.get(4).lUid);
        mPresenter.subscribe();
        await(() -> !subscriptions.isEmpty());
        login.logOut();
        assertEquals(1014L, subscriptions.get(0)[0]);
    }

    @Test
    public void noStationsShowTheError() throws Exception {
        mServer.register("nftvui", "getNFTVMainTabTheme", call -> {
            GetNFTVMainTabThemeRsp rsp = new GetNFTVMainTabThemeRsp();
            rsp.vTheme = new ArrayList<>();
            return rsp;
        });

        mPresenter.request();
        await(() -> mView.errors > 0);

        assertEquals(1, mView.errors);
        assertEquals(null, mView.channels);
    }
}
