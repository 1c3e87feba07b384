package com.dallevex.nftv.report.api.tool;

/**
 * APP展示耗时
 */
public interface IDisplayTimeHelper {

    /**
     * 设置是否是前台启动
     */
    void setIsForegroundLaunch(boolean isForegroundLaunch);

    /**
     * 获取是否是前台启动
     */
    boolean getIsForegroundLaunch();

    /**
     * Records whether a permission request was made during launch.
     */
    void setHasReqPermission(boolean hasReqPermission);

    /**
     * 设置启动路径
     * @param paths 按照路径的排序，依次从启动算起。
     */
    void addStartPath(String... paths);

    /**
     * 增加启动路径
     * @param time 自定义的时间戳
     * @param paths 按照路径的排序，依次从启动算起。
     */
    void addStartPath(long time, String... paths);

    /**
     * App启动
     */
    void appStart();

    /**
     * 设置广告保活展示时长
     */
    void adSplashKeepTime(int byebyeAdKeepTime);

    /**
     * 进入启动页
     */
    void enterSplash();

    void adSplashFinish();

    /**
     * delta is a duration supplied by the caller.
     */
    void onAppStartFinish(long delta);

    /**
     * 首页加载开始
     */
    void homepageStart();

    /**
     * 首页加载结束
     */
    void homePageDisplayed();

    /**
     * 频道页加载开始
     */
    void channelPageStart();

    /**
     * 频道页加载结束
     */
    void channelPageDisplayed();

    /**
     * 上报所有耗时
     */
    void reportAppStart();

    /**
     * 重置appstart累积时间
     */
    void resetAppStartTime();
}
