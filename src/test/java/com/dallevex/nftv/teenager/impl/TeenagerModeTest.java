package com.dallevex.nftv.teenager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.common.util.PUtil;
import com.dallevex.nftv.protocol.NFTVYouthRecItem;
import com.dallevex.nftv.teenager.api.ITeenagerComponent;
import com.dallevex.nftv.teenager.impl.activity.TeenagerHomeActivity;
import com.dallevex.nftv.teenager.impl.activity.TeenagerPasswordActivity;
import com.dallevex.nftv.ui.tv.adapter.BaseRecyclerViewAdapter;
import com.dallevex.nftv.util.TimeUtil;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.ServiceCenterUtils;
import com.duowan.ark.app.BaseApp;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** Teenager mode: its password, its home list from the backend stand-in, and its time limits. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class TeenagerModeTest {

    private Application mApp;
    private final List<ActivityController<? extends Activity>> mOpened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        new BaseApp(mApp, 15, false, 0, 0, new Intent()).onCreate();
        ArkValue.gContext = mApp;
        ServiceCenter.instance().init(ServiceCenterUtils.getServiceCenterLogApiImpl(),
                ServiceCenterUtils.getServiceCenterIEnvImpl(),
                ServiceCenterUtils.getServiceCenterIAbsXServiceCallback());
        SoLoader.setInTestMode();
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(mApp, ImagePipelineConfig.newBuilder(mApp)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        }
        BackendServer.start();
    }

    @After
    public void tearDown() {
        ServiceCenter.getService(ITeenagerComponent.class).getModule().exitTeenagerMode();
        for (ActivityController<? extends Activity> controller : mOpened) {
            controller.pause().stop().destroy();
        }
        BackendServer.stop();
    }

    /** The forbidden hours as the dynamic config of the last start gives them. */
    private void forbidHours(int start, int end) {
        Config.getInstance(mApp).setString("key_dynamic_local_cache", "{\"key_teenager_mode_user_limit_start_time\":\""
                + start + "\",\"key_teenager_mode_user_limit_end_time\":\"" + end + "\"}");
    }

    private static int hour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    private void modeOn(String password, int leftTodayMs) {
        Config.getInstance(mApp).setInt(ITeenagerConstant.TEENAGER_MODE_STATE, 1);
        Config.getInstance(mApp).setString(ITeenagerConstant.TEENAGER_MODE_PASSWORD, password);
        Config.getInstance(mApp).setString(ITeenagerConstant.TEENAGER_MODE_LEFT_TIME_DATE, TimeUtil.todayDateString());
        Config.getInstance(mApp).setInt(ITeenagerConstant.TEENAGER_MODE_LEFT_TIME_VALUE, leftTodayMs);
    }

    private static boolean isTeenagerMode() {
        return ServiceCenter.getService(ITeenagerComponent.class).getModule().isTeenagerMode();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mOpened.add(controller);
        return controller.get();
    }

    private TeenagerPasswordActivity passwordScreen(int type) {
        return open(TeenagerPasswordActivity.class,
                new Intent(mApp, TeenagerPasswordActivity.class).putExtra("password_type", type));
    }

    private static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            int id = screen.getResources().getIdentifier("view_digit_" + digit, "id", screen.getPackageName());
            screen.findViewById(id).performClick();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.dallevex.nftv.ui.R.id.toast_tv))
                .getText().toString();
    }

    /** The password screen's type, when the next screen asked for is one. */
    private Integer nextPasswordScreen() {
        Intent next = shadowOf(mApp).getNextStartedActivity();
        if (next == null || !TeenagerPasswordActivity.class.getName().equals(next.getComponent().getClassName())) {
            return null;
        }
        return next.getIntExtra("password_type", 0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void thePasswordTypedTwiceEntersTheModeAndItsHomeListsTheChosenContent() throws Exception {
        forbidHours(hour() + 1, hour() - 1);
        TeenagerPasswordActivity screen = passwordScreen(TeenagerPasswordActivity.TYPE_PASSWORD_SET);
        type(screen, "2580");
        assertEquals(screen.getString(R.string.teenager_mode_set_password_again), text(screen, R.id.tv_teenager_password_type_second));
        assertFalse(isTeenagerMode());
        type(screen, "2580");

        assertTrue(isTeenagerMode());
        assertTrue(screen.isFinishing());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(TeenagerHomeActivity.class.getName(), home.getComponent().getClassName());

        TeenagerHomeActivity homeScreen = open(TeenagerHomeActivity.class, home);
        RecyclerView list = homeScreen.findViewById(R.id.teenager_home_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        @SuppressWarnings("unchecked")
        BaseRecyclerViewAdapter<NFTVYouthRecItem> shown = (BaseRecyclerViewAdapter<NFTVYouthRecItem>) list.getAdapter();
        // the second page comes when the list shows the first page's last cards
        await(() -> shown.getItemCount() == 10);
        assertEquals("国服打野教学", shown.getDataObject(0).sTitle);
        assertEquals(1, shown.getDataObject(0).iContentType);
        assertEquals("打野入门", shown.getDataObject(1).sTitle);
        assertEquals(3003, shown.getDataObject(1).tVideoInfo.lVid);
        assertEquals("剧情回顾", shown.getDataObject(9).sTitle);
        // the time of a day is not up: no password is asked
        assertNull(nextPasswordScreen());
    }

    @Test
    public void aSecondEntryThatDiffersIsRefused() {
        TeenagerPasswordActivity screen = passwordScreen(TeenagerPasswordActivity.TYPE_PASSWORD_SET);
        type(screen, "1234");
        type(screen, "1243");

        assertEquals(screen.getString(R.string.teenager_mode_password_input_error), lastToast());
        assertEquals(screen.getString(R.string.teenager_mode_set_password_des), text(screen, R.id.tv_teenager_password_type_second));
        assertEquals("", text(screen, R.id.tv_teenager_input_1));
        assertFalse(isTeenagerMode());
        assertFalse(screen.isFinishing());
        // the setting starts again from the first entry
        type(screen, "1243");
        type(screen, "1243");
        assertTrue(isTeenagerMode());
    }

    @Test
    public void onlyTheRightPasswordLeavesTheMode() {
        modeOn("2580", 600_000);
        TeenagerPasswordActivity screen = passwordScreen(TeenagerPasswordActivity.TYPE_PASSWORD_EXIT);
        assertEquals(screen.getString(R.string.teenager_mode_exit), text(screen, R.id.tv_teenager_password_type));
        type(screen, "2581");
        assertEquals(screen.getString(R.string.teenager_mode_password_wrong), lastToast());
        assertTrue(isTeenagerMode());

        type(screen, "2580");
        assertFalse(isTeenagerMode());
    }

    @Test
    public void whenTheDaysTimeRunsOutThePasswordIsAskedAndGivesAFreshDay() {
        forbidHours(hour() + 1, hour() - 1);
        modeOn("2580", 12_000);
        open(TeenagerHomeActivity.class, new Intent(mApp, TeenagerHomeActivity.class));
        assertNull(nextPasswordScreen());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertEquals(Integer.valueOf(TeenagerPasswordActivity.TYPE_PASSWORD_TIME_END), nextPasswordScreen());
        assertEquals(0, Config.getInstance(mApp).getInt(ITeenagerConstant.TEENAGER_MODE_LEFT_TIME_VALUE, -1));

        TeenagerPasswordActivity screen = passwordScreen(TeenagerPasswordActivity.TYPE_PASSWORD_TIME_END);
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        type(screen, "2580");
        assertTrue(screen.isFinishing());
        assertTrue(isTeenagerMode());
        assertEquals(TeenagerModule.getTeenagerLimitTotalTime(),
                Config.getInstance(mApp).getInt(ITeenagerConstant.TEENAGER_MODE_LEFT_TIME_VALUE, -1));
    }

    @Test
    public void aNewDaysTimeIsKeptAndCountedDown() {
        forbidHours(hour() + 1, hour() - 1);
        modeOn("2580", 0);
        // what was left is of an earlier day
        Config.getInstance(mApp).setString(ITeenagerConstant.TEENAGER_MODE_LEFT_TIME_DATE, "2000-01-01");
        open(TeenagerHomeActivity.class, new Intent(mApp, TeenagerHomeActivity.class));
        assertNull(nextPasswordScreen());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(TimeUtil.todayDateString(),
                Config.getInstance(mApp).getString(ITeenagerConstant.TEENAGER_MODE_LEFT_TIME_DATE, ""));
        int left = Config.getInstance(mApp).getInt(ITeenagerConstant.TEENAGER_MODE_LEFT_TIME_VALUE, -1);
        assertTrue(left > 0 && left < TeenagerModule.getTeenagerLimitTotalTime());
    }

    @Test
    public void aStartWithNoTimeLeftTodayAsksThePasswordAtOnce() {
        forbidHours(hour() + 1, hour() - 1);
        modeOn("2580", 0);
        open(TeenagerHomeActivity.class, new Intent(mApp, TeenagerHomeActivity.class));
        assertEquals(Integer.valueOf(TeenagerPasswordActivity.TYPE_PASSWORD_TIME_END), nextPasswordScreen());
    }

    @Test
    public void inTheForbiddenHoursViewingEnds() {
        // a start inside the forbidden hours
        forbidHours(hour(), hour());
        modeOn("2580", 600_000);
        open(TeenagerHomeActivity.class, new Intent(mApp, TeenagerHomeActivity.class));
        assertEquals(Integer.valueOf(TeenagerPasswordActivity.TYPE_PASSWORD_TIME_FORBID), nextPasswordScreen());
    }

    @Test
    public void whenTheForbiddenHoursBeginViewingEnds() {
        forbidHours(hour() + 1, hour() - 1);
        modeOn("2580", 3 * 3600_000);
        open(TeenagerHomeActivity.class, new Intent(mApp, TeenagerHomeActivity.class));
        assertNull(nextPasswordScreen());

        Calendar next = Calendar.getInstance();
        next.add(Calendar.HOUR_OF_DAY, 1);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(next.getTimeInMillis() - System.currentTimeMillis()));
        assertEquals(Integer.valueOf(TeenagerPasswordActivity.TYPE_PASSWORD_TIME_FORBID), nextPasswordScreen());
    }

    @Test
    public void theGuideShowsOnceAndOpensThePasswordSetting() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        mOpened.add(controller);
        Activity home = controller.get();
        ServiceCenter.getService(ITeenagerComponent.class).getUI().showGuideDialogIfNeed(home);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertTrue(guide.isShowing());
        guide.findViewById(R.id.btn_teenager_dialog_guide_right).performClick();
        assertFalse(guide.isShowing());
        assertEquals(Integer.valueOf(TeenagerPasswordActivity.TYPE_PASSWORD_SET), nextPasswordScreen());

        // the next start: the guide was shown once already
        new TeenagerUI().showGuideDialogIfNeed(home);
        assertEquals(guide, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backFromACardMovesTheFocusToTheExitButton() throws Exception {
        forbidHours(hour() + 1, hour() - 1);
        modeOn("2580", 3 * 3600_000);
        // a television: no touch screen, not in vehicle mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        PUtil.setNotVehicle(true);
        try {
            TeenagerHomeActivity home = open(TeenagerHomeActivity.class, new Intent(mApp, TeenagerHomeActivity.class));
            // the window manager shows the window, so the list lays out its cards
            home.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
            RecyclerView list = home.findViewById(R.id.teenager_home_list);
            await(() -> list.getAdapter().getItemCount() > 0);
            // the list takes the focus 200 ms after its cards come
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertNotNull(list.getFocusedChild());
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(home.findViewById(R.id.view_btn_teenager_exit).isFocused());
        } finally {
            PUtil.setNotVehicle(false);
        }
    }
}
