package com.dallevex.mtp.hyhotfix.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on a worker thread of its own, into a temporary file that replaces
 * the target only when it is complete.
 */
public class DownLoader {

    public interface DownLoaderListener {
        void onSuccess(File file);

        void onProgress(int progress, int max);

        /** netWorkCode: the HTTP status of a refused request, or -1 when the transfer failed. */
        void onFailed(int netWorkCode, File file);
    }

    private static final int TIMEOUT_MS = 15000;

    public static void downLoad(final String url, final File file, final DownLoaderListener listener) {
        new Thread("hotfix-download") {
            @Override
            public void run() {
                int code = DownLoader.run(url, file, listener);
                if (code == HttpURLConnection.HTTP_OK) {
                    listener.onSuccess(file);
                } else {
                    listener.onFailed(code, file);
                }
            }
        }.start();
    }

    private static int run(String url, File file, DownLoaderListener listener) {
        File temp = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                return code;
            }
            int max = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int progress = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    progress += n;
                    listener.onProgress(progress, max);
                }
            }
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                return -1;
            }
            return HttpURLConnection.HTTP_OK;
        } catch (IOException | RuntimeException e) {
            temp.delete();
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
