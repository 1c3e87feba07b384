/*
 * Callbacks for an operation's start, count-of-total progress, completion and failure.
 */
package com.dallevex.nftv.report.api.tool;

public interface IProgressListener {

    void onStart();

    void onComplete();

    void onProgress(long count, long total);

    void onFail();
}
