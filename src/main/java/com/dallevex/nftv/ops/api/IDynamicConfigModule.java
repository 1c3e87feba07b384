/*
 * Declares the module that loads remote configuration and answers typed lookups, each getter
 * taking the default to return when no usable value exists. LoadDynamicFinished carries only
 * whether a load succeeded, and getConfig without a key exposes the whole snapshot as a
 * DynamicConfigResult.
 */
package com.dallevex.nftv.ops.api;

public interface IDynamicConfigModule {

    class LoadDynamicFinished {
        public final boolean isSuccess;

        public LoadDynamicFinished(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }
    }

    /**
     * 加载网络静态数据
     */
    void loadNetDynamic();

    boolean hasLastLaunchCache();

    boolean hasValidConfig();

    String[] getNoticeInfo();

    String getForceDecode();

    String getRecomDecode();

    IExperimentResult getExperiment();

    /**
     * 是否在比例内
     *
     * @return true 可以进行相应功能的代码
     */
    boolean isWithinRate(String key, String salt, boolean defaultVal);

    int getInt(String key, int defaultVal);

    /**
     * LiveSecondHelper calls this with KEY_USE_LIVE_FRAGMENT and default true to gate in-place
     * live playback.
     */
    boolean getBoolean(String key, boolean defaultVal);

    float getFloat(String key, float defaultVal);

    long getLong(String key, long defaultVal);

    String getConfig(String key);

    DynamicConfigInterface.DynamicConfigResult getConfig();

    String getString(String key, String defVal);
}
