package com.dallevex.nftv;

import android.content.Context;
import android.os.Environment;

import com.facebook.soloader.SoLoader;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The host's part of starting the TV program under Robolectric, which creates this class (Test + the manifest's
 * Application name) in place of TinkerApp: native libraries cannot load on the JVM (Fresco's SoLoader runs in test
 * mode), and the data partition reports the free space of this machine's disk, as a device's would.
 */
public class TestTinkerApp extends TinkerApp {

    private static final int BLOCK = 4096;

    @Override
    protected void attachBaseContext(Context base) {
        SoLoader.setInTestMode();
        File disk = new File(System.getProperty("java.io.tmpdir"));
        int total = (int) Math.min(Integer.MAX_VALUE, disk.getTotalSpace() / BLOCK);
        int free = (int) Math.min(Integer.MAX_VALUE, disk.getUsableSpace() / BLOCK);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), total, free, free);
        super.attachBaseContext(base);
    }
}
