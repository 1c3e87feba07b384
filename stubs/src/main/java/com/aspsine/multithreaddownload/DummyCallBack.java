// Replacement of the multithreaddownload library's DummyCallBack: a CallBack that ignores everything, for
// callers that want one report only.
package com.aspsine.multithreaddownload;

public class DummyCallBack implements CallBack {
    @Override
    public void onStarted() {
    }

    @Override
    public void onConnecting() {
    }

    @Override
    public void onConnected(long total, boolean isRangeSupport) {
    }

    @Override
    public void onProgress(long finished, long total, float progress) {
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onDownloadPaused() {
    }

    @Override
    public void onDownloadCanceled() {
    }

    @Override
    public void onFailed(DownloadException e) {
    }
}
