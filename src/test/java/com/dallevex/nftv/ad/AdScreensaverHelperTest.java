package com.dallevex.nftv.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.ad.view.AdScreensaverView;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;
import com.dallevex.nftv.util.lang.utils.TaskExecutor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The screensaver ad: a home page left idle for three minutes shows it, a key takes it away. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class AdScreensaverHelperTest {

    @Rule
    public final TvStartEnv mEnv = new TvStartEnv();

    @Test
    public void idleHomeShowsTheScreensaverAdUntilAKey() throws Exception {
        TvStartEnv.consentGiven();
        HomePage page = mEnv.open(HomePage.class, new Intent(RuntimeEnvironment.getApplication(), HomePage.class)
                .putExtra(HomePage.TARGET_TAG_ID, "game-all"));
        TvStartEnv.await(() -> page.mMainTabGv.getAdapter().getItemCount() > 4);
        ViewGroup content = page.findViewById(android.R.id.content);
        AdScreensaverView saver = (AdScreensaverView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.INVISIBLE, saver.getVisibility());

        // meanwhile another job cancels its own timer on the shared worker (as a stopped preview's state check does)
        TaskExecutor.removeCallbacks(() -> { });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        TvStartEnv.await(() -> saver.currentAd() != null && saver.getVisibility() == View.VISIBLE);
        assertEquals("屏保广告一", saver.currentAd().title);

        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, saver.getVisibility());
        assertFalse(page.isFinishing());
    }
}
