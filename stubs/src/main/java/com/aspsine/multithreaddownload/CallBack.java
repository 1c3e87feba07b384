// Replacement of the multithreaddownload library (com.aspsine.multithreaddownload, never published to a
// registry): what a download reports, on the main thread.
package com.aspsine.multithreaddownload;

public interface CallBack {
    void onStarted();

    void onConnecting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long finished, long total, float progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
