package com.dallevex.mtp.hyns;

/**
 * Outcome of an {@link NSCall}: one answer or one error, or, for a cache-first call, the cached
 * answer and then the fresh one; onCancelled when cancelled before the end.
 */
public interface NSCallback<T> {

    void onResponse(NSResponse<T> response);

    void onError(NSException e);

    void onCancelled();
}
