package com.duowan.ark.httpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.dallevex.nftv.launch.action.ServiceCenterAction;
import com.dallevex.oak.componentkit.service.ServiceCenter;
import com.duowan.ark.ArkValue;
import com.duowan.ark.app.BaseApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.util.Scanner;

/** The debug HTTP server of the app start answers on loopback when ark.config switches it on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugServerTest {

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** What the app's assets/ark.config would say. */
    private static void arkConfig(JSONObject config) throws Exception {
        for (String name : new String[]{"mData", "mLoaded"}) {
            Field field = ArkValue.ExtConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(ArkValue.gArkExtConfig, name.equals("mData") ? config : Boolean.TRUE);
        }
    }

    private static int startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArkValue.gContext = app;
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        int port = freePort();
        arkConfig(new JSONObject().put("httpd_enable", true).put("httpd_debug_port", port)
                .put("httpd_file_port", freePort()));
        new ServiceCenterAction().run();
        new BaseApp(app, 15, false, 0, 0, new Intent()).onCreate();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return port;
    }

    @After
    public void stopModule() {
        ServiceCenter.stopService(IHTTPDModule.class);
    }

    @Test
    public void switchedOnServerAnswersTheTestPage() throws Exception {
        int port = startApp();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/test?name=tv").openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("/test") && page.contains("name=tv"));
        }
    }
}
