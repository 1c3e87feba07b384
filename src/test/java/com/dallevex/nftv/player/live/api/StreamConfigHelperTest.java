package com.dallevex.nftv.player.live.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.duowan.HUYA.SimpleStreamInfo;
import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.player.live.api.multiline.MultiLineConstant;
import com.dallevex.nftv.player.live.api.multiline.MultiRateDataCache;
import com.dallevex.sdk.api.HYLivePlayerConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/** The bitrate a live room starts at. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StreamConfigHelperTest {

    @Before
    public void setUp() {
        BaseApp.gContext = RuntimeEnvironment.getApplication();
        // no choice of the user's yet
        MultiRateDataCache.getInstance().setBitrate(MultiLineConstant.INVALIDBITRATE);
        StreamConfigHelper.setServerLiveDefaultBitrate(0, 0);
    }

    @Test
    public void theServersDefaultWhenNothingElseIsKnown() {
        StreamConfigHelper.setServerLiveDefaultBitrate(2000, 0);
        assertEquals(2000, StreamConfigHelper.getServerLiveDefaultBitrate());
    }

    @Test
    public void theOriginalPictureWhenTheServerSaysNothing() {
        assertEquals(0, StreamConfigHelper.getServerLiveDefaultBitrate());
    }

    @Test
    public void theRecommendedBitrateBeforeTheDefault() {
        StreamConfigHelper.setServerLiveDefaultBitrate(2000, 1200);
        assertEquals(1200, StreamConfigHelper.getServerLiveDefaultBitrate());
    }

    @Test
    public void theUsersLastChoiceBeforeAll() {
        StreamConfigHelper.setServerLiveDefaultBitrate(2000, 1200);
        MultiRateDataCache.getInstance().setBitrate(500);
        assertEquals(500, StreamConfigHelper.getServerLiveDefaultBitrate());
    }

    @Test
    public void aListItemsFirstLineGivesTheDefault() {
        StreamConfigHelper.setServerLiveDefaultBitrate(2000, 1200);
        SimpleStreamInfo first = new SimpleStreamInfo();
        first.setIDefaultBitRate(4000);
        SimpleStreamInfo second = new SimpleStreamInfo();
        second.setIDefaultBitRate(500);
        ArrayList<SimpleStreamInfo> lines = new ArrayList<>();
        lines.add(first);
        lines.add(second);
        StreamConfigHelper.setServerLiveDefaultBitrate(lines);
        assertEquals(4000, StreamConfigHelper.getServerLiveDefaultBitrate());

        // no lines: what is known stays
        StreamConfigHelper.setServerLiveDefaultBitrate(Collections.<SimpleStreamInfo>emptyList());
        StreamConfigHelper.setServerLiveDefaultBitrate((java.util.List<SimpleStreamInfo>) null);
        assertEquals(4000, StreamConfigHelper.getServerLiveDefaultBitrate());
    }

    @Test
    public void thePlayerIsToldTheServersAndTheUsersBitrates() {
        StreamConfigHelper.setServerLiveDefaultBitrate(2000, 1200);
        MultiRateDataCache.getInstance().setBitrate(500);
        HYLivePlayerConfig config = new HYLivePlayerConfig();
        StreamConfigHelper.setConfigBitrate(config);
        assertEquals(2000, config.getDefaultBitrate());
        assertEquals(1200, config.getRecommendBitrate());
        assertEquals(500, config.getMemoryBitrate());
    }
}
