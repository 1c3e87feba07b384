package com.dallevex.nftv.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;
import com.dallevex.nftv.tab.ITabModule;
import com.dallevex.nftv.ui.R;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The home page's shell. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class HomePageTest {

    @Rule
    public final TvStartEnv mEnv = new TvStartEnv();

    @Test
    public void backOnTheRecommendTabAsksBeforeTheAppLeaves() throws Exception {
        TvStartEnv.consentGiven();
        HomePage page = mEnv.open(HomePage.class, new Intent(RuntimeEnvironment.getApplication(), HomePage.class)
                .putExtra(HomePage.TARGET_TAG_ID, "fix-recommend").putExtra(HomePage.LAUNCH_NORMAL, true));
        TvStartEnv.await(() -> page.mMainTabGv.getAdapter().getItemCount() > 4);
        page.onBackPressed();
        assertTrue(page.isMainTabHasFocus());

        page.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.btn_again).performClick();
        assertFalse(exit.isShowing());
        assertFalse(page.isFinishing());

        page.onBackPressed();
        assertTrue(exit.isShowing());
        assertEquals(Integer.valueOf(0), mEnv.exitStatusOf(() -> exit.findViewById(R.id.btn_exit).performClick()));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aHomeLinkKeepsItsTabWhenTheTabsAreAlreadyLoaded() throws Exception {
        TvStartEnv.consentGiven();
        HomePage first = mEnv.open(HomePage.class);
        TvStartEnv.await(() -> first.mMainTabGv.getAdapter().getItemCount() > 4);

        // the link home?tabId=game-2 opens a new home page, whose tab bar has the loaded tabs at once
        HomePage page = mEnv.open(HomePage.class, new Intent(RuntimeEnvironment.getApplication(), HomePage.class)
                .putExtra(HomePage.TARGET_TAG_ID, "game-2"));
        TvStartEnv.await(() -> page.mMainTabGv.findFocus() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("game-2", ServiceCenter.getService(ITabModule.class).currentTabId());
    }
}
