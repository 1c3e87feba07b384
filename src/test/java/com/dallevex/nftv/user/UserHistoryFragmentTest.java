package com.dallevex.nftv.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.common.db.WatchHistoryDao;
import com.dallevex.nftv.history.ILiveHistoryModule;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.util.lang.db.DBManager;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home's watch history tab: newest first, one deleted in the edit mode, all cleared. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w1280dp-h720dp")
public class UserHistoryFragmentTest {

    private ILiveHistoryModule mHistory;
    private View mRoot;

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
        DBManager.getDao(WatchHistoryDao.class).deleteAll();
        ServiceCenter.stopService(ILiveHistoryModule.class);
        mHistory = ServiceCenter.getService(ILiveHistoryModule.class);
    }

    @After
    public void tearDown() {
        AccountTestEnv.stop();
    }

    private void watch(long presenterUid, String nick) throws InterruptedException {
        AccountTestEnv.watch(mHistory, presenterUid, nick);
    }

    /** The shown history cards' nicknames, in the list's order. */
    private List<String> shown() {
        List<TextView> cards = new ArrayList<>();
        collect(mRoot.findViewById(R.id.history_content_rv), cards);
        List<String> nicks = new ArrayList<>();
        for (TextView nick : cards) {
            nicks.add(nick.getText().toString());
        }
        return nicks;
    }

    private static void collect(View view, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == R.id.history_nick_tv) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private View card(String nick) {
        List<TextView> cards = new ArrayList<>();
        collect(mRoot.findViewById(R.id.history_content_rv), cards);
        for (TextView tv : cards) {
            if (nick.contentEquals(tv.getText())) {
                return (View) tv.getParent();
            }
        }
        throw new AssertionError("no card " + nick);
    }

    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.right_tv).performClick();
    }

    @Test
    public void theTabListsTheRoomsNewestFirstAndDeletesOneThenAll() throws Exception {
        watch(2001, "月下");
        watch(1001, "小龙");
        watch(1003, "北辰");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserHistoryFragment fragment = new UserHistoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        mRoot = fragment.getView();
        AccountTestEnv.waitFor(() -> shown().equals(List.of("北辰", "小龙", "月下")));

        mRoot.findViewById(R.id.dstv_history_manage).performClick();
        // the remote's DOWN from the tab gives the list the focus (onKeyDown), and the list its first card
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        View list = mRoot.findViewById(R.id.history_content_rv);
        list.setFocusable(true);
        list.requestFocus();
        assertEquals(card("北辰"), mRoot.findFocus());
        mRoot.findFocus().performClick();
        confirm();
        AccountTestEnv.waitFor(() -> shown().equals(List.of("小龙", "月下")));

        mRoot.findViewById(R.id.history_delete_all_tv).performClick();
        confirm();
        // The emptied tab shows the guessed rooms in place of the history.
        AccountTestEnv.waitFor(() -> list.getVisibility() == View.VISIBLE && shown().isEmpty());
        assertTrue(mHistory.getWatchHistoryList().isEmpty());
        assertTrue(fragment.getPageList().getAdapter().getItemCount() > 0);
    }
}
