/*
 * Gathers static helpers whose behaviour depends on two things: remote dynamic-config values read
 * through ServiceCenter's IDynamicConfigModule, and the vehicle flag held by DeviceUtil. Touch
 * mode, content padding, hardware acceleration and the choice of network checker all derive from
 * these two sources. Content padding is read once and cached in sRect. After that, later config
 * changes are not picked up for as long as this object lives. isNightDeep depends only on the
 * device clock.
 */
package com.dallevex.nftv.common.util

import android.app.Activity
import android.graphics.Rect
import android.view.Window
import android.view.WindowManager
import com.dallevex.mtp.utils.NetworkUtils
import com.dallevex.nftv.device.DeviceUtil
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.ui.DisplayHelper
import com.dallevex.nftv.util.NetworkUtil
import com.dallevex.oak.componentkit.service.ServiceCenter
import java.util.Calendar
import kotlin.jvm.JvmStatic

object PUtil {

    /**
     * Cached content padding. It stays null until getContentPadding runs on a vehicle device, and
     * then keeps holding the first values read.
     */
    private var sRect: Rect? = null

    private const val KEY_USE_TOUCH_MODE = "key_use_touch_mode"
    private const val CONTENT_PADDING_LEFT = "content_padding_left"
    private const val CONTENT_PADDING_TOP = "content_padding_top"
    private const val CONTENT_PADDING_RIGHT = "content_padding_right"
    private const val CONTENT_PADDING_BOTTOM = "content_padding_bottom"

    @JvmStatic
    fun isNightDeep(): Boolean {
        // Builds today's 02:00:00.000 and 08:00:00.000 in the default time zone. The range check
        // is inclusive at both ends, so exactly 08:00:00.000 still counts while 08:00:00.001 does
        // not.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 2)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startTimeInMillis = calendar.timeInMillis
        calendar.set(Calendar.HOUR_OF_DAY, 8)
        val endTimeInMillis = calendar.timeInMillis
        return System.currentTimeMillis() in startTimeInMillis..endTimeInMillis
    }

    @JvmStatic
    fun setHardwareAcceleratedIfNeed(activity: Activity, live: Boolean) {
        // This can only turn the flag on. When the config value is false the window flags are left
        // untouched. Live and video windows read separate keys, and both keys default to true.
        activity.window?.let {
            val useHardwareAccelerated =
                if (live) ServiceCenter.getService(IDynamicConfigModule::class.java)
                    .getBoolean("live_use_hardware_accelerated", true)
                else ServiceCenter.getService(IDynamicConfigModule::class.java)
                    .getBoolean("video_use_hardware_accelerated", true)
            if (useHardwareAccelerated) {
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                )
            }
        }
    }

    /**
     * True on every vehicle device whatever the config says. On other devices it is true only when
     * the touch-mode switch is set, which defaults to false.
     */
    @JvmStatic
    val isTouchMode: Boolean
        get() = !isNotVehicle() || ServiceCenter.getService(IDynamicConfigModule::class.java)
            .getBoolean(KEY_USE_TOUCH_MODE, false)

    @JvmStatic
    fun isNotVehicle(): Boolean {
        return DeviceUtil.isNotVehicle()
    }

    @JvmStatic
    fun setNotVehicle(notVehicle: Boolean) {
        DeviceUtil.setNotVehicle(notVehicle)
    }


    @JvmStatic
    fun getContentPadding(): Rect? {
        // Non-vehicle devices get null, not an empty Rect. Callers must handle both a null result
        // and a Rect of padding values.
        if (isNotVehicle()) return null

        // Each edge defaults to 0, so on a vehicle device with no config the result is a
        // zero-padding Rect rather than null.
        if (sRect == null) {
            sRect = Rect(
                ServiceCenter.getService(IDynamicConfigModule::class.java).getInt(
                    CONTENT_PADDING_LEFT,
                    0
                ),
                ServiceCenter.getService(IDynamicConfigModule::class.java).getInt(
                    CONTENT_PADDING_TOP,
                    0
                ),
                ServiceCenter.getService(IDynamicConfigModule::class.java).getInt(
                    CONTENT_PADDING_RIGHT,
                    0
                ),
                ServiceCenter.getService(IDynamicConfigModule::class.java).getInt(
                    CONTENT_PADDING_BOTTOM,
                    0
                )
            )
        }
        return sRect
    }

    @JvmStatic
    fun hideNavigation(window: Window?) {
        DisplayHelper.hideNavigation(window)
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        // The use_new_network_util switch picks the checker. With no configured value, NetworkUtil
        // is used and not NetworkUtils.
        return if (ServiceCenter.getService(IDynamicConfigModule::class.java)
                .getBoolean("use_new_network_util", true)
        ) {
            NetworkUtil.isNetworkAvailable()
        } else {
            NetworkUtils.isNetworkAvailable()
        }
    }

}
