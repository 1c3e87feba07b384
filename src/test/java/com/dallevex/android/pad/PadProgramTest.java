package com.dallevex.android.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dallevex.android.common.BusEvent;
import com.dallevex.android.pad.live.LiveActivity;
import com.dallevex.android.pad.mainpage.MainActivity;
import com.dallevex.android.pad.personal.LoginActivity;
import com.dallevex.media.FlvSdk;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The tablet program against the backend stand-in: its home page, a game's live list and a room, search, and
 * login shown on the personal page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PadProgramTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void startsToTheHomePageWithTheGamesOfTheBackend() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> titles = waitForTexts(main, R.id.title, 3);
        assertEquals("[英雄联盟, 王者荣耀, 绝地求生]", titles.subList(0, 3).toString());
    }

    @Test
    public void aGameOpensItsLiveListAndARoomPlaysItsStream() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForTexts(main, R.id.title, 1);
        main.findViewById(R.id.title_layout).performClick();
        // the live list of the first game replaces the home page
        List<String> nicks = waitForTexts(main.findViewById(R.id.swipe_target).getRootView(), R.id.nick, 3, "峡谷之巅");
        assertTrue(nicks.toString(), nicks.contains("阿狸老师") && !nicks.contains("王者小鱼"));
        View card = findText(main.getWindow().getDecorView(), "峡谷之巅");
        while (card.getParent() != null && !(card.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), room.getComponent().getClassName());

        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, room).setup();
        for (int i = 0; i < 100 && FlvSdk.playingUrls().isEmpty(); i++) {
            idle();
        }
        assertTrue(FlvSdk.playingUrls().toString(), FlvSdk.playingUrls().get(0).contains("/pad-2001"));
        live.pause().stop().destroy();
    }

    @Test
    public void searchFindsTheMatchingPresenterAndRoom() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_btn).performClick();
        idle();
        EventBus.getDefault().post(new BusEvent.SetKeyword("王者"));
        List<String> nicks = waitForTexts(main, R.id.nick, 1);
        assertTrue(nicks.toString(), nicks.contains("王者小鱼") && !nicks.contains("峡谷之巅"));
    }

    @Test
    public void aLoginShowsTheUserOnThePersonalPage() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.personal_btn).performClick();
        idle();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ((EditText) login.get().findViewById(R.id.username)).setText("pad-tester");
        ((EditText) login.get().findViewById(R.id.password)).setText("secret-1");
        login.get().findViewById(R.id.login).performClick();
        for (int i = 0; i < 100 && !login.get().isFinishing(); i++) {
            idle();
        }
        assertTrue("the login screen closes after the login", login.get().isFinishing());
        main.get().findViewById(R.id.personal_btn).performClick();
        idle();
        TextView nick = main.get().findViewById(R.id.nick_layout).findViewById(R.id.nick);
        for (int i = 0; i < 100 && !nick.getText().toString().startsWith("用户"); i++) {
            idle();
        }
        assertTrue(nick.getText().toString(), nick.getText().toString().startsWith("用户"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> waitForTexts(Activity activity, int id, int count) {
        return waitForTexts(activity.getWindow().getDecorView(), id, count, null);
    }

    /** The texts of the shown views with the id, once there are count of them (and one is the wanted text). */
    private static List<String> waitForTexts(View root, int id, int count, String wanted) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200; i++) {
            idle();
            texts.clear();
            collect(root, id, texts);
            if (texts.size() >= count && (wanted == null || texts.contains(wanted))) {
                return texts;
            }
        }
        throw new AssertionError("only " + texts + " shown");
    }

    private static void collect(View v, int id, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id && v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, texts);
            }
        }
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
