package com.dallevex.nftv.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;
import com.dallevex.nftv.protocol.GetConfigRsp;
import com.dallevex.nftv.startup.StartupActivity;
import com.dallevex.nftv.ui.R;
import com.dallevex.nftv.ui.dialog.TvNoticeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.backend.BackendServer;

/** What the server's dynamic config puts on the home page: the operator's notice and a tab's skin. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class HomePageConfigTest {

    @Rule
    public final TvStartEnv mEnv = new TvStartEnv();

    /** The operator adds these keys to the stand-in's config. */
    private static void serveConfig(Map<String, String> keys) throws Exception {
        BackendServer.start().register("mobileui", "getConfig", call -> {
            GetConfigRsp rsp = call.data().object("config.json", "rsp", GetConfigRsp.class);
            rsp.mpConfig.putAll(keys);
            return rsp;
        });
    }

    /** A start with consent given: the splash ad, then the home page. */
    private HomePage startHome() throws Exception {
        TvStartEnv.consentGiven();
        mEnv.open(StartupActivity.class);
        return mEnv.open(HomePage.class, TvStartEnv.nextStarted());
    }

    @Test
    public void aNoticeInTheConfigShowsOverTheHomePageUntilConfirmed() throws Exception {
        Map<String, String> keys = new HashMap<>();
        keys.put("notice_title", "维护公告");
        keys.put("notice_content", "今晚两点到四点维护");
        keys.put("notice_end_time", String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        serveConfig(keys);

        startHome();
        Dialog notice = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.notice_title_tv) != null) {
                notice = dialog;
            }
        }
        assertEquals("维护公告", ((TextView) notice.findViewById(R.id.notice_title_tv)).getText().toString());
        assertEquals("今晚两点到四点维护", ((TextView) notice.findViewById(R.id.notice_content_tv)).getText().toString());
        notice.findViewById(R.id.notice_sure_btn).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void confirmingANoticeRunsItsListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TvNoticeDialog notice = new TvNoticeDialog(activity);
        AtomicInteger runs = new AtomicInteger();
        notice.show("维护公告", "今晚两点到四点维护", v -> runs.incrementAndGet());

        notice.getDialog().findViewById(R.id.notice_sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertEquals(1, runs.get());
    }

    @Test
    public void aSkinInTheConfigShowsItsPictureBehindItsTab() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("skin/tabConfig"));
            out.write(("{\"version\":1,\"config\":[{\"tabId\":[\"fix-recommend\"],\"bgImg\":\"bg.png\",\"bgColor\":\"#FF5C3A20\","
                    + "\"expired\":" + (System.currentTimeMillis() + 3600_000L) + "}]}").getBytes("UTF-8"));
            out.putNextEntry(new ZipEntry("skin/bg.png"));
            Bitmap picture = Bitmap.createBitmap(192, 108, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xFF223355);
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BackendServer.start().registerPath("/skins/nftvskin.zip", exchange -> BackendServer.send(exchange, 200, zip.toByteArray()));
        Map<String, String> keys = new HashMap<>();
        keys.put("key_skin_config", "{\"version\":1,\"url\":\"http://127.0.0.1:" + BackendServer.start().getPort() + "/skins/nftvskin.zip\"}");
        serveConfig(keys);

        HomePage page = startHome();
        // the top bar's free middle shows the page's background
        View screen = page.getWindow().getDecorView();
        TvStartEnv.await(() -> {
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            return shot.getPixel(screen.getWidth() * 2 / 3, 10) == 0xFF223355;
        });
    }
}
