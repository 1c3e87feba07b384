package com.dallevex.nftv;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's resource wiring: aapt's R classes, the resource apk and the manifest reach Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourceWiringTest {

    @Test
    public void generatedRAndManifestResolve() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("NFTV", app.getString(R.string.app_name));
        assertEquals(R.string.app_name, com.dallevex.android.pad.R.string.app_name);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.dallevex.nftv.startup.StartupActivity", launch.getComponent().getClassName());
    }
}
