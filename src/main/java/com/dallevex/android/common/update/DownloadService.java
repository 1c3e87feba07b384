/*
 * Runs a file download off the main thread: startDownload packs the URL into an Intent extra and
 * starts this IntentService, whose worker thread reads the URL back in onHandleIntent and hands it
 * to the FileDownloadService singleton.
 */
package com.dallevex.android.common.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.elvishew.xlog.XLog;
import com.dallevex.android.common.network.FileDownloadService;

public class DownloadService extends IntentService {

    private static final String KEY_URL = "Url";

    public DownloadService() {
        super("DownloadService");
    }

    public static void startDownload(Context context, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(KEY_URL, url);
        XLog.d("start download service, url : " + url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored and nothing is downloaded.
        if (intent != null) {
            String url = intent.getStringExtra(KEY_URL);
            FileDownloadService.getInstance().download(url);
        }
    }

}
