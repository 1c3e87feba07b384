package com.dallevex.nftv.player.live.api.listener;

/**
 * 多线路回调
 */

public interface IMultiLineCallback {


    /**
     * 线路切换结束
     * @param index 线路下表
     * @param exception  true 切换线路时候有异常
     */
    void onSwitchLineFinish(int index, boolean exception);

    /**
     * 重试切换线路
     */
    void onRetrySwitchLine(boolean fromHttpDns);


    /**
     * 是否能切换线路
     * @return
     */
    boolean canSwitchLine();

    /**
     * 开播时候判断是否需要切换线路
     */
    boolean needSwitchLineWhenLiveBegin();
}
