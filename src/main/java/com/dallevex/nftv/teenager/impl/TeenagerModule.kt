/*
 * Enforces teenager-mode time limits by posting delayed main-thread runnables that open the
 * password screen. checkTeenagerModeTime is the entry point: it either locks at once during the
 * forbidden hours or restores today's remaining budget, then schedules the budget-expiry,
 * forbidden-start and midnight-reset runnables. The remaining budget is kept in Config under a
 * date key, and postCheckTime's timer subtracts DURATION_TIME from it each time its callback runs,
 * so a later check on the same day resumes where the countdown stopped. onVerifyPasswordRight and
 * mTomorrowRunnable restart the countdown, while exitTeenagerMode cancels every pending runnable
 * and the timer.
 */
package com.dallevex.nftv.teenager.impl

import android.app.Activity

import com.duowan.ark.ArkUtils
import com.duowan.ark.app.BaseApp
import com.duowan.ark.util.KLog
import com.dallevex.mtp.utils.Config
import com.dallevex.mtp.utils.FP
import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.nftv.teenager.api.ITeenagerModule
import com.dallevex.nftv.teenager.api.ITeenagerUI
import com.dallevex.nftv.teenager.impl.activity.TeenagerHomeActivity
import com.dallevex.nftv.teenager.impl.activity.TeenagerPasswordActivity
import com.dallevex.nftv.util.EasyTimer
import com.dallevex.nftv.util.TimeUtil
import com.dallevex.oak.componentkit.service.AbsXService
import com.dallevex.oak.componentkit.service.ServiceCenter

import java.util.Calendar

class TeenagerModule : AbsXService(), ITeenagerModule {

    companion object {
        private const val TAG = "TeenagerModule"
        /**
         * Default hours in 24-hour form: with 22 and 6 the forbidden period wraps past midnight
         * and covers 22:00 through 06:59.
         */
        private const val TIME_START = 22 // 22点
        private const val TIME_END = 6 // 6点
        /**
         * Milliseconds subtracted from the stored budget per timer callback; it is also the
         * smallest budget for which the timer is started.
         */
        private const val DURATION_TIME = 5000
        /**
         * Default daily budget: 40 * 60 * 1000 = 2,400,000 ms, i.e. 40 minutes.
         */
        private const val DELAY_TIME = 40 * 60 * 1000

        /**
         * 青少年模式起始时间
         */
        @JvmStatic
        fun getTeenagerStartTime(): Int {
            // Each of these three getters queries dynamic config on every call, passing the
            // matching constant as the fallback.
            return ServiceCenter.getService(IDynamicConfigModule::class.java)
                .getInt("key_teenager_mode_user_limit_start_time", TIME_START)
        }

        /**
         * 青少年模式结束时间
         */
        @JvmStatic
        fun getTeenagerEndTime(): Int {
            return ServiceCenter.getService(IDynamicConfigModule::class.java)
                .getInt("key_teenager_mode_user_limit_end_time", TIME_END)
        }

        /**
         * 青少年模式总时间
         */
        @JvmStatic
        fun getTeenagerLimitTotalTime(): Int {
            return ServiceCenter.getService(IDynamicConfigModule::class.java)
                .getInt("key_teenager_mode_user_limit_total_time", DELAY_TIME)
        }

    }

    /**
     * Drives the budget decrement started in postCheckTime; every runnable, exitTeenagerMode and
     * onStop stop it.
     */
    private val mTimer = EasyTimer()
    /**
     * Full daily budget in ms, read once when the module is built, so later dynamic config changes
     * do not reach this instance.
     */
    private val mDelayTime = getTeenagerLimitTotalTime()

    /**
     * Fires when the delay posted by postCheckTime runs out; it opens no second lock if a password
     * screen is already on top, and does nothing without a top activity.
     */
    private val mLeftTimeRunnable = Runnable {
        mTimer.stop()
        val topActivity = BaseApp.gStack.topActivity ?: return@Runnable

        if (topActivity is TeenagerPasswordActivity) return@Runnable

        // the daily duration is used up
        TeenagerPasswordActivity.start(topActivity, TeenagerPasswordActivity.TYPE_PASSWORD_TIME_END)
    }

    /**
     * Posted for 00:00:30 tomorrow. Restores the full budget first, so it is refilled even when
     * the password check below returns early; a password screen of another type stays open and no
     * new countdown starts, while a TIME_END screen is closed because the new day lifts that
     * limit.
     */
    private val mTomorrowRunnable = Runnable {
        mTimer.stop()
        val topActivity = BaseApp.gStack.topActivity ?: return@Runnable
        Config.getInstance(BaseApp.gContext)
            .setInt("key_teenager_mode_left_time_value", mDelayTime)
        if (topActivity is TeenagerPasswordActivity) {
            if (topActivity.passwordType != TeenagerPasswordActivity.TYPE_PASSWORD_TIME_END) return@Runnable
            topActivity.finish()
        }
        // Stamp the new date so a later checkTeenagerModeTime keeps the countdown made since
        // midnight instead of refilling it.
        val todayString = TimeUtil.todayDateString()
        Config.getInstance(BaseApp.gContext).setString(
            "key_teenager_mode_left_time_date",
            todayString
        )

        postCheckTime(mDelayTime)
    }

    /**
     * Fires at the next forbidden start hour scheduled by checkTeenagerModeTime; like
     * mLeftTimeRunnable, it does nothing if a password screen is already on top.
     */
    private val mForbidTimeRunnable = Runnable {
        mTimer.stop()
        val topActivity = BaseApp.gStack.topActivity ?: return@Runnable
        if (topActivity is TeenagerPasswordActivity) return@Runnable

        // inside the forbidden period
        TeenagerPasswordActivity.start(topActivity, TeenagerPasswordActivity.TYPE_PASSWORD_TIME_FORBID)
    }

    override fun isTeenagerMode(): Boolean {
        val state = Config.getInstance(BaseApp.gContext).getInt("key_teenager_mode_state", 0)
        val password = Config.getInstance(BaseApp.gContext).getString("key_teenager_password", "")
        // Both the state flag and a stored password are needed; state 1 set by enterTeenagerMode
        // alone does not count.
        return state == 1 && !FP.empty(password)
    }

    override fun enterTeenagerMode(activity: Activity, needInputPassword: Boolean) {
        KLog.info(TAG, "==enterTeenagerMode==")
        // The home screen starts before the state is written and the event is sent after it, so
        // listeners read the stored state 1.
        TeenagerHomeActivity.start(activity, needInputPassword)
        Config.getInstance(BaseApp.gContext).setInt("key_teenager_mode_state", 1)
        ArkUtils.send(ITeenagerUI.EnterTeenagerModeEvent())
    }

    override fun exitTeenagerMode() {
        KLog.info(TAG, "==exitTeenagerMode==")
        Config.getInstance(BaseApp.gContext).setInt("key_teenager_mode_state", 0)
        ArkUtils.send(ITeenagerUI.ExitTeenagerModeEvent())
        // Cancel every pending lock runnable and the timer so no password screen opens after
        // leaving the mode.
        BaseApp.removeRunOnMainThread(mLeftTimeRunnable)
        BaseApp.removeRunOnMainThread(mTomorrowRunnable)
        BaseApp.removeRunOnMainThread(mForbidTimeRunnable)
        mTimer.stop()
    }

    /**
     * Locks at once only when inside the forbidden period and needInputPassword is true; otherwise
     * the daily budget applies, even inside the period.
     */
    override fun checkTeenagerModeTime(activity: Activity, needInputPassword: Boolean) {
        val now = Calendar.getInstance()
        val hour = now[Calendar.HOUR_OF_DAY]
        val endTime = getTeenagerEndTime()
        val startTime = getTeenagerStartTime()
        // whether the current hour lies inside the forbidden period
        var inTime = true
        // A range with start below end stays within one day and includes both end hours; otherwise
        // it wraps midnight. Example with 22 and 6: hour 23 stays inTime, while hour 10 falls in 7
        // until 22 and is outside.
        if (endTime > startTime) {
            if (startTime > hour || hour > endTime) {
                inTime = false
            }
        } else {
            if (hour in (endTime + 1) until startTime) {
                inTime = false
            }
        }

        KLog.info("TeenagerModule", "checkTeenagerModeTime:$startTime, $endTime, $hour, $needInputPassword")
        if (inTime && needInputPassword) {
            TeenagerPasswordActivity.start(activity, TeenagerPasswordActivity.TYPE_PASSWORD_TIME_FORBID)
        } else {
            // Budget for today: the stored remainder if the stored date is today, else the full
            // budget, saved together with today's date. For example, a stored date of yesterday
            // with value 0 gives 2,400,000 ms again.
            val leftTime = mDelayTime
            val lastTime = Config.getInstance(BaseApp.gContext)
                .getString("key_teenager_mode_left_time_date", "")
            var leftTimeValue = leftTime

            val todayString = TimeUtil.todayDateString()
            if (lastTime == todayString) {
                leftTimeValue = Config.getInstance(BaseApp.gContext)
                    .getInt("key_teenager_mode_left_time_value", leftTime)
            } else {
                Config.getInstance(BaseApp.gContext).setString("key_teenager_mode_left_time_date", todayString)
                Config.getInstance(BaseApp.gContext).setInt("key_teenager_mode_left_time_value", leftTime)
            }

            KLog.info(TAG, "checkTeenagerModeTime, leftTime:$leftTimeValue, $todayString, $lastTime")
            // A used-up budget locks immediately instead of posting a zero delay.
            if (leftTimeValue <= 0) {
                TeenagerPasswordActivity.start(activity, TeenagerPasswordActivity.TYPE_PASSWORD_TIME_END)
            } else {
                postCheckTime(leftTimeValue)
            }
        }

        // The forbidden-start runnable is rescheduled only when the current hour is outside the
        // period; a non-positive delay leaves none pending, since the old one was removed first.
        if (!inTime) {
            val delayTime = getNextForbidTime(startTime, endTime)
            KLog.info(TAG, "nextForbidTime:$delayTime")
            BaseApp.removeRunOnMainThread(mForbidTimeRunnable)
            if (delayTime > 0) {
                BaseApp.runOnMainThreadDelayed(mForbidTimeRunnable, delayTime)
            }
        }

        // Replaces any pending midnight reset so the budget refill happens just after the coming
        // midnight.
        val toTomorrowTimeStamp = getToTomorrowTimeStamp()
        KLog.info(TAG, "toTomorrowTimeStamp:$toTomorrowTimeStamp")
        if (toTomorrowTimeStamp > 0) {
            BaseApp.removeRunOnMainThread(mTomorrowRunnable)
            BaseApp.runOnMainThreadDelayed(mTomorrowRunnable, toTomorrowTimeStamp)
        }
    }

    /**
     * Time until the next start hour. A non-wrapping range (start below end) puts it tomorrow once
     * past the end hour, otherwise today. For example, start 22 at 20:00 gives 7,200,000 ms.
     */
    private fun getNextForbidTime(startTime: Int, endTime: Int): Long {
        val nextForbidCalendar = Calendar.getInstance()
        if (endTime > startTime && nextForbidCalendar[Calendar.HOUR_OF_DAY] > endTime) {
            nextForbidCalendar.add(Calendar.DATE, 1)
        } else {
            nextForbidCalendar.add(Calendar.DATE, 0)
        }

        nextForbidCalendar.set(Calendar.HOUR_OF_DAY, getTeenagerStartTime())
        nextForbidCalendar.set(Calendar.MINUTE, 0)
        nextForbidCalendar.set(Calendar.SECOND, 0)
        nextForbidCalendar.set(Calendar.MILLISECOND, 0)
        return nextForbidCalendar.timeInMillis - System.currentTimeMillis()
    }

    override fun onVerifyPasswordRight(verifyType: Int) {
        KLog.info(TAG, "==onVerifyPasswordRight:$verifyType==")
        Config.getInstance(BaseApp.gContext).setString(
            "key_teenager_mode_left_time_date",
            TimeUtil.todayDateString()
        )
        // The daily-limit type grants a fresh full budget; other types resume whatever remainder is stored.
        if (verifyType == TeenagerPasswordActivity.TYPE_PASSWORD_TIME_END) {
            Config.getInstance(BaseApp.gContext).setInt("key_teenager_mode_left_time_value", mDelayTime)
            postCheckTime(mDelayTime)
        } else {
            val leftTime = Config.getInstance(BaseApp.gContext)
                .getInt("key_teenager_mode_left_time_value", mDelayTime)
            postCheckTime(leftTime)
        }
    }

    /**
     * Removing before posting keeps at most one expiry runnable pending. The timer callback reads
     * the stored remainder rather than leftTime, so the saved value is what a later
     * checkTeenagerModeTime resumes. For example, a stored 2,400,000 becomes 2,395,000 after one
     * callback, and 5,000 or less is stored as 0.
     */
    private fun postCheckTime(leftTime: Int) {
        BaseApp.removeRunOnMainThread(mLeftTimeRunnable)
        BaseApp.runOnMainThreadDelayed(mLeftTimeRunnable, leftTime.toLong())

        // For budgets of DURATION_TIME or less, only the expiry runnable is posted and the stored
        // value is not decremented.
        if (DURATION_TIME < leftTime) {
            mTimer.resetAndStart(DURATION_TIME) {
                val lastLeftTime = Config.getInstance(BaseApp.gContext)
                    .getInt("key_teenager_mode_left_time_value", 0)
                val newLeftTime = lastLeftTime - DURATION_TIME
                if (newLeftTime <= 0) {
                    Config.getInstance(BaseApp.gContext).setInt("key_teenager_mode_left_time_value", 0)
                } else {
                    Config.getInstance(BaseApp.gContext)
                        .setInt("key_teenager_mode_left_time_value", newLeftTime)
                }
            }
        }
    }

    /**
     * Milliseconds until 00:00:30 tomorrow; the 30-second offset puts the run past midnight, so
     * the date stamped by mTomorrowRunnable is the new day. At 23:00:00 this gives 3,630,000 ms.
     */
    private fun getToTomorrowTimeStamp(): Long {
        val now = Calendar.getInstance()
        now.add(Calendar.DATE, 1)
        now[Calendar.HOUR_OF_DAY] = 0
        now[Calendar.MINUTE] = 0
        now[Calendar.SECOND] = 30
        now[Calendar.MILLISECOND] = 0
        return now.timeInMillis - System.currentTimeMillis()
    }

    /**
     * Only the timer is stopped here; posted runnables stay pending.
     */
    override fun onStop() {
        super.onStop()
        mTimer.stop()
    }
}
