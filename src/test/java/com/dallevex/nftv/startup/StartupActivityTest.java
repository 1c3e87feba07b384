package com.dallevex.nftv.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.dallevex.mtp.utils.Config;
import com.dallevex.nftv.IConfigConstant;
import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.protocol.NFTVMainTabItem;
import com.dallevex.nftv.teenager.impl.activity.TeenagerHomeActivity;
import com.dallevex.nftv.util.TimeUtil;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.app.BaseApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The TV program's start (its manifest's Application and launcher activity): privacy consent, then the home page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class StartupActivityTest {

    @Rule
    public final TvStartEnv mEnv = new TvStartEnv();

    private static String consent() {
        return Config.getInstance(BaseApp.gContext).getString(IConfigConstant.Config.KEY_PRIVACY_AUTHORITY, "");
    }

    @Test
    public void consentPendingShowsThePrivacyDialogAndAgreeingOpensTheHomeWithTheServedTabs() throws Exception {
        StartupActivity start = mEnv.open(StartupActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.privacy_authority_btn_left).isFocused());

        dialog.findViewById(R.id.privacy_authority_btn_left).performClick();
        assertEquals(TimeUtil.todayDateString(), consent());
        Intent home = TvStartEnv.nextStarted();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
        assertEquals("fix-recommend", home.getStringExtra(HomePage.TARGET_TAG_ID));
        assertTrue(start.isFinishing());

        HomePage page = mEnv.open(HomePage.class, home);
        TvStartEnv.await(() -> page.mMainTabGv.getAdapter().getItemCount() > 4);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < page.mMainTabGv.getAdapter().getItemCount(); i++) {
            tabs.add(((com.dallevex.nftv.video.adapter.MainTabAdapter) page.mMainTabGv.getAdapter()).getItem(i).getSTabName());
        }
        // the fixed tabs, then the tabs of the backend stand-in (its "all games" tab stands in the fixed place)
        assertEquals("[分类, 全部, 历史, 推荐, 精选, 英雄联盟, 王者荣耀, 赛事, 视频, 电视台]", tabs.toString());
        assertEquals(3, page.mMainTabGv.getSelectedPosition());
    }

    @Test
    public void aFirstStartHasNoLastLaunchCache() throws Exception {
        mEnv.open(StartupActivity.class);

        assertFalse(ServiceCenter.getService(IDynamicConfigModule.class).hasLastLaunchCache());
    }

    @Test
    public void refusingLeavesTheApp() throws Exception {
        StartupActivity start = mEnv.open(StartupActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Integer exit = mEnv.exitStatusOf(() -> dialog.findViewById(R.id.privacy_authority_btn_right).performClick());

        assertEquals(Integer.valueOf(0), exit);
        assertTrue(start.isFinishing());
        assertEquals("", consent());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inTeenagerModeTheNextStartOpensTheTeenagerHome() throws Exception {
        TvStartEnv.consentGiven();
        Config.getInstance(BaseApp.gContext).setInt("key_teenager_mode_state", 1);
        Config.getInstance(BaseApp.gContext).setString("key_teenager_password", "2580");

        mEnv.open(StartupActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || dialog.findViewById(R.id.privacy_authority_content) == null);
        Intent next = TvStartEnv.nextStarted();
        assertEquals(TeenagerHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
