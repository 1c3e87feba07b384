package com.dallevex.nftv.error;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The error screen that the start opens when it refuses, before the main process leaves. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppErrorActivityTest {

    @Test
    public void theErrorScreenLivesInTheDummyProcessNotInTheMainOneThatLeaves() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppErrorActivity.start(app, AppErrorActivity.ERR_TYPE_ROMSPACE);

        Intent started = shadowOf(app).getNextStartedActivity();
        // TvApplicationProxy: the :dummy process only records the refusal and starts nothing
        assertEquals(app.getPackageName() + ":dummy",
                app.getPackageManager().getActivityInfo(started.getComponent(), 0).processName);
    }
}
