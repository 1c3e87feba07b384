package com.dallevex.nftv.report.impl.monitor.util;

import android.util.Base64;

import com.duowan.ark.util.KLog;
import com.dallevex.nftv.report.api.monitor.IMonitorCenter;
import com.dallevex.oak.componentkit.service.ServiceCenter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Sends a JSON record to the monitor, gzip-compressed and Base64-encoded.
 */
public class HiicatHelper {

    private static final String TAG = "HiicatHelper";

    public static void hiddoReport(String key, String json) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
                gzip.write(json.getBytes(StandardCharsets.UTF_8));
            }
            String compressed = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            ServiceCenter.getService(IMonitorCenter.class).reportHiicat(key, compressed);
        } catch (IOException e) {
            KLog.error(TAG, "compress %s failed", key, e);
        }
    }
}
