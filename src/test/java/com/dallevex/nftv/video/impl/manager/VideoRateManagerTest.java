package com.dallevex.nftv.video.impl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;
import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.nftv.protocol.VideoDefinition;
import com.dallevex.nftv.protocol.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** How a video's rate (and so its play address) is chosen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoRateManagerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        new BaseApp(app, 15, false, 0, 0, new Intent()).onCreate();
        com.dallevex.mtp.utils.Config.init(app, null);
        new ServiceCenterAction().run();
    }

    private static VideoInfo video(long vid, String... rates) {
        VideoInfo info = new VideoInfo();
        info.lVid = vid;
        info.vDefinitions = new ArrayList<>();
        for (int i = 0; i < rates.length; i += 2) {
            VideoDefinition d = new VideoDefinition();
            d.sDefinition = rates[i];
            d.sDefName = rates[i + 1];
            d.sUrl = "http://vod/" + vid + "/" + rates[i] + ".mp4";
            info.vDefinitions.add(d);
        }
        return info;
    }

    private static String chosen(VideoRateManager manager, VideoInfo video, int target) {
        manager.init(video, false, target);
        return manager.getSelectedVideoURL();
    }

    @Test
    public void theRateIsTheTargetItsTierOrTheNearestAbove() {
        VideoRateManager manager = new VideoRateManager();
        VideoInfo all = video(1, "4000", "原画", "2000", "超清", "1000", "高清");
        // nothing chosen yet: the device's default tier (2000, 超清)
        assertEquals("http://vod/1/2000.mp4", chosen(manager, all, -1));
        assertEquals("http://vod/1/1000.mp4", chosen(manager, all, 1000));
        // no 2500: its tier's name (原画) picks 4000
        assertEquals("http://vod/1/4000.mp4", chosen(manager, all, 2500));
        // no 1500 and no 超清: the lowest rate above it
        assertEquals("http://vod/2/4000.mp4", chosen(manager, video(2, "4000", "原画", "1000", "高清"), 1500));
        // above every rate: the highest
        assertEquals("http://vod/2/4000.mp4", chosen(manager, video(2, "4000", "原画", "1000", "高清"), 9000));
        // the software decoder plays up to 4000: a 10000 rate is dropped while another is left
        assertEquals("[4000, 1000]", rates(manager, video(3, "10000", "蓝光", "4000", "原画", "1000", "高清")));
        assertEquals("[10000]", rates(manager, video(4, "10000", "蓝光")));
        // a definition whose rate is no number is no rate
        manager.init(video(5, "hd", "高清"), false, -1);
        assertNull(manager.getSelectedRateInfo());
        assertEquals("", manager.getSelectedVideoURL());
    }

    @Test
    public void theUsersChoiceIsKeptForTheNextVideoAndNeedsAnAddress() {
        VideoRateManager manager = new VideoRateManager();
        manager.init(video(1, "4000", "原画", "2000", "超清", "1000", "高清"), false, -1);
        manager.changeSelectedRateInfo(new IVideoRateManager.RateInfo(1000, "高清"), true);
        assertEquals("http://vod/1/1000.mp4", manager.getSelectedVideoURL());
        // the next video (and the next start) begins at the chosen rate
        assertEquals("http://vod/2/1000.mp4", chosen(manager, video(2, "4000", "原画", "1000", "高清"), -1));
        assertEquals("http://vod/3/1000.mp4", chosen(new VideoRateManager(), video(3, "2000", "超清", "1000", "高清"), -1));

        // a rate the video has no address for can't be chosen
        VideoInfo noAddress = video(4, "4000", "原画", "1000", "高清");
        noAddress.vDefinitions.get(0).sUrl = "";
        manager.init(noAddress, false, -1);
        manager.changeSelectedRateInfo(new IVideoRateManager.RateInfo(4000, "原画"), true);
        assertEquals("http://vod/4/1000.mp4", manager.getSelectedVideoURL());
    }

    private static String rates(VideoRateManager manager, VideoInfo video) {
        manager.init(video, false, -1);
        ArrayList<Integer> rates = new ArrayList<>();
        for (IVideoRateManager.RateInfo r : manager.getRateInfoList()) {
            rates.add(r.rate);
        }
        return rates.toString();
    }
}
