/*
 * Contract for views that start or cancel playback of an animated WebP source of type T, with a
 * listener for lifecycle, frame and error events.
 */
package com.dallevex.nftv.ui.tv.webp;

public interface IWebpView<T> {
    void start(T file);

    void cancel();

    interface WebpAnimListener<T> {
        void onAnimationStart(T file);

        void onAnimationFrame(int currentFrame, int totalFrame);

        void onAnimationReady(T file);

        void onAnimationEnd(T file);

        void onAnimationCancel(T file);

        void onAnimationError(T file, String error);
    }
}
