package com.dallevex.nftv.search.game;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dallevex.nftv.AccountTestEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.protocol.SSGameInfo;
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

/** A game of the search results shows that game's living rooms, and only those. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GameListActivityTest {

    @Before
    public void setUp() throws Exception {
        AccountTestEnv.start();
        SoLoader.setInTestMode();
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        AccountTestEnv.stop();
    }

    @Test
    public void showsTheLivesOfTheGame() throws Exception {
        SSGameInfo game = new SSGameInfo();
        game.iGameId = 2;
        game.sGameName = "王者荣耀";
        Intent intent = new Intent().putExtra("gameFixInfo", (Parcelable) game).putExtra("extra_from", true);
        ActivityController<GameListActivity> controller =
                Robolectric.buildActivity(GameListActivity.class, intent).setup();
        RecyclerView grid = controller.get().findViewById(R.id.game_list_grid);
        AccountTestEnv.waitFor(() -> grid.getAdapter().getItemCount() > 0);
        StringBuilder nicks = new StringBuilder();
        grid.measure(1920, 1080);
        grid.layout(0, 0, 1920, 1080);
        for (int i = 0; i < grid.getChildCount(); i++) {
            nicks.append(((TextView) grid.getChildAt(i).findViewById(R.id.nickname_corner)).getText()).append(' ');
        }
        // the rooms of game 2 in the stand-in's data
        assertEquals("王者荣耀", ((TextView) controller.get().findViewById(R.id.game_list_title)).getText().toString());
        assertEquals("阿星 小鹿 大熊 清风", nicks.toString().trim());
        controller.destroy();
    }
}
