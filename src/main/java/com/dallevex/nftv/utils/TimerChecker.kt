/*
 * Measures the time between start and end calls and invokes the callback when it reaches a
 * threshold given in minutes. A threshold of 0 is replaced by the dynamic config value
 * listRefreshTime, and by 20 minutes when that value is not positive. end does nothing until start
 * has run, then moves the baseline to the current time, so each later end measures from the
 * previous end.
 */
package com.dallevex.nftv.utils

import com.dallevex.nftv.ops.api.IDynamicConfigModule
import com.dallevex.oak.componentkit.service.ServiceCenter

class TimerChecker(checkerTimeMinute:Float, private val callback: ITimerCheckerCallback) {

    private var mTimeMillis = 0L
    private val mCheckerTimeMills : Long

    init {
        //动态配置
        var time = checkerTimeMinute
        if(time == 0.0f){
            time = ServiceCenter.getService(IDynamicConfigModule::class.java).getFloat("listRefreshTime",0f)
            if(time <= 0.0f){
                time = 20f
            }
        }
        // Minutes to milliseconds; 1.5 minutes gives 90000.
        mCheckerTimeMills = (time * 60 * 1000).toLong()
    }

    fun start(){
        mTimeMillis = System.currentTimeMillis()
    }

    fun end(){
        if(mTimeMillis == 0L){
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        if(currentTimeMillis - mTimeMillis >= mCheckerTimeMills){
            callback.timeMatchCondition()
        }
        mTimeMillis = currentTimeMillis
    }

    interface ITimerCheckerCallback{
        fun timeMatchCondition()
    }
}
