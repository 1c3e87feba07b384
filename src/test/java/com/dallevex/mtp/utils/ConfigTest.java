package com.dallevex.mtp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings per name, kept by the store the app hands to Config.init. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class ConfigTest {

    @Test
    public void settingsPersistPerNameInTheGivenStore() {
        Application app = RuntimeEnvironment.getApplication();
        Config.IConfig store = new Config.IConfig() {
            @Override
            public SharedPreferences getSpImpl(Context context, String namespace) {
                return context.getSharedPreferences("store-" + namespace, Context.MODE_PRIVATE);
            }
        };
        Config.init(app, store);
        Config.setDefaultName("main.configuration");
        Config.getInstance(app).setBoolean("flag", true);
        Config.getInstance(app).setInt("count", 3);
        Config.getInstance(app, "other").setString("name", "x");

        Config.init(app, store);
        assertTrue(Config.getInstance(app).getBoolean("flag", false));
        assertEquals(3, Config.getInstance(app).getInt("count", 0));
        assertEquals("", Config.getInstance(app).getString("name", ""));
        assertEquals("x", Config.getInstance(app, "other").getString("name", ""));
        assertTrue(app.getSharedPreferences("store-main.configuration", 0).getBoolean("flag", false));

        Config.getInstance(app).remove("flag");
        assertFalse(Config.getInstance(app).getBoolean("flag", false));
    }
}
