// Replacement of the multithreaddownload library's download task: fetches one url over HTTP into the request's
// folder (resuming a paused download with a Range request), keeps to the speed limit, checks the md5 when one is
// given, and reports through the CallBack.
package com.aspsine.multithreaddownload.core;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.aspsine.multithreaddownload.speedlimit.SpeedLimitManager;
import com.aspsine.multithreaddownload.util.L;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DownloadTask extends PriorityTask {

    public interface Listener {
        void onTaskEnd(DownloadTask task);
    }

    private static final int BUFFER = 8 * 1024;

    private final DownloadRequest mRequest;
    private final String mTag;
    private final CallBack mCallBack;
    private final Listener mListener;
    private volatile boolean mPaused;
    private volatile boolean mCanceled;

    public DownloadTask(DownloadRequest request, String tag, CallBack callBack, PriorityExecutorWrapper executor,
                        Listener listener) {
        super(0, executor);
        mRequest = request;
        mTag = tag;
        mCallBack = callBack;
        mListener = listener;
    }

    public String getTag() {
        return mTag;
    }

    public void pause() {
        mPaused = true;
    }

    public void cancel() {
        mCanceled = true;
    }

    @Override
    boolean canInterrupted() {
        return true;
    }

    @Override
    void realRun() {
        File target = new File(mRequest.getFolder(), mRequest.getTitle());
        File part = new File(mRequest.getFolder(), mRequest.getTitle() + ".part");
        try {
            mCallBack.onStarted();
            if (!mRequest.getFolder().isDirectory() && !mRequest.getFolder().mkdirs()) {
                throw new DownloadException("cannot create folder " + mRequest.getFolder());
            }
            if (mRequest.isNeedClearOldFile() && target.exists() && !target.delete()) {
                throw new DownloadException("cannot delete old file " + target);
            }
            fetch(part);
            if (mCanceled) {
                part.delete();
                mCallBack.onDownloadCanceled();
                return;
            }
            if (mPaused) {
                mCallBack.onDownloadPaused();
                return;
            }
            String md5 = mRequest.getFileMd5();
            if (md5 != null && md5.length() > 0 && !md5.equalsIgnoreCase(md5Of(part))) {
                part.delete();
                throw new DownloadException("file md5 failed");
            }
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new DownloadException("cannot save " + target);
            }
            mCallBack.onCompleted();
        } catch (DownloadException e) {
            L.e("download " + mTag + " failed: " + e.getErrorMessage());
            mCallBack.onFailed(e);
        } catch (IOException e) {
            L.e("download " + mTag + " failed: " + e);
            mCallBack.onFailed(new DownloadException("io error: " + e.getMessage(), e));
        } finally {
            mListener.onTaskEnd(this);
        }
    }

    private void fetch(File part) throws IOException, DownloadException {
        long done = part.exists() ? part.length() : 0;
        mCallBack.onConnecting();
        HttpURLConnection connection = (HttpURLConnection) new URL(mRequest.getUri()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        if (done > 0) {
            connection.setRequestProperty("Range", "bytes=" + done + "-");
        }
        try {
            int code = connection.getResponseCode();
            boolean ranged = code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !ranged) {
                throw new DownloadException("http code " + code);
            }
            if (!ranged) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            mCallBack.onConnected(total, ranged || "bytes".equals(connection.getHeaderField("Accept-Ranges")));
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(part, ranged)) {
                byte[] buffer = new byte[BUFFER];
                long windowStart = System.currentTimeMillis();
                long windowBytes = 0;
                int n;
                while (!mPaused && !mCanceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    windowBytes += n;
                    mCallBack.onProgress(done, total, total > 0 ? done * 100f / total : 0f);
                    long limit = SpeedLimitManager.getInstance().getSpeedFor(mTag);
                    if (limit > 0) {
                        long due = windowStart + windowBytes * 1000 / limit;
                        long wait = due - System.currentTimeMillis();
                        if (wait > 0) {
                            try {
                                Thread.sleep(wait);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                mPaused = true;
                            }
                        }
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String md5Of(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[BUFFER];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
