package com.duowan.kiwitv.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.home.main.HomePage;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;
import com.dallevex.nftv.livingroom.LivingRoomActivity;
import com.dallevex.nftv.protocol.VideoInfo;
import com.dallevex.nftv.video.VideoRoomActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Another app opens the TV program at a screen of its choice. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class TVTransferActivityTest {

    @Rule
    public final TvStartEnv mEnv = new TvStartEnv();

    @Test
    public void aLiveActionOpensTheHomeThenThePresentersRoom() throws Exception {
        TvStartEnv.consentGiven();
        mEnv.open(TVTransferActivity.class, new Intent(RuntimeEnvironment.getApplication(), TVTransferActivity.class)
                .putExtra("huya_action", "living").putExtra("presenter_id", "1009"));

        Intent room = TvStartEnv.nextStarted();
        assertEquals(LivingRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1009L, room.getLongExtra("presenterUid", 0));
        // the home page was opened just before, under the room, for the back key
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aLiveLinkIsRoutedToThePresentersRoomOverTheHome() throws Exception {
        mEnv.open(TVTransferActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("smtv://dallevex.com/live?uid=1009")));

        Intent room = TvStartEnv.nextStarted();
        assertEquals(LivingRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(1009L, room.getLongExtra("presenterUid", 0));
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomePage.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aVideoActionLinkWithBacktype1OpensTheVideoAlone() throws Exception {
        mEnv.open(TVTransferActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("smtv://dallevex.com/3002?hyaction=video&videoid=3002&backtype=1")));

        Intent video = TvStartEnv.nextStarted();
        assertEquals(VideoRoomActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(3002L, ((VideoInfo) video.getParcelableExtra("video_info")).lVid);
        // backtype=1: no home page under it
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
