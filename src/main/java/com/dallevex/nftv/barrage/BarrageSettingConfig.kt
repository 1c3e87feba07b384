/*
 * Keeps the app's barrage settings and sets up the barrage library at startup. User choices live
 * in the local Config store: the on/off modes, text size, alpha and a debug per-second cap.
 * Server-side values come from the IDynamicConfigModule service: the on/off bit masks, the lowest
 * allowed SDK level and the per-second cap. Each of the three enable checks first applies an SDK
 * gate, then tests one bit of a mask picked by whether the content is live or video. initBarrage
 * fills BarrageConfig's sizes, shadow and logging, then applies the saved text size through
 * setBarrageSizeReal, so it has to run before those sizes are used.
 */
package com.dallevex.nftv.barrage

import android.app.Application
import android.os.Build
import com.duowan.ark.ArkUtils
import com.duowan.ark.ArkValue
import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.KLog
import com.duowan.kiwi.barrage.config.BarrageConfig
import com.duowan.kiwi.barrage.config.BarrageContext
import com.duowan.kiwi.barrage.config.BarrageLog
import com.dallevex.mtp.utils.Config
import com.dallevex.mtp.utils.DensityUtil
import com.dallevex.nftv.barrage.event.BarrageEvent
import com.dallevex.nftv.barrage.proxy.BarrageFactory
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.oak.componentkit.service.ServiceCenter
import kotlin.jvm.JvmStatic
import master.flame.danmaku.R

object BarrageSettingConfig {
    /**
     * All three bits set (4 + 2 + 1), used as the default mask so every dynamic switch is on when
     * the service has no value for the key.
     */
    private const val BARRAGE_ALL_MODE = 7
    // 只能为2的n次方个
    private const val BARRAGE_DYNAMIC_MODE_EXTERNAL = 1
    private const val BARRAGE_DYNAMIC_MODE_DLNA = 2
    private const val BARRAGE_DYNAMIC_MODE_NORMAL = 4

    private const val ENABLE_BARRAGE = "key_enable_barrage_new"     //直播间普通弹幕(包括排队弹幕）
    private const val ENABLE_VIDEO_BARRAGE = "key_enable_video_barrage_new" // 视频弹幕
    private const val BARRAGE_MAX_COUNT = "key_barrage_max_count_one_second"  // 每一秒处理的弹幕数量
    private const val BARRAGE_USE_HY = "key_barrage_type_hy" // 是否使用虎牙弹幕

    private const val MAX_COUNT_ONE_SECOND = 5    // 每一秒处理弹幕的数量

    private const val BARRAGE_TEXT_SIZE = "key_barrage_text_size"
    private const val BARRAGE_COLOR_ALPHA = "key_barrage_color_alpha"
    private const val BARRAGE_LOWEST_VERSION = "key_barrage_lowest_version"
    private const val SHOW_BARRAGE_MODE = "show_barrage_mode"
    private const val SHOW_VIDEO_BARRAGE_MODE = "show_video_barrage_mode"

    /**
     * Returned by useHyBarrage(), but initBarrage replaces this default with the dynamic config
     * value, which itself defaults to false when the key is missing.
     */
    private var sUseHyBarrage = true    // 默认使用虎牙自己的弹幕

    /**
     * Alpha ratio read from local Config, 10 when nothing has been saved yet.
     */
    @JvmStatic
    fun getBarrageAlphaRatio(): Int = Config.getInstance(BaseApp.gContext).getInt(BARRAGE_COLOR_ALPHA, 10)

    /**
     * 获取弹幕字体大小，取值含义见 setBarrageSizeReal
     */
    @JvmStatic
    fun getBarrageSize(): Int = Config.getInstance(BaseApp.gContext).getInt(BARRAGE_TEXT_SIZE, 1)

    /**
     * 弹幕模式保存
     * * 1 移动端弹幕模式  0 全关
     * * 2 全开  默认状态
     */
    private fun setShowBarrageMode(@BarrageConfig.BarrageMode showMode: Int) {
        Config.getInstance(BaseApp.gContext).setInt(SHOW_BARRAGE_MODE, showMode)
    }

    /**
     * 视频弹幕模式保存
     * * 1 移动端弹幕模式  0 全关
     * * 2 全开  默认状态
     */
    private fun setVideoShowBarrageMode(@BarrageConfig.BarrageMode showMode: Int) {
        Config.getInstance(BaseApp.gContext).setInt(SHOW_VIDEO_BARRAGE_MODE, showMode)
    }

    /**
     * 获取弹幕模式保存 1 移动端弹幕模式  0 全关    2 全开
     */
    @JvmStatic
    fun getShowBarrageMode(): Int = Config.getInstance(BaseApp.gContext)
            .getInt(SHOW_BARRAGE_MODE, 2)

    /**
     * 获取视频弹幕模式保存 1 移动端弹幕模式  0 全关    2 全开
     */
    @JvmStatic
    fun getVideoShowBarrageMode(): Int = Config.getInstance(BaseApp.gContext)
            .getInt(SHOW_VIDEO_BARRAGE_MODE, 2)

    /**
     * 弹幕是否打开
     */
    @JvmStatic
    fun barrageModeIsOpen(): Boolean = getShowBarrageMode() != 0

    @JvmStatic
    fun videoBarrageModeIsOpen(): Boolean = getVideoShowBarrageMode() != 0

    /**
     * 设置弹幕模式
     */
    @JvmStatic
    fun setBarrageMode(open: Boolean) {
        // Only 2 (all on) and 0 (all off) are written here, so these setters never store mode 1.
        // The value is saved before the change event is posted through ArkUtils.send.
        setShowBarrageMode(if (open) 2 else 0)
        ArkUtils.send(BarrageEvent.BarrageModeChangeEvent(if (open) 2 else 0))
    }

    /**
     * 设置视频弹幕模式
     */
    @JvmStatic
    fun setVideoBarrageMode(open: Boolean) {
        // Same 2/0 mapping as setBarrageMode, but saved under the video mode key.
        setVideoShowBarrageMode(if (open) 2 else 0)
        ArkUtils.send(BarrageEvent.BarrageModeChangeEvent(if (open) 2 else 0))
    }

    /**
     * 弹幕态动态开关：普通弹幕
     */
    @JvmStatic
    fun barrageNormalEnable(live: Boolean): Boolean = !checkOsVersionIsLimitLowest() &&
            (getBarrageDynamicConfigMode(live) and BARRAGE_DYNAMIC_MODE_NORMAL) == BARRAGE_DYNAMIC_MODE_NORMAL

    /**
     * 弹幕态动态开关：投屏弹幕开关
     */
    @JvmStatic
    fun barrageDlnaEnable(live: Boolean): Boolean = !checkOsVersionIsLimitLowest() &&
            (getBarrageDynamicConfigMode(live) and BARRAGE_DYNAMIC_MODE_DLNA) == BARRAGE_DYNAMIC_MODE_DLNA

    /**
     * 弹幕态动态开关：外部推流专用
     */
    @JvmStatic
    fun barrageExternalEnable(live: Boolean): Boolean = !checkOsVersionIsLimitLowest() &&
            (getBarrageDynamicConfigMode(live) and BARRAGE_DYNAMIC_MODE_EXTERNAL) == BARRAGE_DYNAMIC_MODE_EXTERNAL

    @JvmStatic
    private fun checkOsVersionIsLimitLowest(): Boolean {
        // True when the device SDK level is below the configured minimum, which is 19 when unset.
        // In that case barrageNormalEnable, barrageDlnaEnable and barrageExternalEnable all return
        // false, whatever the mask holds. For example, SDK 18 with no config gives 18 < 19, so all
        // three are off.
        return Build.VERSION.SDK_INT < ServiceCenter.getService(IDynamicConfigModule::class.java)
                .getInt(BARRAGE_LOWEST_VERSION, 19)
    }

    /**
     * 按位组合的弹幕开关，各位的值相加得到字段的值：
     *
     *  　4　　　 　 +　　2　　　 +　　　1
     *
     * 普通弹幕　　　　投屏弹幕      外部推流专用
     *
     * 例如三者全开对应 binary 111，即 7
     */
    @JvmStatic
    private fun getBarrageDynamicConfigMode(live: Boolean): Int = if (live) {
        // Live rooms and videos read separate masks. For example, a value of 5 (binary 101)
        // enables normal (4) and external (1) but leaves DLNA off, because 5 and 2 is 0.
        ServiceCenter.getService(IDynamicConfigModule::class.java).getInt(ENABLE_BARRAGE, BARRAGE_ALL_MODE)
    } else {
        ServiceCenter.getService(IDynamicConfigModule::class.java).getInt(ENABLE_VIDEO_BARRAGE, BARRAGE_ALL_MODE)
    }

    @JvmStatic
    fun useHyBarrage(): Boolean {
        return sUseHyBarrage
    }

    @JvmStatic
    fun useHyBarrage(hy: Boolean) {
        sUseHyBarrage = hy
    }

    @JvmStatic
    fun setNormalBarrage(isNormalBarrage: Boolean) {
        // Delegates to BarrageFactory; this object keeps no copy of the flag, and isNormalBarrage
        // reads it back from there.
        BarrageFactory.setNormalBarrage(isNormalBarrage)
    }

    @JvmStatic
    fun isNormalBarrage(): Boolean = BarrageFactory.isNormalBarrage()


    @JvmStatic
    fun setMaxCountOneSecond(count: Int) {
        // Saved only to local Config; getMaxCountOneSecond reads this value only when
        // ArkValue.debuggable() is true.
        Config.getInstance(BaseApp.gContext).setInt(BARRAGE_MAX_COUNT, count)
    }

    @JvmStatic
    fun getMaxCountOneSecond(): Int {
        // In debuggable builds, a positive saved value overrides the server value, and 0 or a
        // negative value falls through. For example, a saved 12 returns 12, while a saved 0
        // returns the dynamic config value, or MAX_COUNT_ONE_SECOND (5) if that is unset.
        if (ArkValue.debuggable()) {
            val i = Config.getInstance(BaseApp.gContext).getInt(BARRAGE_MAX_COUNT, 0)
            if (i > 0) {
                return i
            }
        }
        return ServiceCenter.getService(IDynamicConfigModule::class.java).getInt(BARRAGE_MAX_COUNT, MAX_COUNT_ONE_SECOND)
    }

    @JvmStatic
    fun initBarrage(application: Application) {
        // Picks the barrage implementation from dynamic config, with false when the key is
        // missing.
        useHyBarrage(ServiceCenter.getService(IDynamicConfigModule::class.java).getBoolean(BARRAGE_USE_HY, false))
        BarrageContext.gContext = BaseApp.gContext
        BarrageConfig.setBarrageRefreshPrint(ArkValue.debuggable())
        // Pixel sizes for the three landscape text sizes. They must be assigned before
        // setBarrageSizeReal runs at the end, because it copies one of them into
        // sBaseLandscapeSize.
        BarrageConfig.LANDSCAPE_SIZE_BIG = application.resources.getDimensionPixelSize(R.dimen.sp42)
        BarrageConfig.LANDSCAPE_SIZE_MEDIUM = application.resources.getDimensionPixelSize(R.dimen.sp37)
        BarrageConfig.LANDSCAPE_SIZE_SMALL = application.resources.getDimensionPixelSize(R.dimen.sp33)
        // The same three pixel sizes converted back to dip for BARRAGE_SIZE_1, BARRAGE_SIZE_3 and
        // BARRAGE_SIZE_4, small to big.
        BarrageConfig.BARRAGE_SIZE_1 = DensityUtil.px2dip(application, BarrageConfig.LANDSCAPE_SIZE_SMALL.toFloat())
        BarrageConfig.BARRAGE_SIZE_3 = DensityUtil.px2dip(application, BarrageConfig.LANDSCAPE_SIZE_MEDIUM.toFloat())
        BarrageConfig.BARRAGE_SIZE_4 = DensityUtil.px2dip(application, BarrageConfig.LANDSCAPE_SIZE_BIG.toFloat())
        BarrageConfig.sBaseLandscapeSize = application.resources.getDimensionPixelSize(R.dimen.sp41)
        BarrageConfig.sEnableBold = false
        // Text is drawn with a shadow only, no bold and no stroke; the shadow is shifted 1
        // downward with no horizontal offset and has radius 1.
        BarrageConfig.sEnableShadow = true
        BarrageConfig.sEnbaleStroke = false
        BarrageConfig.ShadowColor = BaseApp.gContext.resources.getColor(R.color.color_333333)
        BarrageConfig.ShadowDX = 0f
        BarrageConfig.ShadowDY = 1f
        BarrageConfig.ShadowRadius = 1
        BarrageConfig.sEnableBitmapPool = false
        BarrageConfig.ACTIVATE_ACC_SIZE = Int.MAX_VALUE
        BarrageConfig.OPEN_RANDOM_SPEED_SIZE = Int.MAX_VALUE
        BarrageConfig.DEFAULT_DURATION = 11500
        // Applies the saved size setting (default 1, the big size), which overwrites the
        // sBaseLandscapeSize assigned a few lines above.
        BarrageSettingConfig.setBarrageSizeReal(BarrageSettingConfig.getBarrageSize())
        // Forwards each log level of the barrage library to the matching KLog call, with or
        // without format arguments or a throwable.
        BarrageLog.setBarrageLog(object : BarrageLog.IBarrageLog {
            override fun verbose(tag: String, message: String) {
                KLog.verbose(tag, message)
            }

            override fun verbose(tag: String, format: String, vararg args: Any?) {
                KLog.verbose(tag, format, *args)
            }

            override fun debug(s: String, s1: String) {
                KLog.debug(s, s1)
            }

            override fun debug(s: String, s1: String, vararg objects: Any) {
                KLog.debug(s, s1, *objects)
            }

            override fun info(s: String, s1: String) {
                KLog.info(s, s1)
            }

            override fun info(s: String, s1: String, vararg objects: Any) {
                KLog.info(s, s1, *objects)
            }

            override fun error(s: String, s1: String) {
                KLog.error(s, s1)
            }

            override fun error(s: String, s1: String, vararg objects: Any) {
                KLog.error(s, s1, *objects)
            }

            override fun error(s: String, s1: String, throwable: Throwable) {
                KLog.error(s, s1, throwable)
            }
        })
    }

    /**
     * 1大弹
     * 3小弹
     * 其他中弹
     */
    @JvmStatic
    fun setBarrageSizeReal(barrageSize: Int) {
        // Maps the saved setting to a base landscape size plus BarrageConfig's type and section
        // values. A value of 3 gives small with type 1 and section 0, and 1 gives big with type 3
        // and section 3. Any other value, such as 2 or an unexpected 5, gives medium with type 2
        // and section 2.
        when (barrageSize) {
            3 -> {
                BarrageConfig.sBaseLandscapeSize = BarrageConfig.LANDSCAPE_SIZE_SMALL
                BarrageConfig.saveBarrageSizeType(1)
                BarrageConfig.saveBarrageSizeSection(0)
            }
            1 -> {
                BarrageConfig.sBaseLandscapeSize = BarrageConfig.LANDSCAPE_SIZE_BIG
                BarrageConfig.saveBarrageSizeType(3)
                BarrageConfig.saveBarrageSizeSection(3)
            }
            else -> {
                BarrageConfig.sBaseLandscapeSize = BarrageConfig.LANDSCAPE_SIZE_MEDIUM
                BarrageConfig.saveBarrageSizeType(2)
                BarrageConfig.saveBarrageSizeSection(2)
            }
        }
    }
}
