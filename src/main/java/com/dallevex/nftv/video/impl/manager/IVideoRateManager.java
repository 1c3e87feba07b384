/*
 * Describes bitrate selection for one video: the offered RateInfo entries, the chosen one, its
 * play URL, and the listeners told of switches and reloads.
 */
package com.dallevex.nftv.video.impl.manager;

import com.dallevex.nftv.protocol.VideoDefinition;
import com.dallevex.nftv.protocol.VideoInfo;

import java.util.ArrayList;

public interface IVideoRateManager {

    /**
     * 注册码率切换监听器
     */
    void registerVideoRateChangeListener(VideoRateChangeListener listener);

    /**
     * 取消注册码率切换监听器
     */
    void unRegisterVideoRateChangeListener(VideoRateChangeListener listener);

    /**
     * Id of the video passed to the last init.
     */
    long getVideoId();

    /**
     * 获取码率列表, 并按照排序
     */
    ArrayList<RateInfo> getRateInfoList();

    /**
     * 切换码率
     */
    void changeSelectedRateInfo(RateInfo rateInfo, boolean canDLNA);

    /**
     * In VideoRateManager this variant records the DLNA bitrate and the selection without
     * persisting or notifying listeners.
     */
    void changeSelectedRateInfo(RateInfo rateInfo);

    /**
     * 获取选中的码率信息
     */
    RateInfo getSelectedRateInfo();

    /**
     * 获取选中的清晰度组
     */
    VideoDefinition getSelectedVideoDefinition();

    /**
     * 获取选中的清晰度组的播放地址
     */
    String getSelectedVideoURL();

    /**
     * 根据当前视频信息初始化
     */
    void init(VideoInfo videoInfo, boolean isHardDecode, int targetBitrate);

    /**
     * VideoRateManager only clears listeners here.
     */
    void reset();

    /**
     * 码率切换监听器
     */
    interface VideoRateChangeListener {
        /**
         * 码率切换回调
         */
        void rateChange(RateInfo selectRate, ArrayList<RateInfo> allRates);

        /**
         * Fired after init reselects a rate, even when nothing could be selected, whereas
         * rateChange follows changeSelectedRateInfo.
         */
        void rateReload(RateInfo selectedRateInfo, ArrayList<RateInfo> rateInfoList);
    }

    /**
     * 码率信息
     */
    class RateInfo {
        /**
         * VideoRateManager orders and matches entries by this value alone, so two RateInfo with an
         * equal rate count as one key.
         */
        public int rate;
        public String rateName;  // 根据已知码率信息按实际定义（比如360P 480P）

        public RateInfo(int rate, String rateName) {
            this.rate = rate;
            this.rateName = rateName;
        }

        @Override
        public String toString() {

            return "RateInfo{"
                    + "rate=" + rate
                    + ", rateName='" + rateName + '\''
                    + '}';
        }
    }
}
