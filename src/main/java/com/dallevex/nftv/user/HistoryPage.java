package com.dallevex.nftv.user;

import android.support.v7.widget.RecyclerView;

/**
 * 每个子页面需要有的行为的接口
 *
 */
public interface HistoryPage {

    /**
     * 展示推荐内容
     */
    void showRecommend();

    /**
     * 展示错误信息
     */
     void showError();

    /**
     * 获取每个child中的recyclerView
     */
    RecyclerView getPageList();

    /**
     * 当前child是否对用户可见
     * @return 是否对用户可见
     */
    boolean isVisibleToUser();

}
