package com.dallevex.nftv.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.nftv.TvBase;
import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.home.privacy.PrivacyEntity;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;
import com.dallevex.nftv.ops.api.IDynamicConfigModule;
import com.dallevex.nftv.startup.StartupActivity;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;

/**
 * The settings page: the feedback tab's label and the feedback service's QR code; the about tab's update entry and
 * the privacy documents that the server's config names, with their QR codes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi",
        shadows = ShadowNativeMemoryChunk.class, instrumentedPackages = "com.facebook.imagepipeline.memory")
public class SettingFeedbackTest {

    @Rule
    public final TvStartEnv mEnv = new TvStartEnv();

    @Test
    public void theFeedbackTabShowsTheQrCode() throws Exception {
        TvStartEnv.consentGiven();
        TvBase.initFresco(RuntimeEnvironment.getApplication()); // as the start does
        SettingActivity page = mEnv.open(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra(SettingActivity.EXTRA_TAB, SettingActivity.TAB_FEEDBACK));

        TvStartEnv.await(() -> {
            ImageView qr = page.findViewById(R.id.feedback_sdv);
            return qr != null && qr.getDrawable() instanceof BitmapDrawable;
        });
        String link = link((ImageView) page.findViewById(R.id.feedback_sdv));
        assertTrue(link, link.contains("/api/feedback/add?uid="));
    }

    @Test
    public void theFocusedTabsLabelStandsOutOnItsHighlight() throws Exception {
        TvStartEnv.consentGiven();
        SettingActivity page = mEnv.open(SettingActivity.class);
        LinearLayout tab = page.findViewById(R.id.tab_feedback_ll);
        TvStartEnv.await(tab::isFocused);

        TextView label = (TextView) tab.getChildAt(1);
        assertEquals("意见反馈", label.getText().toString());
        assertNotEquals(((ColorDrawable) tab.getBackground().getCurrent()).getColor(), label.getCurrentTextColor());
    }

    private static String link(ImageView view) throws Exception {
        Bitmap qr = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
    }

    private SettingActivity aboutTab() {
        TvStartEnv.consentGiven();
        TvBase.initFresco(RuntimeEnvironment.getApplication()); // as the start does
        SettingActivity page = mEnv.open(SettingActivity.class);
        // the remote goes down to the tab
        page.findViewById(R.id.tab_update_app_ll).requestFocus();
        return page;
    }

    @Test
    public void theRemoteGoesFromTheAboutTabToItsUpdateEntry() throws Exception {
        SettingActivity page = aboutTab();
        TvStartEnv.await(() -> page.findViewById(R.id.update_tv) != null);
        assertEquals(page.findViewById(R.id.update_tv), page.findViewById(R.id.tab_update_app_ll).focusSearch(View.FOCUS_RIGHT));
    }

    @Test
    public void theAboutTabsDocumentsAndTheirQrCodesComeFromTheServersConfig() throws Exception {
        // a start with consent given loads the server's config
        TvStartEnv.consentGiven();
        mEnv.open(StartupActivity.class);
        IDynamicConfigModule config = ServiceCenter.getService(IDynamicConfigModule.class);
        TvStartEnv.await(() -> !config.getString("key_private_json_config", "").isEmpty());
        SettingActivity page = aboutTab();
        TvStartEnv.await(() -> TvStartEnv.screen(page).contains("隐私政策|"));
        ViewGroup documents = page.findViewById(R.id.ll_privacy_container);
        documents.getChildAt(0).performClick();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String address = ((PrivacyEntity) shown.getSerializableExtra(ProtocolPage.PARAM_ENTITY)).url;
        assertTrue(address, address.startsWith("http://127.0.0.1:" + BackendServer.start().getPort() + "/"));

        ProtocolPage document = mEnv.open(ProtocolPage.class, shown);
        document.findViewById(R.id.btn_download).performClick();
        PrivacyDownloadActivity qrPage = mEnv.open(PrivacyDownloadActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TvStartEnv.await(() -> ((ImageView) qrPage.findViewById(R.id.iv_qrcode)).getDrawable() instanceof BitmapDrawable);
        assertEquals(address, link(qrPage.findViewById(R.id.iv_qrcode)));
    }
}
