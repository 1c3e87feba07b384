package com.dallevex.android.pad.mainpage;

/**
 * Tells each card which page listed it. LiveListAdapter hands the value to every
 * LiveCardViewHolder it binds.
 */
public enum LiveFrom {
    MainPage, //首页三个频道
    AllLive, //首页三个频道点击按钮跳转的所有直播的page
    Category, //分类
    Search, //搜索
}
