package com.dallevex.nftv.room.api;

import com.duowan.ark.bind.ViewBinder;
import com.dallevex.nftv.protocol.NFTVListItem;
import com.dallevex.nftv.protocol.NFTVListTheme;
import com.dallevex.nftv.room.api.entity.LiveProgramEntity;

import java.util.List;

/**
 * Each bind method attaches a binder to data filled by the matching request method. Unbind takes
 * only the binder object, so pass the same instance used to bind.
 */
public interface INFTVLiveModule {
    /**
     * 请求获取直播列表
     *
     * @param callback
     */
    void requestRecommendLiveList(ListDataCallback callback);

    /**
     * 清除正在播放直播房间的数据
     */
    void clearLivingRoomData();

    /**
     * 获取下一个播放直播间
     * @param curPresenterUid
     */
    NFTVListItem getNextPlayLive(long curPresenterUid);

    /**
     * 设置当前的游戏分类ID
     * @param gameId
     */
    void setCurrentGameId(int gameId);

    /**
     * 请求获取直播间推荐列表
     *
     * @param presenterUid
     */
    void requestPresenterRecommendLiveList(long presenterUid, boolean isFirstRequest);

    /**
     * 批量绑定直播间推荐列表数据
     *
     * @param viewBinder
     * @param <V>
     */
    <V> void bindPresenterRecommendLiveList(V viewBinder, ViewBinder<V, List<NFTVListItem>> binding);

    /**
     * 反绑定直播间推荐列表数据
     *
     * @param viewBinder
     * @param <V>
     */
    <V> void unbindPresenterRecommendLiveList(V viewBinder);


    /**
     * 从直播间推荐列表中删除主播
     *
     * @param presenterUid
     */
    void deletePresenterFromRecommendLiveList(long presenterUid);

    void addHistoryFeature();


    /**
     * 拉取直播节目单列表
     *
     * @param presenterUid
     */
    void requestLiveProgramList(long presenterUid);

    /**
     * 批量绑定直播节目单列表
     *
     * @param viewBinder
     * @param <V>
     */
    <V> void bindLiveProgramList(V viewBinder, ViewBinder<V, LiveProgramEntity> listViewBinder);

    /**
     * 反绑定直播节目列表单数据
     *
     * @param viewBinder
     * @param <V>
     */
    <V> void unbindLiveProgramList(V viewBinder);


    /**
     * 取消历史记录
     */
    void cancelWatchHistoryTask();

    /**
     * Result of requestRecommendLiveList. hasMoreData is reported on its own, so do not infer it
     * from the size of listData.
     */
    interface ListDataCallback {

        /**
         * 请求接口回调结果
         *
         * @param isSuccess   接口请求结果
         * @param resultDesc  结果描述
         * @param hasMoreData 是否有更多数据
         * @param listData    返回的列表数据
         */
        void onRequestResult(boolean isSuccess, String resultDesc, boolean hasMoreData,
                             List<NFTVListTheme> listData);
    }

    /**
     * The external source value is set and read through this pair. isStartByExternal is a separate
     * query.
     */
    String getExternalSource();

    void setExternalSource(String source);

    boolean isStartByExternal();
}
