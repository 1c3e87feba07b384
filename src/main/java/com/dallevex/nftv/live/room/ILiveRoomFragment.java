package com.dallevex.nftv.live.room;

public interface ILiveRoomFragment {

    /**
     * Also serves as the log tag and as the saved-state key LiveRoomHelper reads its Intent from.
     */
    public static final String TAG = "LivingRoomFragment";

    /**
     * 延时暂停操作*
     *
     * @param delayTime 延时时长*
     */
    void delayPauseAction(int delayTime);

    /**
     * 初始化直播菜单页面*
     */
    void initLiveMenuFragment();

    /**
     * 结束页面*
     */
    void finish();

    /**
     * 页面是否正在结束*
     *
     * @return true 页面结束中 false 否*
     */
    boolean isFinishing();

    boolean isActivityResumed();

}
