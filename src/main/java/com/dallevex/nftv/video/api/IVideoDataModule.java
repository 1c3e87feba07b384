/*
 * Declares requests for video and author info, a clear operation, an entry-error flag and a
 * current VideoInfo that can be set and read. Views subscribe through ViewBinder to the current
 * video, the author's PresenterActivityEx and an Integer error, and each binding has an unbind
 * that takes the same view object.
 */
package com.dallevex.nftv.video.api;

import com.duowan.ark.bind.ViewBinder;
import com.dallevex.nftv.protocol.PresenterActivityEx;
import com.dallevex.nftv.protocol.VideoInfo;

public interface IVideoDataModule {

    // normal video
    void requestVideoInfo(VideoInfo info);
    void requestAuthorInfo();

    void clearVideoData();

    boolean errorHappenedAtEntry();

    void setCurrentVideoInfo(VideoInfo info);
    VideoInfo getCurrentVideoInfo();

    <V> void bindingCurrentVideoInfo(V t, ViewBinder<V, VideoInfo> binder);

    <V> void unbindingCurrentVideoInfo(V t);

    <V> void bindingAuthorInfo(V t, ViewBinder<V, PresenterActivityEx> binder);

    <V> void unbindingAuthorInfo(V t);

    <V> void bindErrorVideoInfo(V t, ViewBinder<V, Integer> binder);

    <V> void unbindErrorVideoInfo(V t);

}
