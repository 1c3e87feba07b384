package com.dallevex.nftv.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallevex.nftv.TvBase;
import com.dallevex.nftv.TvStartEnv;
import com.dallevex.nftv.home.R;
import com.dallevex.nftv.host.ShadowNativeMemoryChunk;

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

/** The settings page's feedback tab: its label, and the feedback service's QR code. */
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
        Bitmap qr = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.feedback_sdv)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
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
}
