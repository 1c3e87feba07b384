package com.dallevex.nftv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Which CPU ABIs the installed APK carries native code for, reported with hotfix queries.
 */
public class AbiUtils {

    public static final int ABI_TYPE_32 = 1;
    public static final int ABI_TYPE_64 = 2;

    private static List<String> sAbiList;

    /**
     * The ABIs of the lib/ folders in the installed APK, read once; an APK without native code supports every ABI
     * of the device.
     */
    public static synchronized List<String> getCurApkSupportAbiListWithCache(Context context) {
        if (sAbiList == null) {
            Set<String> abis = new LinkedHashSet<>();
            ApplicationInfo info = context.getApplicationInfo();
            if (info != null && info.sourceDir != null) {
                try (ZipFile apk = new ZipFile(info.sourceDir)) {
                    Enumeration<? extends ZipEntry> entries = apk.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith("lib/") && name.indexOf('/', 4) > 4) {
                            abis.add(name.substring(4, name.indexOf('/', 4)));
                        }
                    }
                } catch (IOException ignored) {
                    // no readable APK: fall back to the device's ABIs
                }
            }
            if (abis.isEmpty()) {
                Collections.addAll(abis, Build.SUPPORTED_ABIS);
            }
            sAbiList = new ArrayList<>(abis);
        }
        return sAbiList;
    }

    /** Whether the process runs 64-bit or 32-bit native code ({@link #ABI_TYPE_64}, {@link #ABI_TYPE_32}). */
    public static int getCurApkAbiType(Context context) {
        return android.os.Process.is64Bit() ? ABI_TYPE_64 : ABI_TYPE_32;
    }
}
